/*
 * Renders feedback chat messages in a list. Type 0 messages sit on the right with a right-hand
 * bubble, and all others sit on the left. Each row shows its text, or hides the text when it is
 * empty, plus up to three image slots. Images are loaded through the shared ImageLoader. Each
 * image view's tag holds its bitmap: it is first seeded from the memory or disk cache, then
 * replaced when loading completes. The click listener reads that tag so it can hand the bitmap to
 * OnImageClickListener.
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
import com.android.commonlib.image.core.ImageSource;
import com.android.commonlib.image.listener.ImageLoadListener;
import com.android.commonlib.image.listener.SimpleImageLoadListener;
import com.albeno.security.pro.R;
import com.lib.feedback.model.FeedbackMessage;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
    /**
     * May be null, in which case image clicks are ignored.
     */
    private OnImageClickListener listener;
    private ImageLoader imageLoader;
    private List<FeedbackMessage> messages;
    private LayoutInflater inflater;
    /**
     * Stores the loaded bitmap as the image view's tag, which replaces any cached bitmap set in
     * getView. That tag is the only place itemClickListener finds the bitmap.
     */
    private ImageLoadListener imageLoadCallback = new SimpleImageLoadListener() {
        @Override
        public final void onLoadingComplete(View view, Bitmap bitmap, ImageSource type, boolean dwnloadSuccess) {
            super.onLoadingComplete(view, bitmap, type, dwnloadSuccess);
            if (view != null) {
                view.setTag(bitmap);
            }
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (listener != null) {
                Object tag = view.getTag();
                // The tag stays null until a cache hit or a finished load, so a click before then
                // does nothing.
                if (tag != null && tag instanceof Bitmap) {
                    listener.onImageClick((Bitmap) tag);
                }
            }
        }
    };

    public MessageAdapter(Context context, List<FeedbackMessage> messageList, OnImageClickListener listener) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified.
        messages = messageList;
        imageLoader = ImageLoader.getInstance(context);
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so ids are not stable when messages are inserted or
        // removed.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        FeedbackMessage msg = messages.get(position);
        ViewHolder viewHolder;
        // Rows are recycled: the root view's tag holds the ViewHolder, while each image view's own
        // tag holds its bitmap.
        if (view == null) {
            view = inflater.inflate(R.layout.feedback_msg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.bubble = (LinearLayout) view.findViewById(R.id.msg_container_bubble);
            viewHolder.text = (TextView) view.findViewById(R.id.fb_msg_item);
            viewHolder.img1 = (ImageView) view.findViewById(R.id.fb_msg_item_img1);
            viewHolder.img2 = (ImageView) view.findViewById(R.id.fb_msg_item_img2);
            viewHolder.img3 = (ImageView) view.findViewById(R.id.fb_msg_item_img3);
            viewHolder.img1Layout = view.findViewById(R.id.fb_msg_item_img1_layout);
            viewHolder.img2Layout = view.findViewById(R.id.fb_msg_item_img2_layout);
            viewHolder.img3Layout = view.findViewById(R.id.fb_msg_item_img3_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            // The cast requires the bubble's parent in feedback_msg_item to be a FrameLayout.
            FrameLayout.LayoutParams linlp = (FrameLayout.LayoutParams) viewHolder.bubble.getLayoutParams();
            if (msg.type == 0) {
                linlp.gravity = Gravity.RIGHT;
                viewHolder.bubble.setBackgroundResource(R.drawable.chat_bubble_right);
            } else {
                linlp.gravity = Gravity.LEFT;
                viewHolder.bubble.setBackgroundResource(R.drawable.chat_bubble_left);
            }
            // Setting the params again makes the gravity change take effect on recycled rows.
            viewHolder.bubble.setLayoutParams(linlp);

            if (viewHolder.text != null) {
                // Empty content hides the text view, which leaves image-only messages showing just
                // their pictures.
                if (TextUtils.isEmpty(msg.content)) {
                    viewHolder.text.setVisibility(View.GONE);
                } else {
                    viewHolder.text.setVisibility(View.VISIBLE);
                    viewHolder.text.setText(msg.content);
                }
            }

            if (msg != null && viewHolder != null) {
                // 初始化图片
                if (msg.images != null && !msg.images.isEmpty()) {
                    // The number of slots is fixed at three. With two images, slots one and two
                    // become visible and slot three is set to GONE. Any images after the third are
                    // never shown.
                    for (int i = 0; i < 3; i++) {
                        ImageView imgView = null;
                        View parentView = null;
                        switch (i) {
                            case 0:
                                imgView = viewHolder.img1;
                                parentView = viewHolder.img1Layout;
                                break;
                            case 1:
                                imgView = viewHolder.img2;
                                parentView = viewHolder.img2Layout;
                                break;
                            case 2:
                                imgView = viewHolder.img3;
                                parentView = viewHolder.img3Layout;
                                break;
                        }
                        if (imgView != null && parentView != null && imageLoader != null) {
                            if (i < msg.images.size()) {
                                parentView.setVisibility(View.VISIBLE);
                                // 实际加载图片
                                String url = msg.images.get(i);
                                Bitmap bmp = null;
                                // The memory cache is checked before the disk cache. Seeding the
                                // tag lets a click work before displayImage finishes. When neither
                                // cache has the image, the tag is set to null, which clears any
                                // bitmap left over from a recycled row.
                                if (imageLoader.memoryCache != null) {
                                    bmp = imageLoader.memoryCache.get(url);
                                }
                                if (bmp == null) {
                                    if (imageLoader.diskCache != null) {
                                        bmp = imageLoader.diskCache.get(url, null);
                                    } else {
                                        bmp = null;
                                    }
                                }
                                imgView.setTag(bmp);
                                // When loading completes, imageLoadCallback overwrites the tag
                                // seeded just above.
                                imageLoader.displayImage(imgView, url, imageLoadCallback);
                            } else {
                                parentView.setVisibility(View.GONE);
                            }
                            // The click listener is attached to every slot, whether it is visible
                            // or hidden.
                            imgView.setOnClickListener(itemClickListener);
                        }
                    }
                } else {
                    // With no images all three slots are hidden; otherwise a recycled row could
                    // keep showing an earlier message's pictures.
                    if (viewHolder.img1Layout != null) viewHolder.img1Layout.setVisibility(View.GONE);
                    if (viewHolder.img2Layout != null) viewHolder.img2Layout.setVisibility(View.GONE);
                    if (viewHolder.img3Layout != null) viewHolder.img3Layout.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    private static final class ViewHolder {
        /**
         * Bubble, text and image views are looked up once per inflated row and reused on every
         * rebind.
         */
        TextView text;   // 消息文本
        View img1Layout;   // 图片容器view
        View img2Layout;
        View img3Layout;
        ImageView img1;  // 图片view
        ImageView img2;
        ImageView img3;
        LinearLayout bubble;

        private ViewHolder() {
        }
    }

    public interface OnImageClickListener {
        /**
         * Receives the bitmap stored in the tapped image view's tag.
         */
        void onImageClick(Bitmap bitmap);
    }
}
