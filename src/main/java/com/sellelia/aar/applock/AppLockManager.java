package com.sellelia.aar.applock;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * The app lock's side of a locked app's unlock: when the user gives up the check, the app stays locked and the
 * home screen covers it.
 */
public class AppLockManager {

    private static final AppLockManager INSTANCE = new AppLockManager();

    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    public void onVerifyCanceled(String packageName) throws RemoteException {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }
}
