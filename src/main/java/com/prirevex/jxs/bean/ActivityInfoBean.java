/*
 * Public fields only, with no logic; allCategories is an Object, so its shape is decided by
 * whoever reads it.
 */
package com.prirevex.jxs.bean;

/**
 * 活动分会场信息
 */
public class ActivityInfoBean {
    public int hasTransfer;

    public int zoneSource;
    public String activityDesc;
    public long autoCheck;
    public int showCategory;
    public String shareImage;
    public int type;
    public String shareTitle;
    public boolean joinActivity;
    public Object allCategories;
    public long id;
    public String activityImage;
    public String activityName;
}
