/*
 * One search recommendation entry with keyword, name and type.
 */
package com.synerel.vstv.data.response;

public class SearchRecommandResponseItem
{
    public String keyword;
    public String name;
    public String type;
}
