/*
 * Plain holder for a pushed item: status, sort order, item details and lists of copy, tags and
 * media.
 */
package com.prirevex.jxs.bean;

import java.util.List;

public class PushItemBean {
    public long id;
    public String itemId;
    public int itemSource;
    public int status;
    public int recommendSort;
    public List<GoodsListItemBean> itemTbDTO;
    public List<String> contentList; //文案
    public List<String> tagList; //标签
    public List<String> imageUrlList; //图片
    public List<String> videoUrlList; //视频
}
