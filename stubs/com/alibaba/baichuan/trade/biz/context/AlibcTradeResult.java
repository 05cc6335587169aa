// Stand-in for Alibaba Baichuan (not served here): the result of a trade, which never comes here.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
