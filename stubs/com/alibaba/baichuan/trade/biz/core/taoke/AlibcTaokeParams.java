// Stand-in for Alibaba Baichuan (not served here): the promotion ids of a Taobao page.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
