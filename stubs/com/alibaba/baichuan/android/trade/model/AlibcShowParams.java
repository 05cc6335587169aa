// Stand-in for Alibaba Baichuan (not served here): how a Taobao page would be shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
}
