package com.prirevex.jxs.bean;

/**
 * One order row. Money values stay strings, while orderTime and receiveTime are numeric longs.
 */
public class OrderListItemBean {

    public String tradeId;
    public int promType;
    public int plus;
    public int orderResource; // 订单来源

    public String orderIcon; //icon
    public String commission; //佣金
    public String orderTag; //标签
    public String orderShowType; //文案

    public String itemNum; //数量、件数
    public String itemId; //商品id
    public String itemImg; //商品图片
    public String itemTitle; //商品标题
    public long orderTime; //下单时间  毫秒
    public String orderType; //订单状态
    public int distType;
    public String payAmount; //付款金额
    public String estimateCommission; //预估收益

    public int rebateStatus;
    public long receiveTime; //领取时间  毫秒
    public int pubOrderRole;
    /**
     * Private with no accessor in this class, so other classes cannot read it directly.
     */
    private String unionTag;
}
