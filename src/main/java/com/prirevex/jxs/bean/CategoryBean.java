/*
 * Plain channel record, an id and a name, Serializable so it can travel in an Intent or Bundle.
 */
package com.prirevex.jxs.bean;

import java.io.Serializable;

/**
 * 商品频道
 */
public class CategoryBean implements Serializable {
    public long id;
    public String name;
}
