/*
 * Checks the current browser URL on a background thread and reacts to the verdict. A message with
 * what 3 sent to checkHandler runs UrlChecker with a fresh UrlCheckTask; the callback records the
 * verdict in protectedUrls and in the SQLite store, closes the store, and, for a risky type, sets
 * protectionActive and asks tipsHandler on the main thread to open UrlRiskTipsActivity. Callers
 * set url before sending the message, and host before showTips. A single shared instance holds
 * this state.
 */
package com.pribetix.accessibility.monitor.up.protector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.android.commonlib.thread.BackgroundLooper;
import com.pribetix.accessibility.monitor.AccessMonitor;
import com.pribetix.accessibility.monitor.up.check.UrlCheckTask;
import com.pribetix.accessibility.monitor.up.database.url.UrlRecordStore;
import com.pribetix.accessibility.monitor.up.model.UrlRecord;
import com.pribetix.accessibility.monitor.up.ui.UrlRiskTipsActivity;
import com.albeno.global.utils.SharedPrefUtils;
import com.albeno.security.pro.R;
import com.superman.urlcheck.UrlCheckCallback;
import com.superman.urlcheck.UrlChecker;

import java.util.HashMap;
import java.util.Locale;

/**
 * Browser的URL资源保护器.
 */
public class UrlProtector {

	// 单例对象.
	private static UrlProtector instance = null;

	// URL资源的历史存储.
	public UrlRecordStore store = null;

	// 应用环境.
	public Context context = null;

	// 监视器.
	public AccessMonitor monitor = null;
	
	// 当前检测的URL.
	public String url = "";
	
	// 提示显示记录所用的主机.
	public String host = "";
	
	// 已检测到风险URL, 之后不再检测.
	public boolean protectionActive = false;

	// Url是否有风险的映射表.
	public static HashMap<String, Boolean> protectedUrls = null;

	/**
	 * 处理URL地址检测的工作线程.
	 */
	public Handler checkHandler = new Handler(BackgroundLooper.getLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
			    // 已检测到风险URL后不再检测.
			    if (protectionActive) {
			        break;
			    }
			    
				// Reads the url field when the message is handled, not when it was sent, so a
				// later change to url is what gets checked.
				UrlChecker task = UrlChecker.getInstance(context);
				task.task = new UrlCheckTask(context);
				task.url = url;
				// useCache is turned off, so each check goes to the checker task.
				task.useCache = false;
				task.check(new UrlCheckCallback() {

                    @Override
					public void onResult(final String url, final int type) {
					    if (protectedUrls == null) {
					        // The map is static and also reset in the constructor; this guard only
					        // covers the case where it is still null.
					        protectedUrls = new HashMap<String, Boolean>();
					    }
					    // Stores true for types 2 or 3, for example type 3 maps to true and type 1
					    // to false.
					    protectedUrls.put(url, isRiskType(type));
					    
					    if (store == null) {
					        store = new UrlRecordStore(context);
					    }
					    
					    UrlRecord record = new UrlRecord(url, type, System.currentTimeMillis());
					    store.save(record);
					    
					    // The store is opened for this single save and closed right away, and the
					    // next result opens it again.
					    release();
					    
					    if (isRiskType(type)) {
                            // Once set, later what-3 messages are ignored; nothing shown here
                            // clears the flag.
                            protectionActive = true;
					        // Starting the activity is posted to the main looper, passing the
					        // risky url as msg.obj.
					        tipsHandler.obtainMessage(1, url).sendToTarget();
					    }
					}

					@Override
					public void onFailed() {
						// nothing to do.
					}

				});

				break;
			default:
                break;
			}
		}
	};
	
	/**
	 * 处理URL显示的通知.
	 */
    public Handler tipsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 显示风险提示.
                UrlRiskTipsActivity.start(context, (String) msg.obj);
                break;
            default:
                break;
            }
        }
    };

	/**
	 * 构造器.
	 * @param context
	 * @param monitor
	 */
	private UrlProtector(final Context context, final AccessMonitor monitor) {
		this.context = context;
		this.monitor = monitor;
		
		// Replaces the static map on construction, which happens once per process through
		// getInstance.
		protectedUrls = new HashMap<String, Boolean>();
	}
	
	/**
	 * 获取单例实例.
	 * @param context
	 * @return
	 */
	public static UrlProtector getInstance(final Context context,
			final AccessMonitor monitor) {
		// Only the first call's context is kept; later contexts are ignored.
		synchronized (UrlProtector.class) {
			if (instance == null) {
				instance = new UrlProtector(context, monitor);
			}
		}
		
		// 更新监控者.
		if (null != monitor) {
			// A non-null monitor on any later call replaces the stored one, while a null keeps the
			// previous monitor.
			instance.monitor = monitor;
		}
		
		return instance;
	}
	
	/**
	 * 显示BROWSER URL风险提示.
	 */
	public void showTips() {
		// The string resource gets the app's label as its single format argument.
		String info = String.format(Locale.US,
				context.getString(R.string.url_protector_protecting_tips),
				context.getApplicationInfo().loadLabel(context.getPackageManager()));
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		
		// 保存提示显示的时间.
        SharedPrefUtils.putLong(context, "url_protecting_show_" + host, System.currentTimeMillis());
	}

	/**
	 * URL的风险类型.
	 */
    public static boolean isRiskType(final int type) {
        return type == 2 || type == 3;
    }
    
    /**
     * 释放工作资源.
     */
	public void release() {
	    // Calling release twice is harmless, since the field is nulled after closing.
	    if (store != null) {
	        store.close();
	        store = null;
	    }
	}
}
