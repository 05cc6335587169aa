// Stand-in for Alibaba Baichuan (not served here): the answer to AlibcTrade.openByUrl.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String message);
}
