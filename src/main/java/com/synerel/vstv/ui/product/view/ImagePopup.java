/*
 * Shows one image from a URL in a full-screen focusable popup over a blurred view of the parent.
 * The image view starts with a placeholder. When loading finishes, ImageSizeCallback posts an
 * ImageHeightUpdater that reads imageWidth and resizes the view to the image's proportions. With a
 * null context or an empty-or-zero URL nothing is built, and show then does nothing.
 */
package com.synerel.vstv.ui.product.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.view.BlurLinearLayout;
import com.synerel.vstv.view.TVImageView;

public class ImagePopup {

    private Context context;
    private BlurLinearLayout blurContainer;
    private PopupWindow popup;
    private View contentView;

    private String imageUrl;
    /**
     * Target width in pixels, read by ImageHeightUpdater. It is set before initView starts the
     * load that leads to that read.
     */
    int imageWidth;

    public ImagePopup(Context context, String imgUrl) {
        if (context == null || StringUtils.isEmptyOrZero(imgUrl)) {
            return;
        }
        this.context = context;
        this.imageUrl = imgUrl;
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.about_us_img_width);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.help_aboutus_layout, null, false);
        blurContainer = (BlurLinearLayout) contentView.findViewById(R.id.empty_container);
        TVImageView imageView = (TVImageView) contentView.findViewById(R.id.img_for_content);
        imageView.loadImage(imageUrl, R.drawable.place_holder_product, new ImageSizeCallback(this, imageView));
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopWindowCenterAnim);
    }

    public void show(View parent) {
        if (parent == null || popup == null) {
            return;
        }
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The blur source is set only after the popup is shown, and invalidate redraws the
        // container with it.
        blurContainer.setBlurredView(parent);
        blurContainer.invalidate();
    }

}
