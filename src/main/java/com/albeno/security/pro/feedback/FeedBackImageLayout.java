/*
 * A frame that shows a feedback image inset by 5dp on every side, with a small round close button
 * in the top-right corner. All three constructors call setupViews, so both child views exist as
 * soon as the layout is created. Clicking the close button passes this whole layout to the
 * registered OnCloseListener, so a container can remove the matching thumbnail.
 */
package com.albeno.security.pro.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.commonlib.utils.DisplayUtils;
import com.albeno.security.pro.R;

public class FeedBackImageLayout extends FrameLayout {
    private ImageView imageView;
    private ImageView closeButton;
    private OnCloseListener callback;
    /**
     * Side of the close button in pixels, converted from 20dp.
     */
    private int closeSize;

    public FeedBackImageLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public FeedBackImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public FeedBackImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        closeSize = DisplayUtils.dp2px(context, 20.0f);
        // The same 5dp value sets the image's margins and the close icon's inner padding.
        int padding = DisplayUtils.dp2px(context, 5.0f);

        // 添加imageview
        imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins leave a band around the image, so the close button in the corner only partly
        // covers the picture.
        layoutParams.setMargins(padding, padding, padding, padding);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added before the close button, so the button draws on top of it, because
        // FrameLayout draws children in the order they were added.
        addView(imageView);

        // 添加关闭
        closeButton = new ImageView(context);
        LayoutParams closeLp = new LayoutParams(closeSize, closeSize);
        closeButton.setLayoutParams(closeLp);
        // Changing the params object after setLayoutParams still works because it is the same
        // instance and is set before addView. With no vertical gravity, FrameLayout keeps the
        // button at the top.
        closeLp.gravity = Gravity.RIGHT;
        closeButton.setBackgroundResource(R.drawable.shape_applock_oval_bebebe);
        closeButton.setImageResource(R.drawable.btn_close);
        // The padding shrinks the icon inside the round background; the button's outer size stays
        // closeSize.
        closeButton.setPadding(padding, padding, padding, padding);
        addView(closeButton);

        // 事件处理
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener is set, clicks on the close button do nothing.
                if (callback != null)
                    callback.onClose(FeedBackImageLayout.this);
            }
        });
    }

    public void setCallback(OnCloseListener callback) {
        // Replaces any earlier listener; passing null turns off close notifications.
        this.callback = callback;
    }
    
    public void setImageBitmap(Bitmap bitmap) {
        if (imageView != null)
            imageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public interface OnCloseListener {
        void onClose(View view);
    }
}
