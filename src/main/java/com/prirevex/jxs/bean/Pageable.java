/*
 * Generic page of results: total count, page size, page number and items.
 */
package com.prirevex.jxs.bean;

import java.util.List;

public class Pageable<T> {
    public long totalCount;
    public int pageSize;
    public int pageNo;
    public List<T> data;
}
