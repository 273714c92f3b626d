/*
 * Binds a list of feedback messages into chat-style rows. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then places and styles each bubble by the message type.
 * bindBitmapData then fills up to three thumbnail slots from the message's image URLs. Each
 * thumbnail's tag holds a Bitmap: first any copy found in the image loader's memory or disk cache,
 * later the bitmap delivered by imageLoadCallback. Tapping a thumbnail passes that tagged Bitmap
 * to the OnBitmapClickListener given to the constructor, so a tap before any bitmap is known does
 * nothing.
 */
package com.albeno.security.pro.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.android.commonlib.image.callback.ImageLoadCallback;
import com.android.commonlib.image.callback.SimpleImageLoadCallback;
import com.android.commonlib.image.model.ImageInfo;
import com.albeno.security.pro.R;
import com.lib.feedback.model.FeedbackMessage;

import java.util.List;

public final class FeedBackAdapter extends BaseAdapter {

    /**
     * Backing list held by reference, not copied, so changes made by the caller show up once the
     * adapter is told the data changed.
     */
    private List<FeedbackMessage> items;
    private LayoutInflater inflater;

    /**
     * May be null, in which case itemClickListener ignores every tap.
     */
    private OnBitmapClickListener clickListener;

    /**
     * Keeps a row's child views so recycled rows skip the lookups; the imgLayout views are the
     * slot containers that get shown or hidden, while the img views receive the bitmap tag and the
     * click listener.
     */
    private static final class ViewHolder {
        LinearLayout bubbleContainer;
        TextView msgText;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        View imgLayout1;
        View imgLayout2;
        View imgLayout3;
    }

    public FeedBackAdapter(Context context, List<FeedbackMessage> items,
                           OnBitmapClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        this.clickListener = clickListener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a message when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FeedbackMessage itemData = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_msg_item, null);
            holder = new ViewHolder();

            holder.bubbleContainer = (LinearLayout) convertView
                .findViewById(R.id.msg_container_bubble);
            holder.msgText = (TextView) convertView.findViewById(R.id.fb_msg_item);
            holder.img1 = (ImageView) convertView.findViewById(R.id.fb_msg_item_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.fb_msg_item_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.fb_msg_item_img3);
            holder.imgLayout1 = convertView.findViewById(R.id.fb_msg_item_img1_layout);
            holder.imgLayout2 = convertView.findViewById(R.id.fb_msg_item_img2_layout);
            holder.imgLayout3 = convertView.findViewById(R.id.fb_msg_item_img3_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // holder is null only when a recycled view carries no tag, and such a row is returned
        // unbound.
        if (holder != null) {
            // The cast requires the bubble to sit directly inside a FrameLayout in
            // feedback_msg_item, or this throws ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.bubbleContainer
                .getLayoutParams();
            // Type 0 puts the bubble on the right with the right-hand background; every other type
            // goes on the left.
            if (itemData.type == 0) {
                lp.gravity = Gravity.RIGHT;
                holder.bubbleContainer.setBackgroundResource(
                    R.drawable.chat_bubble_right);
            } else {
                lp.gravity = Gravity.LEFT;
                holder.bubbleContainer.setBackgroundResource(
                    R.drawable.chat_bubble_left);
            }
            // setLayoutParams requests a new layout so the changed gravity is applied, including
            // on recycled rows that held the other side.
            holder.bubbleContainer.setLayoutParams(lp);

            if (holder.msgText != null) {

                // Null or empty content hides the text; VISIBLE must be set again in the other
                // branch because the row may be recycled from a hidden one.
                if (TextUtils.isEmpty(itemData.content)) {
                    holder.msgText.setVisibility(View.GONE);
                } else {
                    holder.msgText.setVisibility(View.VISIBLE);
                    holder.msgText.setText(itemData.content);
                }
            }
            bindBitmapData(itemData, holder);

        }
        return convertView;
    }

    /**
     * Number of thumbnail slots per row; images beyond the third are never shown.
     */
    private static final int SIZE = 3;

