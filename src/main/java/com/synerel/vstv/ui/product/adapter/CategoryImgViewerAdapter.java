/*
 * Supplies pages to a ViewPager, each page a vertical RecyclerView of images. setImageData turns
 * URL lists into ImageItem entries: one page per single URL, plus one page holding the whole group
 * list. instantiateItem inflates a page, attaches a key listener and an inner PreviewImageAdapter,
 * and gives it that page's URLs. The inner adapter binds each URL to a TVImageView through
 * loadImage, which shows a placeholder and reports to a callback that holds this adapter.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.adapter.KeyHandler;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.SmoothRecyclerView;
import com.synerel.vstv.view.TVImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryImgViewerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Pager entries in page order; only setImageData adds to it, and nothing here removes entries.
     */
    private List<ImageItem> items = new ArrayList<ImageItem>();
    KeyHandler callback;
    private Context context;

    public void setCallback(KeyHandler callback) {
        this.callback = callback;
    }

    public CategoryImgViewerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds square params whose side is the dimension resource in pixels, truncated from float to
     * int, with all margins zero.
     */
    final LinearLayout.LayoutParams createImageLayoutParams() {
        int imageWidth = (int) (context.getResources().getDimension(R.dimen.category_popup_img_viewer_viewpager_width));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        params.setMargins(0, 0, 0, 0);

        return params;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object, so an identity
        // comparison is enough.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the inflated page layout's root to be a RelativeLayout; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = items.get(position);
        int type = item.type;
        List<String> imageUrls = null;
        View rootView = inflater.inflate(R.layout.normal_img_viewer_preview_item_layout, container, false);
        SmoothRecyclerView rv = (SmoothRecyclerView) rootView.findViewById(R.id.recycler_view);

        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        rv.setFocusable(true);
        // Each page gets its own listener instance, bound to its own list.
        rv.setOnKeyListener(new ImgViewerKeyListener(this, rv));
        PreviewImageAdapter gridAdapter = new PreviewImageAdapter(context);

        rv.setAdapter(gridAdapter);

        // Type 1 is wrapped in a one-element list so both types reach setImages the same way; any
        // other type leaves imageUrls null, which setImages ignores, so that page shows no images.
        if(type == 1 ){
             String url = (String)item.data;
             imageUrls = new ArrayList<String>();
             imageUrls.add(url);
        }else if(type == 2){
            // Unchecked cast: the stored object must be a List of String, as setImageData stores
            // it.
            imageUrls = (List<String>)item.data;
        }
        
        gridAdapter.setImages(imageUrls);
        
        // The pager only displays views that were added to the container, so the page is added
        // before it is returned.
        container.addView(rootView);

        return rootView;
    }
    
    /**
     * Appends rather than replaces, so a second call adds pages after the existing ones. Example:
     * three single URLs plus a four-URL group list give four pages, pages 0 to 2 with one image
     * each and page 3 with four.
     */
    public void setImageData(List<String> imgList, List<String> groupImgList){
        //设置单张图片   
        if(imgList != null && imgList.size() > 0){
            for(String url : imgList){
                ImageItem item = new ImageItem(1);
                item.data = url;
                items.add(item);
            }
        }
        //设置多个合成图片
        if(groupImgList != null && groupImgList.size() > 0){
            ImageItem item = new ImageItem(2);
            item.data = groupImgList;
            items.add(item);
        }
        
        notifyDataSetChanged();
    }

    private void loadImage(TVImageView view, String imgUrl) {
        // The product placeholder is shown until the URL loads.
        view.loadImage(imgUrl, R.drawable.place_holder_product, new CategoryImgViewerImageCallback(this, view));
    }

    private class PreviewImageAdapter extends BaseRecycleViewAdapter {
        /**
         * Raw list of String URLs; it stays null until setImages receives a non-empty list, so
         * getItemCount returns 0 for such a page.
         */
        List images;

        public PreviewImageAdapter(Context context) {
            super(context);
        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = null;
            contentView = inflater.inflate(R.layout.item_image_view, parent, false);
            return new RecycleViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            // The cast assumes each element is a String URL.
            String data = (String) images.get(position);
            TVImageView imageView = (TVImageView) holder.getView(R.id.tv_image_view);
            imageView.setAdjustViewBounds(true);
            loadImage(imageView, data);
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        public void setImages(List images) {
            // Null or empty input keeps the previous list and skips the refresh.
            if (images == null || images.size() == 0) {
                return;
            }
            this.images = images;
            notifyDataSetChanged();
        }
    }
}
