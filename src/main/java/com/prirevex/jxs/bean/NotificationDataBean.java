/*
 * Plain holder for a notification's relation type, id, source and URLs.
 */
package com.prirevex.jxs.bean;

public class NotificationDataBean {

    public int relationType;
    public String relationId;
    public String relationSource;  //关联源
    public String relationUrl;   //关联url
    public String relationAnUrl;
}
