/*
 * Orders parameters by their string forms; a null on either side compares as equal.
 */
package com.synerel.sdk.api;

import java.util.Comparator;

/**按字符串值比较,任一为null时视为相等
 */
class ParamComparator implements Comparator<Object> {
    final ApiConfig config;

    ParamComparator(ApiConfig config) {
        this.config = config;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        // String.valueOf makes every value compare as text, so the number 10 sorts before 9.
        String left = String.valueOf(o1);
        String right = String.valueOf(o2);
        return left.compareTo(right);
    }

}
