/*
 * Full-screen popup for a size chart, given either as an HTML string shown in a WebView or as rows
 * of cell texts built into a TableLayout inside a ScrollView; the unused view is hidden. Each
 * constructor stores its input and sets isHtml before initView, which branches on it. A null
 * context, an empty-or-zero HTML string or null rows build nothing. An exception thrown while
 * building is logged, so popup can stay null, and show then returns without doing anything.
 */
package com.synerel.vstv.ui.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.BlurLinearLayout;

import java.util.LinkedList;
import java.util.List;

public class SizeChartPopup {

    private Context context;
    private BlurLinearLayout blurContainer;
    private PopupWindow popup;
    private View contentView;

    private String html;
    private LinkedList<LinkedList<String>> rows;

    /**
     * Chooses the branch in initView: the HTML constructor sets it true and the rows constructor
     * sets it false.
     */
    private boolean isHtml = false;
    private TableLayout table;
    /**
     * One LayoutParams object, with a fixed cell width and full height, shared by every table
     * cell.
     */
    private LinearLayout.LayoutParams cellLayoutParams;
    private LinearLayout tableContainer;
    private ScrollView scrollView;
    private WebView webView;

    public SizeChartPopup(Context context, String html) {
        if (context == null || StringUtils.isEmptyOrZero(html)) {
            return;
        }
        isHtml = true;
        this.context = context;
        this.html = html;
        try {
            initView();
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    public SizeChartPopup(Context context, LinkedList<LinkedList<String>> rows) {
        if (context == null || rows == null) {
            return;
        }
        isHtml = false;
        this.context = context;
        this.rows = rows;
        try {
            initView();
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    private void initView() {
        cellLayoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.help_size_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.help_size_layout, null, false);
        blurContainer = (BlurLinearLayout) contentView.findViewById(R.id.empty_container);
        table = (TableLayout) contentView.findViewById(R.id.table_layout);
        tableContainer = (LinearLayout) contentView.findViewById(R.id.table_container);
        webView = (WebView) contentView.findViewById(R.id.web_view);
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
        if (isHtml) {
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            WebSettings webSettings = webView.getSettings();
            // Wide viewport together with overview mode lets the page zoom out to fit the
            // WebView's width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            try {
                // Each replacement changes only the first match and leaves the string unchanged
                // when there is none. The pattern is a regular expression, so the dots in ".table
                // td" match any character. The edits center the first div, turn the ".table td"
                // selector into a list that also styles the table itself, and add a white body
                // text color before the closing style tag.
                html = html.replaceFirst("div", "div align='center' ");
                html = html.replaceFirst(".table td", ".table ,td");
                html = html.replaceFirst("</style>", "body{color: white;} </style>");
                webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                // Color 0 is fully transparent, so the blurred backdrop shows through behind the
                // page.
                webView.setBackgroundColor(0);
            } catch (Exception e) {

            }
        } else {
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // The first row is styled as the header
            boolean header = true;
            for (List<String> list : rows) {
                TableRow row = new TableRow(context);
                View itemView = inflater.inflate(R.layout.help_size_layout_item, null, false);
                LinearLayout container = (LinearLayout) itemView.findViewById(R.id.empty_container);
                // Each string becomes one centered cell. Rows may differ in length, and an empty
                // inner list gives a row with no cells.
                for (String str : list) {
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(cellLayoutParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_main));
                    if (header) {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.help_size_layout_item_header_bg));
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.help_size_layout_item_body_bg));
                        textView.setTextColor(Color.WHITE);
                    }
                    textView.setPadding(0, (int) context.getResources().getDimension(R.dimen.help_size_item_top), 0, (int) context.getResources().getDimension(R.dimen.help_size_item_top));

                    // Empty-or-zero values leave the cell blank, but it still takes up its fixed
                    // width, so later cells in the row do not shift.
                    if (!StringUtils.isEmptyOrZero(str)) {
                        textView.setText(str);
                    }
                    container.addView(textView);
                }
                header = false;
                row.addView(container);
                table.addView(row);
            }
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
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        blurContainer.setBlurredView(parent);
        blurContainer.invalidate();
    }
}
