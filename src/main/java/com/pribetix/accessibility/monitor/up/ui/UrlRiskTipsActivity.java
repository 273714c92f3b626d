/*
 * Full-screen tip warning the user about a risky URL. start builds the intent, onCreate shows the
 * passed URL and an info line, and any of the three tappable views records the dismissal time
 * under url_risk_show and closes the screen.
 */
package com.pribetix.accessibility.monitor.up.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.albeno.plus.process.ProcessBaseActivity;
import com.lib.ads.R;

import java.util.Locale;

/**
 * url风险提示窗口.
 */
public class UrlRiskTipsActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * 启动Activity
     * 
     * @param context
     * @param url
     */
    public static void start(final Context context, final String url) {
        if (context != null) {
            Intent intent = new Intent(context, UrlRiskTipsActivity.class);
            // Starting an activity from a non-Activity context such as an application context
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty URL adds no extra, so onCreate reads null and shows an empty risk line.
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
            }

            context.startActivity(intent);
        }
    }

    private ImageView closeView = null;

    private TextView riskView = null;

    private TextView actionView = null;
    
    private TextView rtpView = null;

    private String url = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color comes from the ads library resources, while the layout and ids come
        // from the app's own R.
        setStatusBarColor(getResources().getColor(R.color.black_alpha_70));
        setContentView(com.albeno.security.pro.R.layout.activity_url_risk_tips);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }

        // Tapping the whole layout dismisses the tip the same way as the close and action views.
        findViewById(com.albeno.security.pro.R.id.rl_url_risk_layout).setOnClickListener(this);
        closeView = findViewById(com.albeno.security.pro.R.id.iv_url_risk_close);
        riskView = findViewById(com.albeno.security.pro.R.id.tv_url_risk);
        actionView = findViewById(com.albeno.security.pro.R.id.tv_url_risk_action);
        rtpView = findViewById(com.albeno.security.pro.R.id.tv_url_rtp);
        closeView.setOnClickListener(this);
        actionView.setOnClickListener(this);
        // Makes long URLs scrollable inside the text view.
        riskView.setMovementMethod(new ScrollingMovementMethod());
        riskView.setText(url);
        
        // The info string gets the app's label as its format argument.
        String info = String.format(Locale.US,
                getResources().getString(com.albeno.security.pro.R.string.string_av_rtp_information),
                getApplicationInfo().loadLabel(getPackageManager()));
        rtpView.setText(info);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case com.albeno.security.pro.R.id.rl_url_risk_layout:
        case com.albeno.security.pro.R.id.iv_url_risk_close:
        case com.albeno.security.pro.R.id.tv_url_risk_action:
            // All three ids store the same timestamp before finishing, so every way of dismissing
            // the tip is recorded alike.
            PrefUtils.setLong(getApplicationContext(), "url_risk_show", System.currentTimeMillis());
            finish();
            break;
        default:
            break;
        }
    }
}
