package org.d.report;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.obvabex.common.net.ServerTaskBase;
import org.obvabex.tlv.SimpleEncryptOutputStream;

public final class ReportTask extends ServerTaskBase
{
    final DeviceInfoPayload payload;
    final Context context;
    
    public ReportTask(final Context context, final String host, final DeviceInfoPayload payload) {
        super(host);
        this.context = context;
        this.payload = payload;
    }
    
    @Override
    protected final int initRequest() {
        return 1;
    }
    
    @Override
    protected final HttpEntity buildRequestEntity() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(out);
        final byte key = (byte)(System.currentTimeMillis() & 0xFFL);
        final byte[] encrypted = this.buildEncryptedBody(key);
        // Layout: version byte, body length, key byte, body
        try {
            dos.write(2);
            dos.writeInt(encrypted.length);
            dos.write(key);
            dos.write(encrypted);
            dos.flush();
            dos.close();
        }
        catch (Exception ex) {}
        return new ByteArrayEntity(out.toByteArray());
    }
    
    @Override
    protected final int parse(final InputStream in) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(in));
            final String response = br.readLine();
            if (TextUtils.isEmpty(response)) {
                return -2;
            }
            final String text = response.trim();
            if ("0".equals(text)) {
                return 1;
            }
            if (text.startsWith("")) {
                return 1;
            }
            if (text.startsWith("update:")) {
                // A malformed update line is ignored but still counts as handled
                try {
                    final String[] split = text.split(":");
                    final String versionName = split[1];
                    String url = split[2];
                    if (("https".equalsIgnoreCase(url) || "http".equals(url)) && split.length >= 4) {
                        url = url + ":" + split[3];
                    }
                    final Intent intent = new Intent("org.lucerne.broadcast.UP");
                    intent.putExtra("", versionName);
                    intent.putExtra("url", url);
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                }
                catch (Exception ex) {}
                return 1;
            }
            return -1;
        }
        catch (Exception e) {
            return -1;
        }
        finally {
            try {
                br.close();
            }
            catch (Exception ex) {}
        }
    }
    
    @Override
    protected final void onServerFinished(final SessionStat connectStat) {
    }
    
    private byte[] buildEncryptedBody(final byte key) {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final SimpleEncryptOutputStream ssos = new SimpleEncryptOutputStream(buf, key);
        final Deflater df = new Deflater(9, true);
        final DeflaterOutputStream os = new DeflaterOutputStream(ssos, df);
        try {
            this.payload.writeParams(os);
        }
        catch (Exception ex) {}
        try {
            os.finish();
            os.flush();
            os.close();
        }
        catch (IOException ex2) {}
        return buf.toByteArray();
    }
}