    private void bindBitmapData(final FeedbackMessage itemData, ViewHolder holder) {
        ImageView imgView;
        View imgViewLayout;
        if (itemData == null || holder == null) {
            return;
        }

        // A null or empty image list takes the else branch, which hides all three slots.
        boolean hasBitmap = (itemData.images != null) && (!itemData.images.isEmpty());
        if (hasBitmap) {
            // Slot i shows images[i]. For example, two URLs show slots 0 and 1 and hide slot 2,
            // which a recycled row could otherwise still show with an earlier image.
            for (int i = 0; i < SIZE; i++) {
                switch (i) {
                    case 0:
                        imgView = holder.img1;
                        imgViewLayout = holder.imgLayout1;
                        break;
                    case 1:
                        imgView = holder.img2;
                        imgViewLayout = holder.imgLayout2;
                        break;
                    case 2:
                        imgView = holder.img3;
                        imgViewLayout = holder.imgLayout3;
                        break;
                    default:
                        imgViewLayout = imgView = null;
                        break;
                }

                if ((imgView != null) && (imgViewLayout != null) && imageLoader != null) {
                    if (i < itemData.images.size()) {
                        imgViewLayout.setVisibility(View.VISIBLE);
                        String imgUrl = itemData.images.get(i);
                        // 先取内存缓存，再取磁盘缓存
                        Bitmap cachedBitmap;
                        if (imageLoader.memoryCache != null) {
                            cachedBitmap = imageLoader.memoryCache.get(imgUrl);
                        } else {
                            cachedBitmap = null;
                        }
                        if (cachedBitmap == null) {
                            if (imageLoader.diskCache != null) {
                                cachedBitmap = imageLoader.diskCache.get(imgUrl, null);
                            } else {
                                cachedBitmap = null;
                            }
                        }
                        // The cached bitmap goes into the tag before loading so a tap works at
                        // once; imageLoadCallback overwrites the tag when the load completes.
                        imgView.setTag(cachedBitmap);
                        imageLoader.displayImage(imgView, imgUrl, imageLoadCallback);
                    } else {
                        imgViewLayout.setVisibility(View.GONE);
                    }

                    // Set even on hidden slots; the shared listener reads the bitmap from
                    // whichever view was tapped.
                    imgView.setOnClickListener(itemClickListener);
                }
            }
        } else {
            // Each container is null-checked separately, so a layout without one of them still
            // works.
            if (holder.imgLayout1 != null) {
                holder.imgLayout1.setVisibility(View.GONE);
            }
            if (holder.imgLayout2 != null) {
                holder.imgLayout2.setVisibility(View.GONE);
            }
            if (holder.imgLayout3 != null) {
                holder.imgLayout3.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Set once in the constructor; while it is null, bindBitmapData binds no thumbnail at all.
     */
    private ImageLoader imageLoader;

    /**
     * Shared by every displayImage call. It replaces the view's tag with the loaded bitmap, and
     * stores null if the load delivered none.
     */
    private ImageLoadCallback imageLoadCallback = new SimpleImageLoadCallback() {
        @Override
        public final void onLoadComplete(View view, Bitmap bitmap, ImageInfo imageInfo, boolean canceled) {
            super.onLoadComplete(view, bitmap, imageInfo, canceled);
            if (view != null) {
                view.setTag(bitmap);
            }
        }
    };

    /**
     * One listener for all thumbnails; a tap on a view whose tag is not a Bitmap, including a null
     * tag, is dropped.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (clickListener != null) {
                Object tag = v.getTag();
                if ((tag != null) && (tag instanceof Bitmap)) {
                    clickListener.onBitmapClick((Bitmap) tag);
                }
            }
        }
    };

    /**
     * Receives the Bitmap currently tagged on the tapped thumbnail, which is never null.
     */
    public interface OnBitmapClickListener {
        void onBitmapClick(Bitmap bitmap);
    }
}
