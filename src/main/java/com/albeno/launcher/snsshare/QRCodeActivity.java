package com.albeno.launcher.snsshare;

import android.app.Activity;
import android.os.Bundle;

import com.lib.ads.R;

/**
 * Shows the app's share QR code with its caption; Back closes it.
 */
public class QRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
    }
}
