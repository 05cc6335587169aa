package com.prirevex.jxs.bean;

public class GroupTagBean {
    public Integer code;
    public String desc;
    /**
     * checked is client-side selection state for a tag list.
     */
    public int type;//标签的类型  0代表boss标签 1:普通标签
    public boolean checked;//是否选中
}
