/*
 * Tests two static helpers away from any screen. ProductSizeDetailService.getSizeArrayInfo turns a
 * JSON size chart into rows, or returns null when the chart is not a non-empty rectangle.
 * PurchaseFragment.filterSizesByGroup keeps the sizes of one gid in input order, or returns null
 * when none of them can be bought.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.data.ProductSizeDetailService;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.ui.product.fragment.PurchaseFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the detail and purchase pages apply to a product's sizes and size chart. */
@RunWith(RobolectricTestRunner.class)
public class ProductSizeRulesTest {

    /**
     * Builds a size with only the fields the filter reads: gid, name, leavings and buyNumMin.
     */
    private static ProductSize size(String gid, String name, int leavings, int buyNumMin) {
        ProductSize s = new ProductSize();
        s.gid = gid;
        s.name = name;
        s.leavings = leavings;
        s.buyNumMin = buyNumMin;
        return s;
    }

    @Test
    public void aSizeChartIsOnlyARectangularTable() throws Exception {
        LinkedList<LinkedList<String>> chart = ProductSizeDetailService.getSizeArrayInfo(
                new JSONArray("[[\"尺码\",\"胸围(cm)\"],[\"S\",\"84\"],[\"M\",\"88\"]]"));
        // Each inner array becomes one row, the header row included.
        assertEquals(Arrays.asList(Arrays.asList("尺码", "胸围(cm)"), Arrays.asList("S", "84"), Arrays.asList("M", "88")), chart);

        // A row shorter than the header makes the whole chart null, not a trimmed one.
        assertNull(ProductSizeDetailService.getSizeArrayInfo(new JSONArray("[[\"尺码\",\"胸围(cm)\"],[\"S\"]]")));
        assertNull(ProductSizeDetailService.getSizeArrayInfo(new JSONArray("[[],[]]")));
        assertNull(ProductSizeDetailService.getSizeArrayInfo(new JSONArray("[]")));
        // An array whose elements are not arrays is rejected.
        assertNull(ProductSizeDetailService.getSizeArrayInfo(new JSONArray("[\"S\"]")));
    }

    @Test
    public void thePurchaseGetsTheProductsSizesOnlyWhileOneCanBeBought() {
        ProductSize s = size("2001", "S", 0, 1);
        ProductSize m = size("2001", "M", 3, 1);
        ProductSize other = size("2002", "S", 5, 1);
        // S has 0 left yet is kept, because M (3 left, minimum 1) can be bought. The size of gid
        // 2002 is dropped, and order follows the input.
        assertArrayEquals(new ProductSize[] {s, m}, PurchaseFragment.filterSizesByGroup(new ProductSize[] {s, other, m}, "2001"));

        // below the minimum order counts as sold out
        ProductSize l = size("2001", "L", 1, 2);
        // S has 0 left against a minimum of 1, and L has 1 left against a minimum of 2, so no size
        // qualifies and the result is null.
        assertNull(PurchaseFragment.filterSizesByGroup(new ProductSize[] {s, l, other}, "2001"));
        assertNull(PurchaseFragment.filterSizesByGroup(new ProductSize[] {other}, "2001"));
        // A null array gives null rather than an exception.
        assertNull(PurchaseFragment.filterSizesByGroup(null, "2001"));
    }
}
