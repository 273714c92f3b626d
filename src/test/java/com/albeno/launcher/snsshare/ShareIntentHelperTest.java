/*
 * Tests ShareIntentHelper against a shadow package manager and records the activities started on
 * the application. It covers the allow-list filter on share targets, the extras and type of a
 * share aimed at one package, and the untargeted share with and without an image.
 */
package com.albeno.launcher.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareIntentHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a handler for ACTION_SEND with type text/plain, the query that queryShareTargets
     * resolves.
     */
    private void addSendHandler(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, ri);
    }

    @Test
    public void queryKeepsOnlyAllowListedTargets() {
        // With no handlers the result is null, not an empty list, so callers must check for null.
        assertNull(ShareIntentHelper.queryShareTargets(app, false));
        addSendHandler("com.twitter.android");
        // A package outside the allow list is dropped, so only the first of the two handlers
        // survives.
        addSendHandler("com.example.x");
        List<ResolveInfo> targets = ShareIntentHelper.queryShareTargets(app, false);
        assertEquals(1, targets.size());
        assertEquals("com.twitter.android", targets.get(0).activityInfo.packageName);
    }

    @Test
    public void shareToPackageBuildsTargetedIntent() {
        Uri image = Uri.parse("file:///x.png");
        // Started from the application context, the intent carries FLAG_ACTIVITY_NEW_TASK.
        ShareIntentHelper.shareToPackage(app, "com.facebook.katana", "msg", "subj", image);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getPackage());
        assertEquals("image/*", started.getType());
        // For this package EXTRA_TEXT holds the fixed download link, and the message goes into
        // sms_body instead.
        assertEquals("http://share.example/download", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("msg", started.getStringExtra("sms_body"));
        assertEquals(image, started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // For this package the type stays text/plain even though an image is given.
        ShareIntentHelper.shareToPackage(app, "com.google.android.apps.plus", "msg", null, image);
        assertEquals("text/plain", shadowOf(app).getNextStartedActivity().getType());
        // An empty package name starts nothing at all.
        ShareIntentHelper.shareToPackage(app, "", "msg", null, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void untargetedShareAddsSmsBodyOnlyWithImage() {
        // Without an image the share is text only: the message goes into EXTRA_TEXT and no
        // sms_body is added.
        ShareIntentHelper.sendShareIntent(app, "msg", "subj", null);
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals("text/plain", text.getType());
        assertEquals("msg", text.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(text.hasExtra("sms_body"));
        // With an image the same message is also put into sms_body.
        ShareIntentHelper.sendShareIntent(app, "msg", null, Uri.parse("file:///x.png"));
        assertEquals("msg", shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
    }
}
