/*
 * Wraps a WebView so that link clicks, page-load progress, load errors, fullscreen video and
 * nested touch handling are all run from one place. Link clicks go first to share handlers, then
 * to the "solrirel" scheme, then to external-app handling. Only a URL none of them claims loads in
 * the view. The WebViewClient and WebChromeClient share mutable fields (errorUrl, showErrorView,
 * currentUrl, customView), so the error view's state depends on the order in which the platform
 * calls them. The view must be built with an Activity context, and release() must be called last
 * because it destroys the WebView.
 */
package org.solrirel.libexportedwebview.webview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

import org.solrirel.libexportedwebview.utils.ExternalUrlHelper;
import org.solrirel.libexportedwebview.utils.ShareIntentHelper;
import org.solrirel.libexportedwebview.utils.WindowFlagUtils;
import org.solrirel.libexportedwebview.jsinterface.EventJsInterface;
import org.solrirel.libexportedwebview.upload.FileChooserHandler;
import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;

public class SolrirelWebView extends LiteBrowserWebView {
	
	/**
	 * One shared MATCH_PARENT layout object. It is used both to add the custom view to its
	 * container and to add the container to the decor view.
	 */
	private static final android.widget.FrameLayout.LayoutParams fullScreenParams = new android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	private BrowserCallback browserCallback;
	private Activity activity;
	private Context appContext;
	private BrowserProgressBar progressBar;
	private View customView;
	private FrameLayout fullScreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private int originalOrientation;
	/**
	 * Chooses the orientation used when the two-argument onShowCustomView is called: landscape
	 * when true, portrait when false.
	 */
	private boolean customViewAutoFullScreen = true;
	public View errorView;
	public String currentUrl;
	private boolean paused;
	private boolean nestedInScroller; // 障碍: 父View拦截
	private boolean touchIntercepting = true;
	/**
	 * URL of the last failed load, set by handleError. It is compared against the view's URL in
	 * doUpdateVisitedHistory and cleared once progress reaches 100.
	 */
	private String errorUrl;
	/**
	 * Set when the failed page becomes the shown page. onProgressChanged reads it at 100% to
	 * decide whether the error view is visible.
	 */
	public boolean showErrorView;
	private OnWebViewScrollListener scrollListener;
	
	private WebViewClient webViewClient = new WebViewClient() {
		// Returns true when the URL was consumed, so the WebView does not load it. Any exception
		// returns false, and the page then loads normally.
		private boolean handleUrlLoading(WebView view, String url) {
			boolean handled = false;
			// A new navigation drops any pending error display left by a previous failure.
			showErrorView = false;
			
			try {
				
				/**
				 * 分享處理
				 */
				boolean handleShare = ShareIntentHelper.shareToApp(appContext, url,
						"https://www.facebook.com/sharer", "u=", "com.facebook.katana")
						|| ShareIntentHelper.shareToApp(appContext, url,
						"http://m.facebook.com/sharer", "u=", "com.facebook.katana")
						|| ShareIntentHelper.shareToApp(appContext, url,
						"https://m.facebook.com/dialog/feed", "link=", "com.facebook.katana");
				if (!handleShare) {
					handleShare = ShareIntentHelper.mail(appContext, url);
				}
				if (!handleShare) {
					handleShare = ShareIntentHelper.shareToApp(appContext, url,
							"https://plus.google.com/share", "url=", "com.google.android.apps.plus");
				}
				if (!handleShare) {
					handleShare = ShareIntentHelper.shareToApp(appContext, url,
							"https://twitter.com/share", "url=", "com.twitter.android");
				}
				if (!handleShare) {
					handleShare = ShareIntentHelper.message(appContext, url);
				}
				// A matched share target stops the current load so the share page never shows in
				// the view.
				if (handleShare) {
					if (view != null) {
						view.stopLoading();
					}
					return true;
				}
				
				if (handleSolrirelUrl(url)) {
					return true;
				}
				/**
				 * 外部 URL
				 */
				handled = ExternalUrlHelper.openExternalUrl(appContext, url);
				return handled;
				
			} catch (Exception e) {
				return false;
			}

		};

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			// Bridges error and history state. After onReceivedError records errorUrl, the next
			// history update for that same URL arms showErrorView, which onProgressChanged acts on
			// at 100%.
			boolean failedUrl = false;
			if (view != null) {
				String viewUrl = view.getUrl();
				if (viewUrl != null && errorUrl != null && viewUrl.equals(errorUrl)) {
					failedUrl = true;
				}
			}
			// The page that failed to load is shown: the error view is due once loading completes
			if (failedUrl) {
				showErrorView = true;
			}
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			super.onFormResubmission(view, dontResend, resend);
		}

