/*
 * Records page visits as PageParam objects and sends them through Statistics. enter stamps the
 * start time, resolves any pending origin and sends at once, unless the page was constructed with
 * wait_property; in that case the first property call sends it. The static origin methods mark a
 * pending source that the next qualifying enter picks up within time windows. Each build stores
 * the page id in last_page_id, which CpEvent attaches to later events. hold and retrieve keep
 * pages in a static tag map in the same way CpEvent does.
 */
package com.synerel.sdk.statistics;

import android.os.SystemClock;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.PageParam;
import com.synerel.sdk.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class CpPage {
    public static String current_page;

    static String last_page_id;

    private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();

    /**
     * origin, orgTarget and orgMarkTime hold a pending source, set by the static origin methods
     * and read by getOrigin.
     */
    private static int origin;

    private static String orgTarget;

    private static long orgMarkTime;

    protected String page;
    protected String property;
    protected boolean status = true;
    protected String status_description;
    private String page_origin;
    protected String start_time;

    private Object tag; //持有对象
    private int org = -99;   //页面来源

    private boolean wait_property = false;

    public CpPage(String page) {
        this(page, false);
    }

    public CpPage(String page, boolean wait_property) {
        this.page = page;
        this.wait_property = wait_property;
    }

    /**
     * If there is no target, or the target is 3000 ms old or older, the origin is taken only when
     * it was marked less than 500 ms ago; otherwise it is taken only when the target equals this
     * page name. For example, origin(5, "detail") followed 1200 ms later by enter on "detail" sets
     * org to 5, while enter on "list" leaves org unchanged.
     */
    private void getOrigin() {
        if (null == orgTarget || SystemClock.uptimeMillis() - orgMarkTime >= 3000) {
            if (SystemClock.uptimeMillis() - orgMarkTime < 500) {
                org = origin;
                orgTarget = null;
            }
        } else if (orgTarget.equals(page)) {
            org = origin;
            orgTarget = null;
        }
    }

    public static void rename(CpPage page, String name) {
        if (null != page)
            page.page = name;
    }

    public static void status(CpPage page, boolean ok) {
        if (null != page)
            page.status = ok;
    }

    public static void describe(CpPage page, Object descri) {
        if (null != page)
            page.status_description = String.valueOf(descri);
    }

    public static void enter(CpPage page) {
        if (null != page) {
            page.getOrigin();
            // 1.首先响应入口时间
            page.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            // 2.非等待属性值则提交一次page no.enter
            if (!page.wait_property)
                page.push();
            // current_page is updated after the record is sent.
            CpPage.current_page = page.page;
        }
    }

    /**
     * Builds from this instance, not from the argument, which only stops the call when it is null;
     * the impression property is attached before sending.
     */
    public void pushExposure(CpPage page, String impression_property) {
        if (null != page) {
            PageParam param = build();
            if (null != param) {
                param.impression_property = impression_property;
                release();
                summit(param);
            }
        }
    }

    /**
     * When sending was deferred, the first property call sends the record; later calls only update
     * the field.
     */
    public static void property(CpPage page, Object obj) {
        if (null != page) {
            page.property = String.valueOf(obj);
            if (page.wait_property) {
                page.wait_property = false;
                page.push();
            }
        }
    }


    /**
     * A page already held under this tag is detached, so that its release cannot remove the new
     * entry.
     */
    public static void hold(CpPage page, Object tag) {
        if (null != tag && null != page) {
            CpPage last = cp_holder.put(tag, page);
            if (null != last)
                last.tag = null;
            page.tag = tag;
        }
    }

    /**
     * Removes every given tag's entry and returns only the first page found.
     */
    public static CpPage retrieve(Object... obs) {
        CpPage result = null;
        if (null != obs && obs.length > 0) {
            for (int k = 0; k < obs.length; k++) {
                if (null != obs[k]) {
                    CpPage page = cp_holder.remove(obs[k]);
                    if (null != page) {
                        page.tag = null;
                        if (null == result)
                            result = page;
                    }
                }
            }
        }
        return result;
    }

    public static void origin(int org) {
        CpPage.origin = org;
        CpPage.orgMarkTime = SystemClock.uptimeMillis();
    }

    public static void origin(int org, String orgTarget) {
        CpPage.origin = org;
        CpPage.orgTarget = orgTarget;
        CpPage.orgMarkTime = SystemClock.uptimeMillis();
    }

    /**
     * Copied into page_origin on every later build of this page.
     */
    public static void setOrigin(String page_origin, CpPage page) {
        page.page_origin = page_origin;
    }

    private static void summit(PageParam param) {
        Statistics.getInstance().Record(param);
    }

    private static String formalValue(String str) {
        if (null != str && str.length() > 0)
            return str;
        return null;
    }

    private void push() {
        PageParam param = build();
        if (null != param) {
            release();
            summit(param);
        }
    }

    /**
     * Unlike CpEvent's release, it leaves start_time set, so the page can be built and sent again.
     */
    private void release() {
        if (null != tag) {
            cp_holder.remove(tag);
            tag = null;
        }
    }

    /**
     * page_id joins the name and the start time, for example "home_1050"; it is stored in
     * last_page_id on every build, so events recorded afterwards carry this page's id.
     */
    private PageParam build() {
        PageParam param = null;
        if (null != page) {
            param = new PageParam();
            param.page = page;
            param.page_propety = formalValue(property);
            param.page_origin = page_origin;
            param.page_start_time = start_time;
            param.page_id = page + "_" + start_time;  //page + 入口时间
            CpPage.last_page_id = param.page_id;
            // common
            param.channel = formalValue(CpConfig.channel);
            param.userid = formalValue(CpConfig.userid);
            param.vipruid = formalValue(CpConfig.vipruid);
            param.user_class = formalValue(CpConfig.user_class);
            param.user_group = formalValue(CpConfig.user_group);
            param.app_name = CpConfig.app_name;
            param.app_version = Utils.getVersion();
            param.warehouse = CpConfig.warehouse;
            param.location = formalValue(CpConfig.location);
            param.status = status ? "1" : "0";
            param.status_descrit = status_description;
        }
        return param;
    }

}
