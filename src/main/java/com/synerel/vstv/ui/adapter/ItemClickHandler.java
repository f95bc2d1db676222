/*
 * Click listener for one bottom-nav item: clears the item's image background, then asks the
 * hosting ChoiceProductDetailActivity to select this section.
 */
package com.synerel.vstv.ui.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.product.ChoiceProductDetailActivity;
import com.synerel.vstv.view.TVImageView;

class ItemClickHandler implements View.OnClickListener {

    ProductDetailRecyclerAdapter adapter;
    int position;

    ItemClickHandler(ProductDetailRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.imageViews.get(position).setBackgroundDrawable(adapter.context.getResources().getDrawable(R.color.transparent));

        try {
            // The activity is held weakly and may be gone; any exception from the call is printed
            // and not passed on.
            if (adapter.activityRef.get() != null)
                ((ChoiceProductDetailActivity) adapter.activityRef.get()).selectSection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
