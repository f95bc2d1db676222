/*
 * Serializable description of an available app version: a forced-upgrade flag, notes, download URL
 * and version strings.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    public int force_upgrade; //是否为强制升级,0:否，1：是
    public String version_comments; //版本备注
    public String download_url; //下载地址
    public String version; //详细版本
    public String version_name; //版本号
    public String marketplace;
}
