/*
 * Holds one goods entry in a shorter form than the detail record and moves it between Android
 * components as a Parcelable, with the same above-zero checks on presale deposit and return
 * amount. Almost every number here is a primitive written straight to the parcel; only
 * maxPredictCommissionValue is boxed and gets a presence byte. The parcel order differs from field
 * declaration order (itemId first, priceRate right after zkFinalPrice, itemSource before
 * itemStatus), so writeToParcel and the Parcel constructor must be edited as a pair.
 */
package com.prirevex.jxs.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

/**
 * Because most numbers are primitives, a field the source never set reads as 0 and cannot be told
 * apart from a real zero.
 */
public class GoodsListItemBean implements Parcelable {
    public String itemUrl;
    /**
     * 标题
     */
    public String itemTitle;
    /**
     * 副标题
     */
    public String shortTitle;
    /**
     * 描述
     */
    public String itemContent;
    /**
     * 主图地址，PDD多张图片
     */
    public String pictUrl;
    public String smallImages;
    /**
     * 一口价
     */
    public String reservePrice;

    /**
     * 折后价
     */
    public String zkFinalPrice;
    /**
     * 用户类型，0表示：普通卖家；1表示：天猫卖家
     */
    public int userType;
    /**
     * 店铺id,PDD所以传0
     * 之所以要用商品ID记录，和PDD商品拼团相关，由于PDD拼团之后，不在会返回当前用户的拼团ID列表
     */
    public String itemId;
    public long sellerId;
    /**
     * PDD返回成交量
     */
    public long volume;
    /**
     * 店铺名称,PDD为空
     */
    public String nick;
    /**
     * 一级目录名称,PDD为空
     */
    public String catName;
    /**
     * 叶子目录名称
     */
    public String catLeafName;

    /**
     * 商品描述分,PDD 0
     */
    public float shopDsr;
    /**
     * "商品好评率,PDD 0
     */
    public float goodRate;

    /**
     * 商品运费险,PDD 0
     */
    public float freeShipment;
    /**
     * 优惠券信息,PDD:返回的优惠券信息
     */
    public String couponInfo;
    /**
     * 是否有喵客优惠券 1：有券 0：没有
     */
    public int couponType;
    /**
     * 喵客优惠券面值
     */
    public float couponValue;

    /**
     * PDD返回满减
     */
    public float couponQuota;

    public long couponRemainCount;
    public long couponTotalCount;
    public long couponStartTime;
    public long couponEndTime;

    public String couponClickUrl;
    public long priceRate;
    /**
     * 上架状态,0:下架 1：上架
     */
    public int itemStatus;
    /**
     * 商品所属平台
     * 平台1-淘宝  2-京东  3-拼多多
     */
    public int itemSource;
    /**
     * 标星
     * 淘宝、京东是佣金比例，PDD用于和最大预估佣金比较
     */
    public String rebateValue;

    public float maxRebateValue;

    /**
     * 最大佣金比例,和喵客优惠券额度相关
     * PDD:不返回
     */
    public float promotionCommission;

    /**
     * 预估折后佣金,拼多多的特有
     */
    public Float maxPredictCommissionValue;

    /**
     * 预售定金,字符串类型的
     */
    public String preSaleDeposit;

    /**
     * 预售立减文案
     */
    public String preSaleDiscountFeeText;

    /**
     * 预售尾款支付时间开始
     */
    public long preSaleTailStartTime;

    /**
     * 预售尾款支付时间结束
     */
    public long preSaleTailEndTime;

    /**
     * 简单活动立减文案
     */
    public String preSaleDiscountFee;

    /**
     * 超值购信息
     */
    public String returnAmount;

    /**
     * True only when preSaleDeposit parses to more than zero: "5" gives true, "0.0" gives false,
     * null or "" give false; text that is not a number throws NumberFormatException from the
     * BigDecimal constructor.
     */
    @JSONField(serialize = false)
    public boolean isPreSale() {
        if (!TextUtils.isEmpty(preSaleDeposit)) {
            BigDecimal deposit = new BigDecimal(preSaleDeposit);
            return deposit.compareTo(BigDecimal.ZERO) > 0;
        }
        return false;
    }

    /**
     * Same check applied to returnAmount, with compareTo so "0" and "0.00" both count as zero.
     */
    @JSONField(serialize = false)
    public boolean isSuperValue() {
        if (!TextUtils.isEmpty(returnAmount)) {
            BigDecimal superValueMoney = new BigDecimal(returnAmount);
            return superValueMoney.compareTo(BigDecimal.ZERO) > 0;
        }
        return false;
    }

