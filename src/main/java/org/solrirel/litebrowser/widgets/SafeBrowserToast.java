/*
 * Shows short text messages in a toast whose view is built in code: a container with a custom
 * background that holds a hidden icon and centred, padded text. The constructor builds the views
 * once from the application context and gets the Toast from makeText. showMessage puts in the text
 * and sets the custom view on each call.
 */
package org.solrirel.litebrowser.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import org.solrirel.R;

public final class SafeBrowserToast {
    private Context context;
    private Toast toast;

    private LinearLayout container ;
    private TextView textView;
    private ImageView iconView;

    public SafeBrowserToast(Context context){
        // A null context leaves every field null, and showMessage then returns without showing
        // anything.
        if(context == null){return;}
        this.context = context.getApplicationContext();
        container = new LinearLayout(this.context);
        container.setBackgroundResource(R.drawable.safe_browser_toast_bg);

        textView = new TextView(this.context);
        textView.setTextSize(14);
        // Vertical padding and the icon's left margin are 10 dp and the horizontal text padding is
        // 32 dp, each converted to pixels for the current density.
        int padding = com.android.commonlib.utils.DisplayUtils.dp2px(this.context,10f);
        int horizontalPadding = com.android.commonlib.utils.DisplayUtils.dp2px(this.context,32f);
        textView.setPadding(horizontalPadding,padding,horizontalPadding,padding);
        textView.setTextColor(this.context.getResources().getColor(R.color.tv_popup_window));
        textView.setGravity(Gravity.CENTER);
        iconView = new ImageView(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = padding;
        container.addView(iconView,layoutParams);
        container.addView(textView);

        // The toast's own text is empty because showMessage replaces its view with container.
        this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public final void showMessage(CharSequence charSequence) {
        if (textView != null) {
            this.textView.setText(charSequence);
        }

        if(iconView != null) {
            // The icon is hidden on every message, so only the text shows.
            iconView.setVisibility(View.GONE);
        }

        if (toast == null) return;
        toast.setView(container);

        // Any Throwable from show is swallowed, so a failure to display never reaches the caller.
        try{
            if (toast != null) {
                toast.show();
            }
        }catch(Throwable e){
        }
    }
}
