/*
 * Loads a java.util.Properties table from a named file, opened through FileUtil.openLatestFile, or
 * from a fixed File, and offers typed getters that fall back to a default when a key is missing or
 * unparsable. Both constructors load at once through reload(), which clears the table, reads the
 * source and then calls the onReload hook. A static registry maps file names to instances;
 * onFileUpdate finds an entry and reloads it on the ThreadPool. Read errors are swallowed, so a
 * missing or bad file leaves the table empty or partly filled.
 */
package org.obvabex.common.env;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.common.io.util.IoUtils;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FileUtil;

public class PropFileImpl {

    protected static final String TAG = "BasicProp";

    protected final Context mContext;

    private final String charset;

    private String fileName;

    private File propFile;

    protected final boolean xalStyle;

    /**
     * Shared across all instances and threads, hence the concurrent map; one entry per file name,
     * and a later add replaces the earlier one.
     */
    private final static Map<String, PropFileImpl> autoReloadRegistry =
            new ConcurrentHashMap<String, PropFileImpl>(20);

    public final Properties mProperties = new Properties();

    protected PropFileImpl(Context ctx, File file, String charset) {
        super();
        // Prefers the application context, which outlives the caller's; falls back to ctx when
        // getApplicationContext returns null.
        Context context = ctx.getApplicationContext();
        mContext = context == null ? ctx : context;

        this.propFile = file;
        this.charset = charset;
        xalStyle = false;
        reload();
    }

    public PropFileImpl(Context ctx, String file, String charset, boolean xalStyle) {
        super();
        Context context = ctx.getApplicationContext();
        mContext = context == null ? ctx : context;

        this.fileName = file;
        this.charset = charset;
        this.xalStyle = xalStyle;
        reload();
    }

    /**
     * Returns base plus the current time in ms modulo maxSize, e.g. maxSize 3 and base 1 give a
     * value from 1 to 3; maxSize 0 throws ArithmeticException.
     */
    public static int getRandomIndex(int maxSize, int base) {
        return (int) (System.currentTimeMillis() % maxSize + base);
    }

    private static void loadPropertiesFromFile(File f, String charset, Properties p) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // Without a charset, Properties.load(InputStream) reads ISO-8859-1 with unicode
            // escapes; otherwise the reader decodes with the named charset.
            if (TextUtils.isEmpty(charset)) {
                p.load(fis);
            } else {
                p.load(new InputStreamReader(fis, charset));
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /**
     * Hook run after every load, even one that failed; empty here for subclasses to override.
     */
    protected void onReload() {};

    protected InputStream createPropFileInputStream() throws IOException {
        return FileUtil.openLatestFile(mContext, fileName);
    }

    private void loadFromStream() {
        InputStream is = null;
        try {
            is = createPropFileInputStream();
            if (TextUtils.isEmpty(charset)) {
                mProperties.load(is);
            } else {
                mProperties.load(new InputStreamReader(is, charset));
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    public void reload() {
        // Clearing first makes keys dropped from the file disappear; a non-empty fileName wins
        // over propFile, and with neither set the table stays empty.
        mProperties.clear();
        if (!TextUtils.isEmpty(fileName)) {
            loadFromStream();
        } else if (null != propFile){
            loadPropertiesFromFile(propFile, charset, mProperties);
        }
        onReload();
    }

    /**
     * Ignores its arguments and reloads from the source fixed at construction, as do the other
     * deprecated variants.
     */
    @Deprecated
    public void reload(Context ctx, String file) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context ctx, String file) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context ctx, String file, String charset) {
        reload();
    }

    public String get(String key) {
        return mProperties.getProperty(key);
    }

    public String get(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        try {
            // The default goes in as a string so a missing key parses back to it; a non-numeric
            // value lands in the catch and keeps defaultValue.
            result = Long.parseLong(mProperties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return result;
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(mProperties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return result;
    }
    
    public double getDouble(String key, long defaultValue) {
    	double result;
        try {
            result = Double.parseDouble(mProperties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        	result = defaultValue;
        }
        return result;
    }
    
    public float getFloat(String key, float defaultValue) {
        float result = defaultValue;
        try {
            result = Float.parseFloat(mProperties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return result;
    }

    public String getRandomHost(String key, int maxSize) {
        // Picks key plus a suffix from 1 to maxSize by the clock, e.g. key "host" with maxSize 2
        // reads "host1" or "host2"; returns null if that key is absent.
        int flag = getRandomIndex(maxSize, 1);
        return get(key + flag);
    }

    @Deprecated
    protected final Properties getProperties() {
        return mProperties;
    }

    /**
     * Does nothing for an empty or unregistered id; the reload runs on a pool thread, so the table
     * changes after this returns.
     */
    public static void onFileUpdate(Context ctx, String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            final PropFileImpl impl = autoReloadRegistry.get(fileId);
            if (null != impl) {
                ThreadPool.getInstance().submit(new Runnable() {

                    @Override
                    public final void run() {
                        impl.reload();
                    }
                });
            }
        }
    }

    public static void addAutoReload(String fileName, PropFileImpl prop) {
        autoReloadRegistry.put(fileName, prop);
    }

    public static void removeAutoReload(String fileName) {
        autoReloadRegistry.remove(fileName);
    }

}