    /**
     * Leaves all fields at Java defaults for callers that set them afterwards.
     */
    public GoodsListItemBean() {
    }

    /**
     * Reads in the writer's order, which starts with itemId rather than with the first declared
     * field.
     */
    protected GoodsListItemBean(Parcel in) {
        itemId = in.readString();
        itemUrl = in.readString();
        itemTitle = in.readString();
        shortTitle = in.readString();
        itemContent = in.readString();
        pictUrl = in.readString();
        smallImages = in.readString();
        reservePrice = in.readString();
        zkFinalPrice = in.readString();
        // priceRate sits straight after zkFinalPrice in the parcel, matching its write position,
        // not its declaration.
        priceRate = in.readLong();
        userType = in.readInt();
        sellerId = in.readLong();
        volume = in.readLong();
        nick = in.readString();
        catName = in.readString();
        catLeafName = in.readString();
        shopDsr = in.readFloat();
        goodRate = in.readFloat();
        freeShipment = in.readFloat();
        couponInfo = in.readString();
        couponType = in.readInt();
        couponValue = in.readFloat();
        couponQuota = in.readFloat();
        couponRemainCount = in.readLong();
        couponTotalCount = in.readLong();
        couponStartTime = in.readLong();
        couponEndTime = in.readLong();
        couponClickUrl = in.readString();
        // itemSource comes before itemStatus here, as writeToParcel writes them.
        itemSource = in.readInt();
        itemStatus = in.readInt();
        rebateValue = in.readString();
        maxRebateValue = in.readFloat();
        promotionCommission = in.readFloat();
        // The only presence byte in this format: 0 restores null, so a missing predicted
        // commission stays distinct from 0.
        if (in.readByte() == 0) {
            maxPredictCommissionValue = null;
        } else {
            maxPredictCommissionValue = in.readFloat();
        }
        preSaleDeposit = in.readString();
        preSaleDiscountFeeText = in.readString();
        preSaleTailStartTime = in.readLong();
        preSaleTailEndTime = in.readLong();
        preSaleDiscountFee = in.readString();
        returnAmount = in.readString();
    }


    /**
     * Writes in the order the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemUrl);
        dest.writeString(itemTitle);
        dest.writeString(shortTitle);
        dest.writeString(itemContent);
        dest.writeString(pictUrl);
        dest.writeString(smallImages);
        dest.writeString(reservePrice);
        dest.writeString(zkFinalPrice);
        dest.writeLong(priceRate);
        dest.writeInt(userType);
        dest.writeLong(sellerId);
        dest.writeLong(volume);
        dest.writeString(nick);
        dest.writeString(catName);
        dest.writeString(catLeafName);
        dest.writeFloat(shopDsr);
        dest.writeFloat(goodRate);
        dest.writeFloat(freeShipment);
        dest.writeString(couponInfo);
        dest.writeInt(couponType);
        dest.writeFloat(couponValue);
        dest.writeFloat(couponQuota);
        dest.writeLong(couponRemainCount);
        dest.writeLong(couponTotalCount);
        dest.writeLong(couponStartTime);
        dest.writeLong(couponEndTime);
        dest.writeString(couponClickUrl);
        dest.writeInt(itemSource);
        dest.writeInt(itemStatus);
        dest.writeString(rebateValue);
        dest.writeFloat(maxRebateValue);
        dest.writeFloat(promotionCommission);
        // 0 for null, or 1 followed by the float, mirroring the read in the constructor.
        if (maxPredictCommissionValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(maxPredictCommissionValue);
        }
        dest.writeString(preSaleDeposit);
        dest.writeString(preSaleDiscountFeeText);
        dest.writeLong(preSaleTailStartTime);
        dest.writeLong(preSaleTailEndTime);
        dest.writeString(preSaleDiscountFee);
        dest.writeString(returnAmount);
    }

    /**
     * 0 because the parcel holds only numbers and Strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator the framework uses to rebuild instances; createFromParcel delegates to the
     * protected constructor and newArray returns a typed array of null elements.
     */
    public static final Creator<GoodsListItemBean> CREATOR = new Creator<GoodsListItemBean>() {
        @Override
        public GoodsListItemBean createFromParcel(Parcel in) {
            return new GoodsListItemBean(in);
        }

        @Override
        public GoodsListItemBean[] newArray(int size) {
            return new GoodsListItemBean[size];
        }
    };
}
