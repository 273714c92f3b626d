/*
 * Dialog-style activity that shows a grid of allowed share targets plus a trailing QR code cell,
 * configured from extras on its start intent. onCreate reads the message, subject, uri, title and
 * summary, then asks ShareIntentHelper for targets, querying image targets when
 * extra_share_wallpaper is true. It then finishes, falls back to an untargeted send when there are
 * fewer than two targets, or fills the grid. Tapping a target hands it to shareToPackage, tapping
 * the last cell opens QRCodeActivity, and each tap closes the dialog.
 */
package com.albeno.launcher.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.ads.R;

import java.util.List;

public class SnsShareDialogActivity extends Activity implements AdapterView.OnItemClickListener {

    private Context appContext;
    private String message;
    private String subject;
    private String summary;
    private String title;
    private Uri uri;
    private GridView appGrid;
    private ShareAdapter adapter;
    private LayoutInflater inflater;
    private List<ResolveInfo> shareTargets;
    /**
     * Number of grid cells: shareTargets.size() + 1, with the last index reserved for the QR cell.
     * It is set only when the grid is shown.
     */
    private int itemCount;
    private boolean shareWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_share_dlg_activity_layout);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        message = intent.getStringExtra("extra_sns_message");
        subject = intent.getStringExtra("extra_sns_subject");
        // extra_uri arrives as a string and is parsed only if present, so uri stays null for
        // text-only shares.
        String uriStr = intent.getStringExtra("extra_uri");
        shareWallpaper = intent.getBooleanExtra("extra_share_wallpaper", false);
        title = intent.getStringExtra("extra_title");
        summary = intent.getStringExtra("extra_summary");
        // The title and summary replace the layout's texts only when they are non-empty.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.dialog_title)).setText(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            ((TextView) findViewById(com.albeno.security.pro.R.id.dialog_message)).setText(summary);
        }

        if (uriStr != null) {
            uri = Uri.parse(uriStr);
        }

        appContext = getApplicationContext();
        inflater = LayoutInflater.from(appContext);
        appGrid = findViewById(com.albeno.security.pro.R.id.gridView);
        shareTargets = ShareIntentHelper.queryShareTargets(appContext, shareWallpaper);
        if (shareTargets == null) {
            finish();
        } else if (shareTargets.size() < 2) {
            finish();
            ShareIntentHelper.sendShareIntent(appContext, message, subject, uri);
        } else {
            // the extra last cell opens the QR code screen
            itemCount = shareTargets.size() + 1;
            // For example, 3 targets give itemCount 4: positions 0 to 2 are apps and position 3 is
            // the QR cell.
            adapter = new ShareAdapter();
            appGrid.setAdapter(adapter);
            appGrid.setOnItemClickListener(this);

            findViewById(com.albeno.security.pro.R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (shareTargets != null) {
            // The QR cell comes after all targets, so any other position indexes shareTargets
            // directly.
            if (position == itemCount - 1) {
                startActivity(new Intent(this, QRCodeActivity.class));
                finish();
            } else {
                try {
                    // Any failure while sharing is ignored, and the dialog is still closed below.
                    ResolveInfo info = shareTargets.get(position);
                    String pkg = info.activityInfo.packageName;
                    ShareIntentHelper.shareToPackage(appContext, pkg, message, subject, uri);
                } catch (Exception ignored) {
                }
            }
            finish();
        }
    }

    /**
     * Adapter over shareTargets with one extra trailing cell. It reads itemCount, shareTargets and
     * inflater from the enclosing activity.
     */
    private final class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int i) {
            // The QR cell has no ResolveInfo behind it, so null is returned for it.
            return (shareTargets == null || i == itemCount - 1) ? null : shareTargets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ShareItemHolder holder;
            // A recycled cell reuses its stored holder, which skips inflation and view lookups.
            if (convertView == null) {
                holder = new ShareItemHolder();
                convertView = inflater.inflate(com.albeno.security.pro.R.layout.sns_share_dialog_item, viewGroup, false);
                holder.icon = convertView.findViewById(com.albeno.security.pro.R.id.app_icon);
                holder.label = convertView.findViewById(com.albeno.security.pro.R.id.app_label);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            if (i == itemCount - 1) {
                holder.icon.setImageResource(R.drawable.qrcode);
                holder.icon.setBackgroundResource(R.drawable.qrcode_bg);
                holder.label.setText(R.string.qr_code);
            } else {
                ResolveInfo info = shareTargets.get(i);
                holder.icon.setImageDrawable(info.loadIcon(appContext.getPackageManager()));
                // Clears the QR background that a recycled cell may still carry.
                holder.icon.setBackgroundResource(0);
                holder.label.setText(info.loadLabel(appContext.getPackageManager()));
            }

            return convertView;
        }
    }

    /**
     * Holds a grid cell's icon and label views; it is stored as the cell's tag.
     */
    static final class ShareItemHolder {
        ImageView icon;
        TextView label;
    }
}
