/*
 * Update-check reply; is_update and is_forceupdate are string flags where "1" means yes, and
 * download_url points to the new package.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 检测更新的返回
 */
public class AppUpdateReply extends ZReply {
    public String is_update;        //"1" 有新版本
    public String is_forceupdate;   //"1" 强制更新
    public String update_meg;       //更新说明
    public String version_name;
    public String download_url;
}
