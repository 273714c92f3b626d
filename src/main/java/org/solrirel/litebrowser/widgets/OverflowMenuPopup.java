/*
 * Shows the browser's full-screen overflow menu as a drop-down popup and carries out each menu
 * action against the current tab, the MainController and the browser settings. getInstance builds
 * or reuses a popup tied to one activity, along with a translucent black mask and that activity's
 * content root. show then sets the forward, bookmark and share states from the controller's
 * current tab and drops the popup below the anchor. onClick handles each tap, mostly by starting
 * an activity or changing a setting and then dismissing. The dismiss listener installed in
 * getInstance removes the mask. Because the constructor is private, show is reached only through
 * an instance from getInstance, which also sets the static instance, contentView and maskView that
 * show reads.
 */
package org.solrirel.litebrowser.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.obvabex.common.utils.PackageUtil;
import org.solrirel.R;
import org.solrirel.litebrowser.adblock.AdBlockSettingActivity;
import org.solrirel.litebrowser.bookmark.BookMarkAndHistoryActivity;
import org.solrirel.litebrowser.bookmark.BookmarkManager;
import org.solrirel.litebrowser.config.BrowserSettings;
import org.solrirel.litebrowser.config.SharedPrefsUtil;
import org.solrirel.litebrowser.download.DownloadListActivity;
import org.solrirel.litebrowser.main.LiteBrowserActivity;
import org.solrirel.litebrowser.main.MainController;
import org.solrirel.litebrowser.main.TabPage;
import org.solrirel.litebrowser.password.ui.activity.PrivacyBaseActivity;
import org.solrirel.litebrowser.settings.SettingActivity;
import org.solrirel.litebrowser.stats.StatisticsReporter;
import org.solrirel.litebrowser.utils.SpeedModeState;
import org.solrirel.litebrowser.utils.ToastUtil;
import org.solrirel.widgets.CommonSwitchButton;

/**
 * One overflow menu popup shared across the process. It is built on the first getInstance call,
 * built again when another activity asks for it, and stays bound to that activity, its content
 * view and its dim mask.
 */
public class OverflowMenuPopup extends PopupWindow implements OnClickListener {
    private static final String TAG = OverflowMenuPopup.class.getSimpleName();

    /**
     * Static activity that every menu action launches from, reads settings through and shows
     * toasts on; getInstance replaces it whenever a different activity asks.
     */
    private static Activity anchorActivity;
    private LayoutInflater inflater;

    private ImageView forwardButton;
    private ImageView bookmarkButton;
    private LinearLayout adBlockItem;
    private LinearLayout bookmarkItem;
    private LinearLayout downloadItem;
    private LinearLayout shortcutItem;
    private LinearLayout shareItem;
    private LinearLayout speedItem;
    private CommonSwitchButton speedSwitch;
    private LinearLayout settingItem;

    /**
     * Set only by show when showOverflowBtn is false; the bookmark and share taps skip the
     * controller while it is still null.
     */
    private MainController mainController;
    /**
     * Cached at show time from BookmarkManager for the current tab's URL; the bookmark button tap
     * branches on it instead of querying again.
     */
    private boolean isBookmarked;
    private TabPage currentTab; // 需根据该tab去判断前进按钮是否亮灭

    /**
     * Final and false, so the !isLocked branch in onClick is always taken when the page is not
     * bookmarked.
     */
    private final boolean isLocked = false;

    /**
     * Created by showToast on the first shortcut message and reused afterwards.
     */
    private SafeBrowserToast toast;

    /**
     * Last value passed to show; it only picks the statistics label, ter_home_page or ter_result,
     * for the bookmark, download and settings taps.
     */
    private boolean isHomePage = true;

    /**
     * The one shared popup; it is replaced, not cleared, when another activity calls getInstance.
     */
    static OverflowMenuPopup instance;

    /**
     * Translucent black overlay that show adds in overflow mode and the dismiss listener removes.
     */
    static RelativeLayout maskView;
    /**
     * The anchor activity's android.R.id.content root, the parent the mask is added to and removed
     * from.
     */
    static ViewGroup contentView;

    private OverflowMenuPopup(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_menu_popup, null);

