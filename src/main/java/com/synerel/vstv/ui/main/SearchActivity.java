/*
 * Drives a search page. A grid of letter and digit keys built in code edits a keyword, and each
 * change either resets the page or starts a suggestion request whose callback fills the result
 * list. Hot words and recommended items are requested once in onCreate and laid out in rows sized
 * from searchContentWidth. setSearchState chooses which of five content layouts is visible and
 * records the state, so later callbacks such as showHotWords can tell whether the idle view is
 * still on screen. Focus and click handling is handed to small listener classes that keep a
 * reference to this activity.
 */
package com.synerel.vstv.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.HotWord;
import com.synerel.vstv.data.model.RecommendItem;
import com.synerel.vstv.data.response.SearchRecommandResponseItem;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.adapter.SearchResultRecyclerViewAdapter;
import com.synerel.vstv.utils.NetworkUtils;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.HomeItemContainer;
import com.synerel.vstv.view.TVButton;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.VerticalRecyclerView;

public class SearchActivity extends BaseActivity
        implements View.OnClickListener {

    TextView searchInputText;
    View searchHintView;
    TVFocusView focusView;
    VerticalRecyclerView resultRecyclerView;
    SearchResultRecyclerViewAdapter resultAdapter;
    /**
     * setKeyword compares new text against this value and skips all work when they are equal.
     */
    String keyword = "";
    /**
     * Holds the last state passed to setSearchState. showHotWords refreshes the idle view only
     * while this is still NO_SEARCH.
     */
    SearchState searchState = SearchState.NO_SEARCH;

    View recommendLayout;
    LinearLayout hotWordsLayout;
    View loadingLayout;
    View emptyResultLayout;

    /**
     * Width left beside the keyboard. It sets the size of hot-word buttons and recommend items.
     */
    int searchContentWidth;

    /**
     * Becomes true once hot words are laid out. Until then NO_SEARCH shows the loading layout
     * instead of the recommend and hot-word layouts.
     */
    boolean hasHotWords = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is not an activity, such as
     * the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        searchInputText = (TextView) findViewById(R.id.search_input_show_TV);
        searchHintView = findViewById(R.id.search_input_hint_TV);
        focusView = (TVFocusView) findViewById(R.id.main_focusView);
        resultRecyclerView = (VerticalRecyclerView) findViewById(R.id.search_result_CV);
        resultRecyclerView.setSpanConfig(1, 0, 200);
        resultAdapter = new SearchResultRecyclerViewAdapter(this);
        resultAdapter.setFocusView(focusView);
        TVListFocusBorder listFocusBorder = new TVListFocusBorder(activityContext,
                resultRecyclerView);
        listFocusBorder.setCircular(true);
        listFocusBorder.setBorderResource(R.drawable.focus_rect_white_border);
        listFocusBorder.setSpaceSize(AppInstance.spaceSize);
        listFocusBorder.show();
        resultRecyclerView.setAdapter(resultAdapter);

        // Builds the key grid and wires the clear and delete buttons. The P key requests focus
        // while it is being created.
        setupKeyboard();
        // Starts the hot-word and recommendation requests. Their callbacks lay out views using the
        // layout fields assigned below and searchContentWidth.
        loadHotWords();
        loadRecommend();

        recommendLayout = findViewById(R.id.search_recommand_layout);
        hotWordsLayout = (LinearLayout) findViewById(R.id.search_hot_words_layout);
        emptyResultLayout = findViewById(R.id.search_result_empty_layout);
        loadingLayout = findViewById(R.id.search_loading_data_layout);

        // Needs the four layouts looked up just above. With no hot words yet, this shows the
        // loading layout.
        setSearchState(SearchState.NO_SEARCH);
        // Example: a 1920 px screen, a 600 px keyboard, 40 px left padding counted three times and
        // a 50 px hot-word margin give 1920 - 600 - 120 - 50 = 1150 px.
        searchContentWidth = ScreenUtils.getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.search_keyboard_width)
                - getResources().getDimensionPixelSize(R.dimen.app_screen_padding_left) * 3
                - getResources().getDimensionPixelSize(R.dimen.search_hot_work_layout_margin_left);

        // Registers SearchEmptyLayoutPositioner as a global layout listener on the result list's
        // view tree, so it runs on each layout pass.
        setupResultLayoutListener();
    }

    /**
     * Hides all five content layouts first, so each case only turns on what it needs. Without
     * this, a layout from the previous state could stay visible.
     */
    void setSearchState(SearchState state) {
        resultRecyclerView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        hotWordsLayout.setVisibility(View.GONE);
        emptyResultLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        switch (state) {
            case NO_SEARCH:
                // Before showHotWords has run, the idle state shows the loading layout rather than
                // empty recommend and hot-word areas.
                if (hasHotWords) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    hotWordsLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case SEARCHING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            // An empty result keeps the hot-word layout visible next to the empty message.
            case RESULT_EMPTY:
                emptyResultLayout.setVisibility(View.VISIBLE);
                hotWordsLayout.setVisibility(View.VISIBLE);
                break;
            case RESULT_DISPLAY:
                resultRecyclerView.setVisibility(View.VISIBLE);
                break;
            // A network error brings back the idle recommend and hot-word layouts and also asks
            // NetworkUtils to show its error.
            case NETWORK_ERROR:
                recommendLayout.setVisibility(View.VISIBLE);
                hotWordsLayout.setVisibility(View.VISIBLE);
                NetworkUtils.showNetworkError(this);
                break;
        }
        // The state is recorded after the views change. showHotWords reads it to decide whether to
        // reapply the idle view.
        searchState = state;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.enterPage("page_viptv_search_word_list");
    }

    /**
     * Handles only the clear and delete buttons wired in setupKeyboard. Letter and digit keys use
     * KeywordClickListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_key_clean:
                // Goes through setKeyword, which returns early if the keyword is already empty.
                setKeyword("");
                break;
            case R.id.search_key_delete:
                // Delete does nothing on an empty keyword. Otherwise it drops the last character,
                // so AB becomes A.
                if (keyword.length() > 0) {
                    setKeyword(keyword.substring(0, keyword.length() - 1));
                }
                break;
        }
    }

    /**
     * The result list gets each key first and consumes it when it returns true. Only otherwise
     * does the activity's default key handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (resultRecyclerView != null && resultRecyclerView.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every keyword change goes through here. Identical text is ignored; any other change updates
     * the shown text, the hint, the state and the search request together.
     */
    void setKeyword(String keyword) {
        if (keyword.equals(this.keyword)) {
            return;
        }
        this.keyword = keyword;
        // only the last 9 characters fit into the input view
        if (this.keyword.length() <= 9) {
            searchInputText.setText(this.keyword);
        } else {
            // Example: an 11-character keyword ABCDEFGHIJK shows CDEFGHIJK, the substring from
            // index 2 to 11.
            searchInputText.setText(this.keyword
                    .substring(this.keyword.length() - 9, this.keyword.length()));
        }
        // Emptying the keyword clears the result list and returns to the idle state, with no
        // search sent.
        if (this.keyword.length() == 0) {
            searchInputText.setVisibility(View.GONE);
            searchHintView.setVisibility(View.VISIBLE);
            showSearchResults(null);
            setSearchState(SearchState.NO_SEARCH);
        } else {
            searchInputText.setVisibility(View.VISIBLE);
            searchHintView.setVisibility(View.GONE);
            // SEARCHING shows only the loading layout. The request below is given this keyword
            // along with its callback.
            setSearchState(SearchState.SEARCHING);
            DataService.getSearchSuggest(this, this.keyword,
                    new SearchResultCallback(this, keyword));
        }
    }

    /**
     * Replaces the adapter's items, resets the list's scroll, then calls scrollTo with the new
     * item count.
     */
    void showSearchResults(SearchRecommandResponseItem[] data) {
        resultAdapter.setItems(data);
        resultRecyclerView.resetScroll();
        resultRecyclerView.scrollTo(resultAdapter.getItemCount());
    }

    void setupResultLayoutListener() {
        ViewTreeObserver vto = resultRecyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SearchEmptyLayoutPositioner(this));
    }

    /**
     * Builds the six-column key grid in code. Clear and delete are existing views that only get a
     * height and a click listener here.
     */
    void setupKeyboard() {
        String[] keywords = new String[]{
                "A", "B", "C", "D", "E", "F",
                "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X",
                "Y", "Z", "1", "2", "3", "4",
                "5", "6", "7", "8", "9", "0",
        };
        // 36 keys give 36 / 6 + 1 = 7 rows. The bound check in the inner loop ends a row once the
        // index passes the last key, so the seventh row gets no keys.
        int row = keywords.length / 6 + 1;
        // Shares the keyboard width among six keys after five gaps. For example, a 600 px width
        // and a 12 px interval give (600 - 60) / 6 = 90 px. Height equals width, so keys are
        // square.
        int keywordWidth = (getResources().getDimensionPixelSize(R.dimen.search_keyboard_width)
                - getResources().getDimensionPixelSize(R.dimen.search_key_interval_left) * 5) / 6;
        int keywordHeight = keywordWidth * 1;
        int keywordMarginLeft = getResources().getDimensionPixelSize(
                R.dimen.search_key_interval_left);
        int keywordMarginTop = getResources().getDimensionPixelSize(R.dimen.search_key_interval_top);
        int specialButtonHeight = getResources().getDimensionPixelSize(
                R.dimen.search_special_button_half_height) * 2;
        // Both special buttons get twice the half-height dimension as their height and send clicks
        // to onClick.
        int[] ids = new int[]{R.id.search_key_clean, R.id.search_key_delete};
        for (int id : ids) {
            View deleteButton = findViewById(id);
            deleteButton.setOnClickListener(this);
            deleteButton.getLayoutParams().height = specialButtonHeight;
        }

        LinearLayout keysLayout = (LinearLayout) findViewById(R.id.search_keyboard_layout);


        KeywordClickListener listener = new KeywordClickListener(this);
        ScaleFocusListener scaleListener = new ScaleFocusListener(this);

        // Replaces the interval read above with the width left after six keys, divided by six.
        // With the numbers above this is (600 - 540) / 6 = 10 px. The first and last keys use it
        // on their outer side, and inner sides use half of it.
        keywordMarginLeft = (getResources().getDimensionPixelSize(
                R.dimen.search_keyboard_width) - keywordWidth * 6) / 6;
        for (int i = 0; i < row; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                // Only the first row gets a top margin of its own, half the vertical interval.
                // Every key also carries half that interval above and below.
                params.topMargin = keywordMarginTop/2;
            }
            keysLayout.addView(layout, params);
            for (int j = 0; j < 6; j++) {
                if (i * 6 + j >= keywords.length) {
                    break;
                }
                TextView key = new TextView(this, null, R.style.textview_black);
                key.setText(keywords[i * 6 + j]);
                key.setTextColor(getResources().getColor(R.color.white));
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_title));
                key.setFocusable(true);
                key.setGravity(Gravity.CENTER);
                key.setOnClickListener(listener);
                key.setOnFocusChangeListener(scaleListener);
                key.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_circle_main_gray_sel));
                // P is the only key that requests focus as it is built, which places the initial
                // focus on the keyboard.
                if (key.getText().equals("P")) {
                    key.requestFocus();
                }
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                        keywordWidth, keywordHeight);
                if (j == 0) {
                    keyParams.setMargins(keywordMarginLeft, keywordMarginTop/2,
                            keywordMarginLeft/2, keywordMarginTop/2);
                } else if (j == 5) {
                    keyParams.setMargins(keywordMarginLeft/2, keywordMarginTop/2,
                            keywordMarginLeft, keywordMarginTop/2);
                } else {
                    keyParams.setMargins(keywordMarginLeft/2, keywordMarginTop/2,
                            keywordMarginLeft/2, keywordMarginTop/2);
                }
                layout.addView(key, keyParams);
            }
        }
    }

    /**
     * Passes null as the first argument, while the search request passes this activity.
     */
    void loadHotWords() {
        DataService.getSearchHotWord(null, new HotWordsCallback(this));
    }

    /**
     * Null or empty input is replaced by three fixed default words, so buttons are always built
     * from at least three words.
     */
    void showHotWords(HotWord[] items) {
        if (items == null || items.length == 0) {
            items = new HotWord[3];
            for (int i = 0; i < items.length; i++) {
                HotWord item = new HotWord();
                items[i] = item;
                if (i == 0) {
                    item.words = "衬衫";
                } else if (i == 1) {
                    item.words = "上衣";
                } else {
                    item.words = "连衣裙";
                }
            }
        }
        int width = searchContentWidth;
        // Marks hot words as present. If the page is still idle, NO_SEARCH is applied again so the
        // loading layout gives way to the recommend and hot-word layouts; any other state is left
        // alone.
        hasHotWords = true;
        if (searchState == SearchState.NO_SEARCH) {
            setSearchState(SearchState.NO_SEARCH);
        }
        int interval = getResources().getDimensionPixelSize(R.dimen.search_key_interval_top);
        // Three buttons per row share the width after two gaps. For example, a width of 1150 and
        // an interval of 30 give (1150 - 60) / 3 = 363 px.
        int itemWidth = (width - interval * 2) / 3;
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.button_small_height);
        // Always builds three rows, so at most nine words are shown. With the three default words,
        // only the first row gets buttons.
        for (int i = 0; i < 3; i++) {
            // The first row uses 1.3 times the interval as its top margin, so 30 becomes 39. Row
            // height adds this margin to the button height.
            int margin = i == 0 ? (int) (interval * 1.3) : interval;
            LinearLayout rows = new LinearLayout(activityContext);
            rows.setOrientation(LinearLayout.HORIZONTAL);
            rows.setFocusable(false);
            // Rows take no focus themselves and let their buttons take it. Children are not
            // clipped, so a focused button can draw past the row's bounds.
            rows.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            rows.setClipToPadding(false);
            rows.setClipChildren(false);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight + margin);
            for (int j = 0; j < 3; j++) {
                if (i * 3 + j >= items.length) {
                    break;
                }
                TVButton button = new TVButton(activityContext, null, R.style.textview_hot_word);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.button_rect_main_white_border_main_sel);
                button.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        itemWidth, itemHeight);
                if (j == 0) {
                    params.setMargins(0, margin, 0, 0);
                } else {
                    params.setMargins(interval, margin, 0, 0);
                }
                final HotWord hotWord = items[i * 3 + j];
                button.setText(hotWord.words);
                // Each button gets its own focus listener, which feeds the shared focus view, and
                // a click listener bound to its word.
                button.setOnFocusChangeListener(new HotWordFocusListener(this));
                button.setOnClickListener(new HotWordClickListener(this, hotWord));
                rows.addView(button, params);
            }
            hotWordsLayout.addView(rows, rowParams);
        }
    }

    void loadRecommend() {
        DataService.getSearchRecommend(null, new RecommendCallback(this));
    }

    /**
     * Shows at most the first four items. With null or no items it returns before the products
     * layout or the title is made visible.
     */
    void showRecommend(RecommendItem[] items) {
        LinearLayout productsLayout = (LinearLayout) findViewById(
                R.id.search_recommend_products_layout);
        int width = searchContentWidth;
        // Example: 6 items give 4, 2 items give 2, and null gives 0.
        int length = items == null ? 0 : items.length > 4 ? 4 : items.length;
        if (length == 0) {
            return;
        }
        productsLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.search_recommend_title).setVisibility(View.VISIBLE);
        int interval = getResources().getDimensionPixelSize(R.dimen.search_key_interval_top);
        int margin = (int) (interval * 1.3f);
        // Four items share the width after three gaps. For example, a width of 1150 and an
        // interval of 30 give (1150 - 90) / 4 = 265 px.
        int itemWidth = (width - interval * 3) / 4;
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        for (int i = 0; i < length; i++) {
            RecommendItem item = items[i];
            View productItem = inflater.inflate(R.layout.list_item_search_recommend_layout, productsLayout, false);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams
                    (itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                itemParams.setMargins(0, margin, 0, 0);
            } else {
                itemParams.setMargins(interval, margin, 0, 0);
            }
            // Items of type 2 open a brand list on click. Every other type gets a vertical price
            // block and uses RecommendItemClickListener2.
            if (item.recommendType == 2) {
                productItem.setOnClickListener(new RecommendItemClickListener(this, item));
            } else {
                LinearLayout bottomTxtContainer = (LinearLayout)productItem.findViewById(R.id.bottom_txt_container);
                bottomTxtContainer.setOrientation(LinearLayout.VERTICAL);

                TextView singlePriceMarketView = (TextView) productItem.findViewById(R.id.list_item_search_recommend_product_price_market);
                TextView singlePriceVipView = (TextView) productItem.findViewById(R.id.list_item_search_recommend_product_price_vip);
                singlePriceVipView.setText(StringUtils2.formatPrice(item.maxVipshopPrice));
                // The market price is drawn struck through and anti-aliased. setFlags replaces all
                // of the paint's existing flags with these two.
                singlePriceMarketView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                singlePriceMarketView.setText(StringUtils2.formatPrice(item.maxMarketPrice));
                // Shifts the market price right by 15/40 of the margin. With integer math, a
                // margin of 39 gives 585 / 40 = 14 px.
                singlePriceMarketView.setTranslationX(margin*15/40);

                productItem.setOnClickListener(new RecommendItemClickListener2(this, item));
            }
            TVImageView image = (TVImageView) productItem.findViewById(R.id.list_item_search_recommend_image);
            // Keeps a 226 to 282 width-to-height ratio. For example, a 265 px wide item gets
            // (int)(265 * 282 / 226) = 330 px.
            image.getLayoutParams().height = (int) (itemWidth * 282f / 226);
            image.loadImage(item.image, R.drawable.placeholder_list_product_small);

            // The inflated item root must be a HomeItemContainer, because the scale call after the
            // focus listener casts to that type and would otherwise throw ClassCastException.
            productItem.setFocusable(true);
            productItem.setOnFocusChangeListener(new SearchItemFocusListener(this));
            ((HomeItemContainer) productItem).setScale(1.1f);
            productsLayout.addView(productItem, itemParams);
        }
    }

    /**
     * Each value selects one set of visible layouts in setSearchState.
     */
    enum SearchState {
        NO_SEARCH, SEARCHING, RESULT_EMPTY, RESULT_DISPLAY, NETWORK_ERROR
    }
}
