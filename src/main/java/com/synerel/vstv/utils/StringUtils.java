/*
 * String helpers: zero-padding, wrapping in full-width parentheses, and coloring part of a string.
 */
package com.synerel.vstv.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 此处函数都是和context，view无关的。
 */

public class StringUtils {
    /**
     * Paired by index with htmlChars; the last entry is a regex for other 2–8 character entities,
     * paired with an empty string.
     */
    private static final String[] htmlEntities = { "&quot;", "&amp;", "&lt;", "&gt;", "&nbsp;",
        // 更多未作处理的
        "&(#|\\w){2,8};" };

    private static final String[] htmlChars = { "\"", "&", "<", ">", " ",
        // 更多未作处理的
        "" };

    public static String formatTwoDigits(int digit) {
        // For example, 5 gives "05" and 123 gives "123".
        return String.format("%02d", digit);
    }

    public static String wrapFullWidthParens(String str) {
        StringBuilder sb = new StringBuilder("（");//汉字double char;
        // Returns null when the shared isEmptyOrZero check holds; otherwise "abc" becomes "（abc）".
        return com.synerel.sdk.base.util.StringUtils.isEmptyOrZero(str) ? null
        : sb.append(str).append("）").toString();
    }

    public static SpannableString colorSpan(final String string, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(string);
        // Colors the characters from start up to, but not including, end; indices outside the
        // string make setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(color), start,
            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