        setContentView(view);
        // Matching the parent in both directions makes the popup cover the screen, so taps on its
        // empty area reach the content view's click listener set in getInstance, which dismisses
        // it.
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // ACTION_OUTSIDE events are consumed here, so a touch outside the window does not by
        // itself dismiss it despite setOutsideTouchable; all other events pass through.
        setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }

                return false;
            }
        });

        forwardButton = view.findViewById(R.id.iv_menu_popup_go_forward);
        bookmarkButton = view.findViewById(R.id.iv_menu_popup_bookmark);
        adBlockItem = view.findViewById(R.id.ll_menu_ad_block);
        bookmarkItem = view.findViewById(R.id.ll_menu_popup_item_bookmark);
        downloadItem = view.findViewById(R.id.ll_menu_popup_item_download);
        shortcutItem = view.findViewById(R.id.ll_menu_popup_item_shortcut);
        shareItem = view.findViewById(R.id.ll_menu_popup_item_share);
        speedItem = view.findViewById(R.id.ll_menu_popup_item_speed);
        speedSwitch = view.findViewById(R.id.switch_button_menu_popup_item_speed);
        settingItem = view.findViewById(R.id.ll_menu_popup_item_setting);

        forwardButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        bookmarkItem.setOnClickListener(this);
        adBlockItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        shortcutItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        speedItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        // The switch starts from the stored speedMode setting; a tap on the speed item flips it
        // afterwards.
        speedSwitch.setChecked(BrowserSettings.getInstance(anchorActivity).speedMode);
    }

    /**
     * The calling activity becomes anchorActivity, gives the mask its context, and its
     * android.R.id.content becomes the parent the mask is added to. Later calls from the same
     * activity return the same popup; a call from another one, such as the activity recreated on
     * rotation, builds a new popup, so the old activity is not kept.
     */
    public static OverflowMenuPopup getInstance(Activity activity) {
        if(instance == null || anchorActivity != activity){
            instance = new OverflowMenuPopup(activity);
            anchorActivity = activity;
            instance.setAnimationStyle(R.style.OverflowMenuAnim);
            instance.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            instance.getContentView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    instance.dismiss();
                }
            });
            instance.setTouchable(true);
            instance.setFocusable(true);
            // This background replaces the ColorDrawable set in the constructor.
            instance.setBackgroundDrawable(new BitmapDrawable());
            instance.setOutsideTouchable(true);
            instance.setOnDismissListener(new OnDismissListener(){
                @Override
                public void onDismiss() {
                    // Removing the mask here covers every way the popup closes, including each
                    // menu tap, since every onClick branch ends in dismiss.
                    contentView.removeView(maskView);
                }

            });

            // The mask takes the activity's context and is built fresh with each new popup; its
            // 0.4 alpha matches the end value of the fade in show.
            maskView = new RelativeLayout(activity);
            maskView.setVisibility(View.VISIBLE);
            maskView.setBackgroundColor(Color.BLACK);
            maskView.setAlpha(0.4f);

            contentView = activity.findViewById(android.R.id.content);
        }

        return instance;
    }

    /**
     * Prepares the popup for one of two modes and drops it under anchor. With showOverflowBtn true
     * it adds the dimming mask, hides share and disables bookmark and forward, leaving
     * mainController, currentTab and isBookmarked as the previous show left them. Otherwise it
     * reads the current tab from controller and refreshes the bookmarked flag.
     */
    public final void show(final View anchor, final boolean showOverflowBtn, final MainController controller,final boolean isHomePage) {
        if(showOverflowBtn){
            // Removing before adding keeps a repeated show from failing, because addView throws if
            // the view already has a parent.
            contentView.removeView(maskView);
            contentView.addView(maskView);

            shareItem.setVisibility(View.GONE);
            bookmarkButton.setAlpha(0.3f);
            bookmarkButton.setEnabled(false);
            // Fades the mask from fully clear to 0.4 alpha over 350 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "alpha",0f,0.4f);
            animator.setDuration(350).start();
        }else{
            bookmarkButton.setAlpha(1f);
            bookmarkButton.setEnabled(true);
            shareItem.setVisibility(View.VISIBLE);

            mainController = controller;
            currentTab = mainController.getCurrentTabInfo().tab;
            // A null tab sets isBookmarked to false and, in the check below, greys out forward.
            if (currentTab != null) {
                isBookmarked = BookmarkManager.isBookmarked(anchorActivity, currentTab.getUrl());
            } else {
                isBookmarked = false;
            }
        }

        // Forward is enabled only outside overflow mode and only when the current tab reports
        // forward history; a true showOverflowBtn always greys it to 0.3 alpha.
        if( !showOverflowBtn && currentTab != null && currentTab.isForwardAvailable()){
            forwardButton.setAlpha(1f);
            forwardButton.setEnabled(true);
        }else{
            forwardButton.setAlpha(0.3f);
            forwardButton.setEnabled(false);
        }

        this.isHomePage = isHomePage;
        // The offset is negated, so a menuYOffset of 20 moves the popup 20 pixels up from the
        // anchor's bottom edge.
        instance.showAsDropDown(anchor, 0, -BrowserSettings.getInstance(anchorActivity).menuYOffset);
        instance.update();
    }

    public static void dismissMenu() {
        // A null instance is ignored, and dismissal is skipped once the anchor activity is
        // finishing.
        if (instance != null && !anchorActivity.isFinishing()) {
            instance.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // Each branch performs one action against anchorActivity, mainController or currentTab and
        // then dismisses, which also removes the mask.
        int id = v.getId();
        if (id == R.id.iv_menu_popup_go_forward) {
            if (currentTab != null) {
                currentTab.skipNextLoad = false;
                if (currentTab.webView != null && currentTab.webView.canGoForward()) {
                    currentTab.webView.goForward();
                }
            }
            dismiss();
        } else if(id == R.id.ll_menu_ad_block) {
            if (anchorActivity!= null)
            {
                Intent intent = new Intent(anchorActivity,
                        AdBlockSettingActivity.class);
                // Only the ad-block screen gets FLAG_ACTIVITY_NEW_TASK; the other screens start in
                // the caller's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                anchorActivity.startActivity(intent);
            }
            dismiss();
        } else if(id == R.id.iv_menu_popup_bookmark) {
            // A page that is already bookmarked only gets a toast. Otherwise the controller adds
            // the current URL, and nothing is added when show never set a controller or the tab is
            // null.
            if (isBookmarked) {
                CharSequence message = anchorActivity.getText(R.string.add_to_bookmark_toast);
                ToastUtil.show(anchorActivity, message, Toast.LENGTH_SHORT);
                dismiss();
            } else if(!isLocked) {
                if (mainController != null) {
                    if (currentTab == null) {
                        dismiss();
                        return;
                    }

                    mainController.addBookmark(currentTab.getUrl(), true);
                }

                dismiss();
            }
        } else if(id == R.id.ll_menu_popup_item_bookmark) {
            if (anchorActivity!= null)
            {
                Intent intent = new Intent(anchorActivity, BookMarkAndHistoryActivity.class);
                intent.putExtra("pageIndex",0);
                // The privacy extra is added only in privacy mode; outside it the extra is absent,
                // not false.
                if (BrowserSettings.getInstance(anchorActivity).isPrivacyMode()) {
                    intent.putExtra(PrivacyBaseActivity.EXTRA_PRIVACY_MODE, true);
                }
                // The result comes back to anchorActivity under request code 1048832.
                anchorActivity.startActivityForResult(intent, 1048832);
            }
            StatisticsReporter.reportEvent("ter_bookmark", isHomePage ? "ter_home_page" : "ter_result");
            dismiss();
        } else if(id == R.id.ll_menu_popup_item_download) {
            if (anchorActivity!= null)
            {
                Intent intent = new Intent(anchorActivity, DownloadListActivity.class);
                if (BrowserSettings.getInstance(anchorActivity).isPrivacyMode()) {
                    intent.putExtra(PrivacyBaseActivity.EXTRA_PRIVACY_MODE, true);
                }
                anchorActivity.startActivity(intent);
            }
            StatisticsReporter.reportEvent("ter_download", isHomePage ? "ter_home_page" : "ter_result");
            dismiss();
        } else if(id == R.id.ll_menu_popup_item_shortcut) {
            if (anchorActivity!= null)
            {
                createShortcut();
            }
            dismiss();
        } else if(id == R.id.ll_menu_popup_item_share) {
            if (mainController != null) {
                // Share reads the tab again from the controller instead of using the currentTab
                // cached by show.
                TabPage tabPage = mainController.getCurrentTabInfo().tab;
                if(tabPage!=null) mainController.share(tabPage.getUrl());
            }
            dismiss();
        } else if(id == R.id.ll_menu_popup_item_speed) {
            // Four places must agree after the flip: the switch, BrowserSettings.speedMode, the
            // sp_key_mode_speed preference and SpeedModeState.enabled. For example, with speed
            // mode off, oldEnabled is false, all four become true and the speed-on toast shows.
            boolean oldEnabled = BrowserSettings.getInstance(anchorActivity).speedMode;
            speedSwitch.setChecked(!oldEnabled);
            BrowserSettings settings = BrowserSettings.getInstance(anchorActivity);
            settings.speedMode = !oldEnabled;
            SharedPrefsUtil.putBoolean(settings.context, "sp_key_mode_speed", !oldEnabled);
            SpeedModeState.enabled = !oldEnabled;
            if (!oldEnabled) {
                ToastUtil.show(anchorActivity,
                               anchorActivity.getText(R.string.popup_menu_item_toast_speed_on),
                               Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(anchorActivity,
                               anchorActivity.getText(R.string.popup_menu_item_toast_speed_off),
                               Toast.LENGTH_SHORT);
            }
            dismiss();
        } else if(id == R.id.ll_menu_popup_item_setting) {
            if (anchorActivity!= null)
            {
                Intent intent = new Intent(anchorActivity,
                                           SettingActivity.class);
                anchorActivity.startActivity(intent);
            }
            dismiss();
            // Unlike the other branches, the settings event is reported after dismiss.
            StatisticsReporter.reportEvent("ter_settings", isHomePage ? "ter_home_page" : "ter_result");
        }
    }


    /**
     * 删除旧的桌面快捷方式并重新创建
     */
    private void createShortcut() {
        // The success toast is shown before any broadcast is sent, so it appears even if sending
        // fails.
        if(anchorActivity != null){
            String msg = anchorActivity.getString(R.string.string_shortcut_create_success);
            showToast(msg);
            Context mContext = anchorActivity;

            String appName = mContext.getString(R.string.solrirel_browser);
            int iconId = R.drawable.icon_safe_browsing_desktop;

            ComponentName componentName = new ComponentName(anchorActivity, LiteBrowserActivity.class);
            int versionCode = PackageUtil.getSelfVersionCode(mContext);
            SharedPrefsUtil.getInt(mContext, "short_cut_safe_browsing", 0);
            // 直接创建快捷方式
            // The shortcut launches LiteBrowserActivity with action MAIN and isFromShortCut set to
            // true.
            Intent appShortcut = new Intent();
            appShortcut.setComponent(componentName);

            appShortcut.putExtra("isFromShortCut", true);
            appShortcut.setAction("android.intent.action.MAIN");

            // 删除已有的快捷方式
            Intent delIntent = new Intent();
            delIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appShortcut);
            delIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            // The uninstall broadcast carries the same shortcut intent and name as the install one
            // and is sent first.
            delIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

            // 创建快捷方式
            // 必须设置的字段：ShortcutName
            // ShortcutIconResource或ShortcutIcon
            // Intent
            Intent addIntent = new Intent();
            // 指定快捷方式点击后启动的Activity
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appShortcut);
            // 指定快捷方式Title
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            // 指定快捷方式的图标
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                    .fromContext(mContext, iconId);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // 发送广播
            try {
                // The delete broadcast goes out before the add; an exception from either is caught
                // and printed.
                mContext.sendBroadcast(delIntent);
                mContext.sendBroadcast(addIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The app's version code is stored under short_cut_safe_browsing after the broadcasts,
            // even when sending threw.
            SharedPrefsUtil.putInt(mContext, "short_cut_safe_browsing", versionCode);
        }
    }

    /**
     * Builds the toast on first use from anchorActivity and reuses it on later calls, even if
     * anchorActivity has since changed.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = new SafeBrowserToast(anchorActivity);
        }
        toast.showMessage(msg);
    }
}
