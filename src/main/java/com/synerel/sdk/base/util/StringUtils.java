/*
 * Null and emptiness checks for strings. One variant can treat the literal text null, in any case,
 * as empty. There is also a numeric zero test.
 */
package com.synerel.sdk.base.util;

public class StringUtils {

    public static boolean isEmpty(String str, boolean containNullStr) {
        // && binds tighter than ||, so the null-text test applies only when containNullStr is
        // true: "NULL" counts as empty with true but not with false.
        return str == null || str.length() == 0 || containNullStr && "null".equalsIgnoreCase(str);
    }

    /**检测字符串是否为空，不判断"null"字符串的情况
     * @param str 字符串
     * @return
     */
    public static boolean isEmpty(String str) {
        return isEmpty(str, false);
    }
    
    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim strips control characters and spaces, so " \t" counts as blank.
        return str == null || str.trim().length() == 0;
    }
    
    /**检测字符串是否为null或者"null"字符串
     * @param s
     * @return 
     */
    public static boolean isNullString(String s){
    	return s == null || "null".equalsIgnoreCase(s);
    }

    /**判断字符串是否为空或者数字0
     * @param str
     * @return 
     */
    public static boolean isEmptyOrZero(String str) {
        return isEmpty(str) || isZero(str);
    }

    public static boolean isZero(String str) {
        boolean yes = false;
        try {
            // A parse failure, including null input, leaves false. "0.00" counts as zero, but "-0"
            // does not, because Float.compare ranks -0.0 below 0.0.
            yes = Float.compare(Float.parseFloat(str), 0) == 0;
        } catch (Exception e) {
        }
        return yes;
    }
}
