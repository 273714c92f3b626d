package org.d.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.obvabex.common.net.NetworkUtil;
import org.obvabex.common.utils.ApkRegisterUtils;
import org.obvabex.common.utils.LauncherUtils;
import org.obvabex.common.utils.PackageUtil;
import org.obvabex.common.utils.PhoneId;
import org.obvabex.common.utils.ResourceUtil;
import org.obvabex.common.utils.SimUtils;

public class DeviceInfoPayload {
    protected final Context context;
    protected final int productId;
    private final short protocolVersion;

    public DeviceInfoPayload(final Context context) {
        this.context = context;
        this.productId = 214;
        this.protocolVersion = 700;
    }

    public void writeParams(final OutputStream out) {
        writeParam(out, 1, System.currentTimeMillis());
        final String clientId = ApkRegisterUtils.getClientId(this.context, null);
        final String androidId = PhoneId.getAndroidId(this.context);
        if (TextUtils.isEmpty(clientId)) {
            writeParam(out, 3, PhoneId.getIMEI(this.context));
            writeParam(out, 4, PhoneId.getCPUSerial());
            writeParam(out, 5, PhoneId.getSerial());
            writeParam(out, 6, androidId);
        }
        else {
            writeParam(out, 2, clientId);
        }
        final String packageName = this.context.getPackageName();
        writeParam(out, 7, packageName);
        writeParam(out, 8, ApkRegisterUtils.getChannelId(this.context));
        writeParam(out, 9, ApkRegisterUtils.getGooglePlayReferrerData(this.context));
        writeParam(out, 10, PackageUtil.getSelfVersionCode(this.context));
        writeParam(out, 11, new StringBuilder(String.valueOf(ResourceUtil.getStringByName(this.context, "app_version"))).append(".").append(ResourceUtil.getStringByName(this.context, "app_build")).toString());
        writeParam(out, 12, Build.MANUFACTURER);
        writeParam(out, 13, Build.MODEL);
        writeParam(out, 14, Build.VERSION.SDK_INT);
        writeParam(out, 15, Build.VERSION.RELEASE);
        writeParam(out, 16, NetworkUtil.getConnectionType(this.context));
        writeParam(out, 17, SimUtils.getOverridedSimOperator(this.context));
        writeParam(out, 18, Locale.getDefault().toString());
        // bit 0: default launcher, bit 1: system app
        byte flags = (byte)(LauncherUtils.isDefaultLauncher(this.context) ? 1 : 0);
        if ((this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0x0) {
            flags |= 0x2;
        }
        writeParam(out, 19, flags);
        writeParam(out, 20, PackageUtil.getPackageFirstInstallTime(this.context, packageName));
        writeParam(out, 21, PackageUtil.getPackageUpdateTime(this.context, packageName));
        writeParam(out, 22, this.protocolVersion);
        writeParam(out, 23, androidId);
        writeParam(out, 100, this.productId);
    }

    protected static void writeParam(final OutputStream out, final int paramId, final Object value) {
        if (value == null || (value instanceof String && TextUtils.isEmpty((CharSequence)value))) {
            return;
        }
        String valString = value.toString();
        try {
            valString = URLEncoder.encode(valString, "UTF-8");
        }
        catch (UnsupportedEncodingException ex2) {
        }
        final StringBuilder param = new StringBuilder();
        param.append(paramId).append('=').append(valString).append('&');
        try {
            out.write(param.toString().getBytes());
        }
        catch (Exception ex) {}
    }
}
