/*
 * Full-screen popup that pages through product images in a HorizontalImgViewer. The content view
 * and adapter are built once in the constructor, and the PopupWindow on the first show. Callers
 * fill imageUrls and thumbUrls before showing. show hands these lists to the adapter only while
 * the adapter reports no items, then focuses the viewer and jumps to the requested page.
 */
package com.synerel.vstv.ui.product.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.adapter.KeyHandler;
import com.synerel.vstv.ui.product.adapter.CategoryImgViewerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImgViewerPopup {

    private Context context;
    private LinearLayout container;
    private HorizontalImgViewer imgViewer;
    private PopupWindow popup;
    private View contentView;
    private CategoryImgViewerAdapter adapter;
    /**
     * Public, and read only by show while the adapter is still empty, so edits made after the
     * adapter reports items do not reach it.
     */
    public List<String> imageUrls = new ArrayList<>();
    public List<String> thumbUrls = new ArrayList<>();
    private KeyHandler listener;

    public ImgViewerPopup(Context context) {
        this.context = context;
        initView();
    }

    public void setListener(KeyHandler listener) {
        this.listener = listener;
    }

    private void initView() {
        adapter = new CategoryImgViewerAdapter(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_img_viewer_layout, null, false);
        container = (LinearLayout) contentView.findViewById(R.id.empty_container);
        imgViewer = (HorizontalImgViewer) contentView.findViewById(R.id.horizontal_img_viewer);
        ImageView left = (ImageView) contentView.findViewById(R.id.left_arrow);
        ImageView right = (ImageView) contentView.findViewById(R.id.right_arrow);
        imgViewer.setArrows(left, right);
        imgViewer.setAdapter(adapter);
        contentView.setOnKeyListener(new ImgViewerKeyListener(this));
    }

    public void show(View parent, final int item) {
        if (popup == null) {
            // Created lazily so that repeated calls reuse one window; ColorDrawable(0) is a fully
            // transparent background.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setAnimationStyle(R.style.PopWindowCenterAnim);
        }
        if (adapter.getCount() == 0) {
            adapter.setImageData(imageUrls, thumbUrls);
        }
        popup.showAtLocation(parent, Gravity.TOP, 0, 0);
        popup.setFocusable(true);
        if (listener != null) {
            adapter.setCallback(listener);
        }
        // Focus goes to the viewer so that key presses reach the ViewPager. setCurrentItem comes
        // last because it reads the adapter's count and needs the arrows, both of which are in
        // place by now.
        imgViewer.setFocusable(true);
        imgViewer.requestFocus();
        imgViewer.setCurrentItem(item);
    }

}
