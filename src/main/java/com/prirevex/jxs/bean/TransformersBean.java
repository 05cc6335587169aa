/*
 * Groups a navigation code and description with its promotion positions.
 */
package com.prirevex.jxs.bean;

import java.util.List;

public class TransformersBean {
    public Long navCode;
    public String navDesc;
    public List<PromotionPositionBean> positionInfoList;
}
