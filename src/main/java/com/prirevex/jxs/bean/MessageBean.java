/*
 * Holds one message with its title, content and read marker.
 */
package com.prirevex.jxs.bean;

public class MessageBean {
    public long id;
    public long createTime;
    public long updateTime;
    public String title;
    public String content;
    public int read;
}