		@Override
		@SuppressLint("LongLogTag")
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@SuppressLint("LongLogTag")
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
		};

		@SuppressLint("LongLogTag")
		public void onPageFinished(WebView view, String url) {
			if (progressBar != null) {
				progressBar.setProgressBarVisible(false);
			}

			try {
				// Undoes the image blocking set in onPageStarted, so images load only once the
				// page itself has finished.
				getSettings().setBlockNetworkImage(false);
			} catch (Exception e) {
			}

			// When a share dialog reaches its close page, the code walks back through history past
			// every entry on the same host family, to the first page outside it.
			if (!TextUtils.isEmpty(url) && url.contains("facebook.com/dialog/return/close")) {
				String host = ExternalUrlHelper.getHost(url);
				try {
					if (!TextUtils.isEmpty(host) && host.toLowerCase().contains("facebook")) {
						WebBackForwardList history = copyBackForwardList();
						if (history != null && history.getSize() > 0) {
							// Starts one below the last entry and counts each entry it visits,
							// including the first foreign one. Example: history [news, fb, fb, fb,
							// close], size 5. The loop visits i=3,2,1 (count 3), then i=0 is news
							// (count 4), so goBackOrForward(-4) lands on news.
							int i = history.getSize() - 2;
							String itemHost;
							int pgCount = 0;
							for (; i >= 0; i--) {
								WebHistoryItem item = history.getItemAtIndex(i);
								pgCount++;
								if (item != null) {
									itemHost = item.getUrl();
									itemHost = ExternalUrlHelper.getHost(itemHost);
									if (!TextUtils.isEmpty(itemHost) && !itemHost.toLowerCase().contains("facebook")) {
										break;
									}
								}
							}
							// pgCount is 0 only when history has a single entry, so the loop never
							// ran; a plain goBack is then used.
							if (pgCount > 0) {
								goBackOrForward(-pgCount);
							} else {
								goBack();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}

		@SuppressLint("LongLogTag")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Clears the error view at the start of every load. It is shown again only if this
			// load fails, by way of doUpdateVisitedHistory and onProgressChanged.
			currentUrl = url;
			showErrorView = false;
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
			if (progressBar != null) {
				progressBar.setProgressBarVisible(true);
				progressBar.updateProgress(true);
			}

			try {
				// Network images are held back while the page loads and released in
				// onPageFinished.
				getSettings().setBlockNetworkImage(true);
			} catch (Exception e) {
			}
		};

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedClientCertRequest(WebView view,
				ClientCertRequest request) {
			super.onReceivedClientCertRequest(view, request);
		}

		@SuppressLint("LongLogTag")
		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			handleError(errorCode, failingUrl);
		};

		@TargetApi(Build.VERSION_CODES.M)
		@SuppressLint("LongLogTag")
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			int errorCode = error.getErrorCode();
			String failingUrlStr = request.getUrl().toString();
			handleError(errorCode, failingUrlStr);
		};
		
		private void handleError(int errorCode, String failingUrl) {
			// Unsupported-scheme errors are ignored, so such links never bring up the error view.
			if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
				errorUrl = failingUrl;
			}
		}

		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@SuppressLint("LongLogTag")
		public void onReceivedHttpError(WebView view,
				WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		};

		public void onReceivedLoginRequest(WebView view, String realm,
				String account, String args) {
			super.onReceivedLoginRequest(view, realm, account, args);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// SSL decisions are left wholly to the callback, which receives the handler and the
			// URL of the page being loaded.
			if (browserCallback != null) {
				browserCallback.handleSslError(handler, currentUrl);
			}
		}

		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		public void onTooManyRedirects(WebView view, Message cancelMsg,
				Message continueMsg) {
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}

		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			super.onUnhandledKeyEvent(view, event);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@SuppressLint("LongLogTag")
		public WebResourceResponse shouldInterceptRequest(WebView view,
				WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		};

		@SuppressLint("LongLogTag")
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		};

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@SuppressLint("LongLogTag")
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleUrlLoading(view, url);
		}
	};
	
	private final WebChromeClient chromeClient = new WebChromeClient() {
		
		@SuppressLint("LongLogTag")
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(
    		    WebView mWebView, ValueCallback<Uri[]> filePathCallback,
    		    FileChooserParams fileChooserParams) {
    		// The handler is created lazily and then reused. release() drops it and clears its
    		// upload callback.
    		if (uploadHandler == null) {
    			uploadHandler = new FileChooserHandler(activity);
    		}
    		uploadHandler.showFileChooser(filePathCallback, fileChooserParams);
    	    return true;
    	}
    	
		public Bitmap getDefaultVideoPoster() {
			return null;
		};

		// Without a callback, null lets the platform use its default loading view.
		public View getVideoLoadingProgressView() {
			if (browserCallback != null) {
				return browserCallback.getVideoLoadingView();
			}
			return null;
		};

		public void getVisitedHistory(ValueCallback<String[]> callback) {
			super.getVisitedHistory(callback);
		};

		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		};

		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		};

		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		};

		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		};

		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		};
		
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			if (callback != null) {
				/**
				 * 未经用户同意，不允许也不记住
				 */
				callback.invoke(origin, false, false);
			}
		};

		public void onHideCustomView() {
			exitCustomView();
		};

		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			if (browserCallback == null) {
				return false;
			}
			return browserCallback.onJsAlert(url, message, result);
		};

		public boolean onJsBeforeUnload(WebView view, String url, String message,
				JsResult result) {
			if (browserCallback == null) {
				return false;
			}
			return browserCallback.onJsBeforeUnload(url, message, result);
		};

		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			if (browserCallback == null) {
				return false;
			}
			return browserCallback.onJsConfirm(url, message, result);
		};

		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			if (browserCallback == null) {
				return false;
			}
			return browserCallback.onJsPrompt(url, message, defaultValue, result);
		};

		@SuppressLint("Override")
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onPermissionRequest(PermissionRequest request) {
			// Every web permission request, such as camera or microphone, is denied without
			// prompting.
			if (request != null) {
				request.deny();
			}
		};

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onPermissionRequestCanceled(PermissionRequest request) {
			super.onPermissionRequestCanceled(request);
		};

		public void onProgressChanged(WebView view, int newProgress) {
			// At 100% the progress bar is hidden and the error state is settled. errorUrl is
			// cleared so a later successful load of the same URL does not re-arm the error view.
			if (newProgress >= 100) {
				if (progressBar != null) {
					progressBar.setProgressBarVisible(false);
				}
				errorUrl = null;
				if (errorView != null) {
					if (showErrorView) {
						errorView.setVisibility(View.VISIBLE);
					} else {
						errorView.setVisibility(View.GONE);
					}
				}
			} else if (!paused && progressBar != null) {
				progressBar.setProgressBarVisible(true);
				BrowserProgressBar bar = progressBar;
				if (bar.progressView != null) {
					if (newProgress >= 100) {
						if (!bar.hidePending) {
							bar.hidePending = true;
							bar.postDelayed(bar.hideRunnable, 200L);
						}
					} else if (newProgress > 80) {
						// Animate the last part of the progress smoothly
						if (bar.progressAnimator == null) {
							// Above 80%, progress is animated to the new value over 200 ms. The
							// single animator is reused: it is cancelled and retargeted on each
							// update, so for example 85 then 95 animates smoothly to 95.
							bar.progressAnimator = ObjectAnimator.ofInt(bar.progressView, "progress", new int[]{newProgress});
							bar.progressAnimator.setDuration(200L);
							bar.progressAnimator.setInterpolator(new DecelerateInterpolator());
						} else {
							bar.progressAnimator.cancel();
							bar.progressAnimator.setIntValues(newProgress);
						}
						bar.progressAnimator.start();
					} else {
						// At or below 80%, any delayed hide is cancelled so the bar cannot vanish
						// during a load that restarted.
						if (bar.hidePending) {
							bar.removeCallbacks(bar.hideRunnable);
							bar.hidePending = false;
						}
						bar.updateProgress(false);
					}
				}
			}
		};

		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		};

		@SuppressLint("LongLogTag")
		public void onReceivedTitle(WebView view, String title) {
		};

		@SuppressLint("LongLogTag")
		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		};

		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		};

		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			// A null view falls back to the platform default.
			if (view == null) {
				super.onShowCustomView(view, requestedOrientation, callback);
                return;
            }
			// If a custom view is already showing, the new request is refused at once by reporting
			// it hidden.
			if (customView != null && callback != null) {
				callback.onCustomViewHidden();
				return;
            }
			// The orientation is saved so exitCustomView can restore it.
			originalOrientation = activity.getRequestedOrientation();
            final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullScreenContainer = new FullScreenContainer(activity);
            customView = view;
            fullScreenContainer.addView(customView, fullScreenParams);
            // The black container is placed over the whole activity window, not inside this view,
            // so the video covers all other content.
            decor.addView(fullScreenContainer, fullScreenParams);
            WindowFlagUtils.setFullScreen(activity.getWindow(), true);
            customViewCallback = callback;
            activity.setRequestedOrientation(requestedOrientation);
		};

		@SuppressLint("LongLogTag")
		public void onShowCustomView(View view,
				CustomViewCallback callback) {
			// Delegates to the three-argument form with an orientation chosen by
			// customViewAutoFullScreen.
			if(!customViewAutoFullScreen){
				onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, callback);
			}else{
				onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, callback);
	        }
		};

	};
	
	public void setNestedInScroller(boolean flag) {
    	nestedInScroller = flag;
    }
	
	/**
	 * Set by any touch and reset by markUrlLoaded on each non-javascript load, so it tells whether
	 * the user touched the current page.
	 */
	private boolean userTouched = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		userTouched = true;
        // Applies only when setNestedInScroller(true) was called. onInterceptTouchEvent then
        // returns touchIntercepting in place of the default.
        if (nestedInScroller) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    touchIntercepting = false;
                    // A move gives the gesture back to the scrolling parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchIntercepting = true;
                    // A down claims the gesture, so the parent cannot intercept its start.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    touchIntercepting = false;
                    break;
            }
        }
		return super.onTouchEvent(event);
	}
	
	private void init(Context context) {
		// All setup needs an Activity for fullscreen video, file choosing and finish(). Any other
		// context type throws IllegalArgumentException.
		if (context instanceof Activity) {
			activity = (Activity) context;
			appContext = activity.getApplicationContext();

			setWebViewClient(webViewClient);
			setWebChromeClient(chromeClient);

			setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					if (browserCallback != null) {
						browserCallback.onDownloadStart(url);
					}
				}
			});

			// Registers two objects that page script can call by these global names.
			addJavascriptInterface(new EventJsInterface(activity),
					"SolrirelEventJS");
			AutoPlayJsInterface autoPlayJs = new AutoPlayJsInterface();
			addJavascriptInterface(autoPlayJs, "SolrirelAutoPlayJs");
		} else {
			throw new IllegalArgumentException("need a Activity context");
		}
	}
	
	public void setBrowserCallback(BrowserCallback browserCallback) {
		this.browserCallback = browserCallback;
		// DefaultBrowserCallback receives this view's activity so it can act on it.
		if (this.browserCallback!=null && this.browserCallback instanceof DefaultBrowserCallback) {
			((DefaultBrowserCallback)this.browserCallback).activity = activity;
		}
	}

	private FileChooserHandler uploadHandler;
	
	private void markUrlLoaded(String url) {
		// javascript: URLs, such as the one the autoplay interface injects, keep userTouched
		// unchanged because they are not navigations.
		if (url != null && !url.startsWith("javascript:")) {
			userTouched = false;
		}
	}
	
	@Override
	public void loadUrl(String url) {
		markUrlLoaded(url);
		super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		markUrlLoaded(url);
		super.loadUrl(url, additionalHttpHeaders);
	}
	
	public SolrirelWebView(Context context) {
		super(context);
		init(context);
	}

	public SolrirelWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SolrirelWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		// pauseTimers acts on every WebView in the process, not just this one. onResume undoes it
		// with resumeTimers.
		pauseTimers();
		if (progressBar != null) {
			progressBar.setProgressBarVisible(false);
		}
		// Leaves fullscreen video before the activity pauses, restoring window flags and
		// orientation.
		exitCustomView();
	}
	
	public final void exitCustomView() {
		// Does nothing unless a custom view is showing. The window flag is cleared first, then the
		// container is removed, and only then is the platform told the view is hidden.
		if (customView!=null && customViewCallback!=null) {
			WindowFlagUtils.setFullScreen(activity.getWindow(), false);
			try {
				final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
	            if (decor != null) {
	                decor.removeView(fullScreenContainer);
	            }
			} catch (Exception ex) {}
            customViewCallback.onCustomViewHidden();
            fullScreenContainer = null;
            customView = null;
            // Restores the orientation saved in onShowCustomView.
            activity.setRequestedOrientation(originalOrientation);
		}
	}
	
	/**
	 * Black full-window host for fullscreen video.
	 */
	static final class FullScreenContainer extends FrameLayout {

		public FullScreenContainer(Context context) {
			super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Consumes every touch that reaches it, so nothing behind the video receives input.
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		resumeTimers();
	}

	public void setProgressBar(BrowserProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setCustomViewAutoFullScreen(boolean customViewAutoFullScreen) {
		this.customViewAutoFullScreen = customViewAutoFullScreen;
	}

	public void setErrorView(View errorView) {
		this.errorView = errorView;
	}
	
	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setOnWebViewScrollListener(OnWebViewScrollListener l) {
		scrollListener = l;
	}

	public interface OnWebViewScrollListener {
		
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	

	@Override
	public void goBack() {
		// Going back hides any error view at once, so it does not linger over the previous page
		// while that page loads.
		showErrorView = false;
		if (errorView!=null) {
			errorView.setVisibility(View.GONE);
		}
		super.goBack();
	}

	@SuppressLint("LongLogTag")
	private boolean handleSolrirelUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if ("solrirel".equals(scheme)) {
				String authority = uri.getAuthority();
				if ("close".equals(authority)) {
					if (activity != null) {
						activity.finish();
					}
					return true;
				} else if ("back".equals(authority)) {
					boolean back = false;
					// With fullscreen video showing, "back" only exits the video.
					if (customView!=null && chromeClient!=null) {
						back = true;
						chromeClient.onHideCustomView();
					} else {
						// Counts how many steps back are needed to skip over consecutive entries
						// with the current URL, and over any null entries. Example: [A, B, B,
						// B(current)] gives pgCount 3, so goBackOrForward(-3) lands on A.
						int pgCount = 1;
						WebBackForwardList history = copyBackForwardList();
						if (history != null) {
						    WebHistoryItem currentItem = history.getCurrentItem();
						    int currentIndex = history.getCurrentIndex();
						    if(currentItem!=null){
						        String preUrl = currentItem.getUrl();
						        for (int i=currentIndex - 1; i>=0; i--) {
						        	WebHistoryItem item = history.getItemAtIndex(i);
						        	if (item==null
						        			|| TextUtils.equals(item.getUrl(), preUrl)
						        			) {
						        		pgCount++;
						        		continue;
						        	}
						        	break;
						        }
						    }
						}
						// One step uses plain goBack, which also clears the error view. Longer
						// jumps check first that the offset is valid.
						if (pgCount == 1) {
							if (canGoBack()) {
								back = true;
								goBack();
							}
						} else if(canGoBackOrForward(-pgCount)){
							back = true;
							goBackOrForward(-pgCount);
						} 
					}
					// When there is nowhere to go back to, the activity is closed instead.
					if (!back && activity != null) {
						activity.finish();
					}
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final void release() {
		// Drops the file chooser handler and its pending callback.
		if (uploadHandler != null) {
			uploadHandler.uploadCallback = null;
			uploadHandler = null;
		}
		if (progressBar != null) {
			BrowserProgressBar bar = progressBar;
			bar.hidePending = false;
			bar.removeCallbacks(bar.hideRunnable);
		}
		try {
			// The view is detached from its parent before it is stopped and destroyed. Any
			// Throwable during teardown is swallowed.
			ViewGroup p = (ViewGroup) getParent();
			if (p != null) {
                p.removeView(this);
            }
			stopLoading();
			removeAllViews();
			destroy();
		} catch (Throwable e) {
			
		}
	}

	@Override
	@SuppressLint("LongLogTag")
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When nested, the result follows the gesture state that onTouchEvent records.
		if (nestedInScroller) {
            return touchIntercepting;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
	}
	
	public final class AutoPlayJsInterface {

		@JavascriptInterface
		public final void setAutoPlay(final String functionName) {
			// Bridge methods run on a background thread, so the script call is posted to the UI
			// thread. An empty function name does nothing.
			post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(functionName)) {
						loadUrl("javascript:" + functionName + "()");
					}
				}
			});
		}
	}
	
}
