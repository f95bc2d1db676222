/*
 * One classification entry for a filter, with its name and third-level id.
 */
package com.synerel.vstv.data.response;

public class FilterClassifyResult {

    public String name;         // 分类名称
    public String cat_id3;      // 三级分类id
}
