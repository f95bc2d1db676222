/*
 * Shows product properties as name/value pairs in a full-screen popup over a blurred view of the
 * parent. The constructor builds the whole table at once and creates the PopupWindow. With a null
 * context or a null or empty array it builds nothing, which leaves popup null so that show returns
 * at once.
 */
package com.synerel.vstv.ui.product.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.view.BlurLinearLayout;

public class PropertiesPopup {

    private Context context;
    private BlurLinearLayout blurContainer;
    private PopupWindow popup;
    private View contentView;
    private NormalProductDetail.ItemProperties[] properties;

    public PropertiesPopup(Context context, NormalProductDetail.ItemProperties[] properties) {
        if (context == null || properties == null || properties.length == 0) {
            return;
        }
        this.context = context;
        this.properties = properties;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.help_param_layout, null, false);
        blurContainer = (BlurLinearLayout) contentView.findViewById(R.id.empty_container);
        TableLayout tableLayout = (TableLayout) contentView.findViewById(R.id.table_layout);

        // Two properties are placed in each table row
        int i = 0;
        int length = properties.length;
        // i advances once after the first slot and again after the row, so 5 properties give rows
        // (0,1), (2,3) and (4). An odd last row fills only the first slot and leaves the second
        // slot's views as the item layout defines them.
        while (i < length) {
            NormalProductDetail.ItemProperties property = properties[i];
            View item = inflater.inflate(R.layout.help_param_layout_item, null, false);
            View name1 = item.findViewById(R.id.txt_name_one);
            ((TextView) item.findViewById(R.id.txt_name_one)).setText(property.name);
            ((TextView) item.findViewById(R.id.txt_value_one)).setText(property.value);

            i++;

            if (i < length) {
                property = properties[i];
                ((TextView) item.findViewById(R.id.txt_name_two)).setText(property.name);
                ((TextView) item.findViewById(R.id.txt_value_two)).setText(property.value);
                // The first name view is made visible only in rows that have a second property; a
                // one-property row keeps the visibility set in the item layout.
                name1.setVisibility(View.VISIBLE);
            }


            TableRow row = new TableRow(context);
            row.addView(item);
            tableLayout.addView(row);
            i++;
        }

        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopWindowCenterAnim);
    }

    public void show(View parent) {
        if (parent == null || popup == null) {
            return;
        }
        // The window is shown before the blur source is set, and invalidate redraws the container
        // with the parent blurred behind it.
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        blurContainer.setBlurredView(parent);
        blurContainer.invalidate();
    }

}
