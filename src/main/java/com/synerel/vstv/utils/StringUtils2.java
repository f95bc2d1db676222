/*
 * String helpers for display text: empty checks and defaults, whole-number price formatting and a
 * price span, five-character ellipsizing, a fixed share hint, and HTML entity unescaping. The
 * price helpers return "" whenever StringUtils.isEmptyOrZero reports true. Otherwise they truncate
 * through BigDecimal, so input that isn't numeric throws NumberFormatException.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;

import java.math.BigDecimal;

public class StringUtils2 {

    public static boolean isEmpty(String param) {
        return param == null || param.equals("");
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        // A non-empty str always wins. defaultStr is used only when str is empty, and when both
        // are empty the result is "".
        if (isEmpty(str)) {
            str = isEmpty(defaultStr) ? "" : defaultStr;
        }
        return str;
    }

    public static String formatPrice(String price) {
        //价格格式为#,如80
        if (StringUtils.isEmptyOrZero(price)) {
            return "";
        }
        // intValue drops the fraction without rounding: "80.9" gives "￥80".
        return "￥" + (new BigDecimal(price).intValue());
    }

    public static String formatIntPrice(String price) {
        if (StringUtils.isEmptyOrZero(price)) {
            return "";
        }
        return "" + (new BigDecimal(price).intValue());
    }


    public static SpannableString buildDiscountPriceSpan(Context context, String discountPrice) {
        String formatPrice = formatPrice(discountPrice);
        SpannableString ss = new SpannableString(formatPrice);
        if (formatPrice.length() > 0) {
            // Styles only index 0 to 1, which is the "￥" sign that formatPrice puts first. An
            // empty result gets no span.
            ss.setSpan(new TextAppearanceSpan(context, R.style.brand_discount_text), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 截取字符串，最多保留5个字符和一个省略号
     */
    public static String ellipsize(String text) {
        // Exactly five characters stay unchanged. "abcdefg" becomes "abcde...", and null is
        // returned as null.
        if (text != null && text.length() > 5) {
            text = text.substring(0, 5) + "...";
        }
        return text;
    }

    public static Spanned getShareHintText() {
        // Html.fromHtml turns the font tags into color spans on the returned text.
        return Html.fromHtml("请使用 <font color=\"#00ff00\">微信</font> <font color=\"#FFFFFF\">\"扫一扫\"</font> 来购买商品");
    }

    private static char charAtOrSpace(String str, int idx) {
        // The space stands in past either end. It matches none of the entity letters, so an entity
        // cut off at the end of the string is kept as a plain '&' followed by its characters.
        return idx >= 0 && idx < str.length() ? str.charAt(idx) : ' ';
    }

    public static String unescapeHtml(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); ++i) {
            char c0 = str.charAt(i);
            // Only the listed named entities and four numeric forms are decoded. Anything else
            // appends '&' and leaves the following characters to later passes of the loop, so
            // "&copy;" stays as written.
            if (c0 == '&') {
                char c1 = charAtOrSpace(str, i + 1);
                char c2 = charAtOrSpace(str, i + 2);
                char c3 = charAtOrSpace(str, i + 3);
                char c4 = charAtOrSpace(str, i + 4);
                char c5 = charAtOrSpace(str, i + 5);
                if (c1 == 'a' && c2 == 'm' && c3 == 'p' && c4 == ';') {
                    sb.append("&");
                    // Moves i onto the ';', and the loop's ++i steps past it. Example: "&lt;b"
                    // becomes "<b".
                    i += 4;
                } else if (c1 == 'l' && c2 == 't' && c3 == ';') {
                    sb.append("<");
                    // i lands on the ';', and ++i then moves past it: "a&lt;b" gives "a<b".
                    i += 3;
                } else if (c1 == 'g' && c2 == 't' && c3 == ';') {
                    sb.append(">");
                    i += 3;
                } else if (c1 == 'q' && c2 == 'u' && c3 == 'o' && c4 == 't' && c5 == ';') {
                    sb.append("\"");
                    i += 5;
                } else if (c1 == 'a' && c2 == 'p' && c3 == 'o' && c4 == 's' && c5 == ';') {
                    sb.append("'");
                    i += 5;
                } else if (c1 == '#' && c5 == ';') {
                    if (c2 == '0' && c3 == '3' && c4 == '9') {
                        sb.append('\'');
                        i += 5;
                    } else if (c2 == '0' && c3 == '3' && c4 == '4') {
                        sb.append('"');
                        i += 5;
                    } else if (c2 == '0' && c3 == '6' && c4 == '3') {
                        sb.append('?');
                        i += 5;
                    } else if (c2 == '0' && c3 == '9' && c4 == '2') {
                        sb.append('\\');
                        i += 5;
                    } else {
                        sb.append("&");
                    }
                } else {
                    sb.append("&");
                }
            } else {
                sb.append(c0);
            }
        }
        return sb.toString();
    }

    public static void setHtmlText(Context context, TextView textView, String text) {
        // Parsing as HTML and taking the plain string drops all tags and decodes entities before
        // the text is shown.
        text = Html.fromHtml(text).toString();
        if (StringUtils.isEmptyOrZero(text)) {
            text = "";
        }
        textView.setText(text);
    }


}
