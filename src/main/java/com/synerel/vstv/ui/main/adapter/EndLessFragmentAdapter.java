/*
 * Pager adapter that shows banner images as an endless loop. Whenever there are items it reports
 * Integer.MAX_VALUE pages and maps each page position onto the items with a modulo. Each page
 * inflates a banner layout and loads its image, and live views are cached by position so callers
 * can fetch them. setItems must run before any page is created, because it supplies the inflater.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.TVImageView;

import java.util.HashMap;

public class EndLessFragmentAdapter extends PagerAdapter {
    private static boolean debugEnabled = false;
    PlateItemInfo[] items;
    LayoutInflater inflater;
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public View getCachedView(int position) {
        View v = null;
        if (position >= 0) {
            if (viewCache.containsKey(position)) {
                if (debugEnabled) {
                    Logger.debug("get exist fragment " + position + ", in cached = " + viewCache.size());
                }
                v = viewCache.get(position);
            } else {
                if (debugEnabled) {
                    Logger.warn("fail to get cache item " + position + ", in cached = " + viewCache.size());
                }
            }
        }
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        // With no items, every page is reported as gone so the pager drops it; otherwise the
        // default behaviour keeps pages in place.
        if (items == null) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.main_ad_layout, container, false);
        container.addView(view);
        ((TVImageView) view.findViewById(R.id.main_ad_fisrt_img))
                .loadImage(items[position % items.length].image, R.drawable.placeholder_banner);
        if (debugEnabled) {
            Logger.debug("instantiateItem " + position + ", in cached = " + viewCache.size());
        }
        viewCache.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (debugEnabled) {
            Logger.info("destroyItem " + position + ", in cached = " + viewCache.size());
        }
        container.removeView((View) object);
        viewCache.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Null or empty items give zero pages, so instantiateItem is not asked to index an empty
        // array.
        return items == null || items.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    public void setItems(Context context, PlateItemInfo[] items) {
        // The cache is cleared because its positions refer to views built from the old items.
        viewCache.clear();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }
}
