/*
 * Request body for the update check, sending the installed version name and code as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 检测更新的请求参数
 */
public class AppUpdateApply {
    public String version_name;
    public String version_code;
}
