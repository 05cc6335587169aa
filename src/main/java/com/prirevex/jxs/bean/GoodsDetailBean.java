/*
 * Holds one goods item's full detail record, carries it between Android components as a
 * Parcelable, and answers three yes/no questions about it. The protected Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two methods form one wire format
 * and must be changed together. Each boxed number goes out behind a presence byte (0 for null, 1
 * for a value), while primitives and Strings are written bare. The three is-methods are marked so
 * fastjson leaves them out when serializing, and two of them parse money text with BigDecimal.
 */
package com.prirevex.jxs.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirevex.jxs.constant.Platform;

import java.math.BigDecimal;

/**
 * Fields are public with no accessors, so any code may write them; prices, rates and commission
 * values are mostly kept as Strings and are only parsed where a method needs a comparison.
 */
public class GoodsDetailBean implements Parcelable {
    /**
     * Boxed Long so an absent value can stay null; the parcel code puts a presence byte in front
     * of each boxed field.
     */
    public Long id;
    public Long createTime;
    public Long updateTime;
    /**
     * 商品id
     */
    public String itemId;
    /**
     * 商品掉单网址
     */
    public String itemUrl;
    /**
     * 商品标题
     */
    public String itemTitle;
    /**
     * 商品描述
     */
    public String itemContent;

    /**
     * 主图地址
     * PDD多张图片
     */
    public String pictUrl;
    public String smallImages;
    /**
     * 商品一口价
     */
    public String reservePrice;

    /**
     * PDD：无折扣字段，这个字段其实是拼团价格
     * 转换IndicateReturnModel的（拼团价格）priceGroup
     */
    public String zkFinalPrice;
    /**
     * PDD:不返回佣金比例
     */
    public Float priceRate;

    /**
     * 用户类型: 0.普通卖家 1.天猫卖家
     */
    public Integer userType;

    /**
     * 商品所在地，省、市
     */
    public String provcity;
    /**
     * 店铺id
     */
    public long sellerId;
    /**
     * 30日销量
     */
    public long volume;
    /**
     * 店铺名称
     */
    public String nick;
    /**
     * 一级目录
     */
    public String catId;
    /**
     * 一级目录名称
     */
    public String catName;
    /**
     * 叶子目录
     */
    public Long catLeafId;
    /**
     * 叶子目录名称
     */
    public String catLeafName;
    /**
     * 是否消费者保障0-否；1-部分商品支持；2-是
     */
    public Integer isPrepay;

    /**
     * 店铺描述分
     */
    public String shopDsr;

    /**
     * 商品好评数
     */
    public Long comments;

    /**
     * 商品描述分
     */
    public float goodRate;
    /**
     * 商品好评率
     */
    public Float ratesum;

    /**
     * 商品运费险
     * PDD:不返回运费险
     */
    public Float freeShipment;

    public String materialLibType;
    /**
     * 选品库ID
     */
    public Long eliteId;
    /**
     * 是否拼购商品0-否；1-是；
     */
    public Integer isPG;
    /**
     * 商品来源平台
     */
    public int itemSource;

    /**
     * 商品运营人员ID
     */
    public Long operation;
    /**
     * 商品权重
     */
    public Long orderWeight;
    /**
     * 商品状态0-正常；1-商品型：凭券下单，但是商品不在淘客推广范围；2-活动商品：可走喵客接口直接推广中；3-已下架；4-已无权；
     */
    public Integer itemStatus;
    /**
     * 商品上下架时间
     */
    public Long statusUpTime;
    /**
     * 是否删除；1-是；0-否
     */
    public Integer deleted;

    /**
     * 淘宝喵客佣金比例
     */
    public String rebateValue;
    /**
     * 最大佣金比例
     */
    public String maxRebateValue;
    /**
     * PDD:不返回
     */
    public String promotionCommission;
    /**
     * PDD:不返回
     */
    public String irfdRate;
    /**
     * PDD:不返回
     */
    public String hgoodRate;
    /**
     * PDD:不返回
     */
    public String hpayRate30;
    /**
     * 喵客优惠券面值
     */
    public float couponValue;
    /**
     * 负责根据此条件判断券可以覆盖最高价商品,0-不可以；1-可以
     */
    public float couponQuota;
    /**
     * 优惠券开始时间
     */
    public Long couponStartTime;
    /**
     * 优惠券结束失效时间
     */
    public Long couponEndTime;

    /**
     * 计算折扣价
     */
    public String baseCommission;

    /**
     * 搜索模板定制化补贴
     */
    public String subsidyCommission;

    /**
     * 最大预估佣金，元
     */
    public Float maxPredictCommissionValue;

    /**
     * serialize = false keeps fastjson from emitting this boolean getter as a property of its own
     * when the bean is turned into JSON.
     */
    @JSONField(serialize = false)
    public boolean isPddComparePrice() {
        // True only for an item whose itemSource equals Platform.PDD.id and whose
        // maxPredictCommissionValue is null or zero: a Platform.PDD item with 0f gives true, the
        // same item with 1.5f gives false, and any other source gives false. The null test comes
        // first, so the short-circuit keeps the unboxing comparison from ever seeing null.
        return Platform.PDD.id == itemSource && (maxPredictCommissionValue == null || maxPredictCommissionValue == 0f);
    }

    public String couponClickUrl;
    /**
     * 淘宝商品描述图片
     */
    public String itemContentComment;
    /**
     * 邀请人金额
     */
    public float shareRebateValue;

    /**
     * 是否显示好货推荐
     */
    public boolean showRecommend;

    /**
     * 是否加入好货推荐展示组
     */
    public boolean joinRecommend;

    /**
     * 好货推荐记录id
     */
    public long recommendInfoId;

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
     * 视频分享
     */
    public String itemVideo;
    /**
     * H5商品详情描述
     */
    public String itemDesc;
    /**
     * 系统分享文案
     */
    public String shareContent;
    /**
     * 用户自定义分享文案
     */
    public String shareComment;
    /**
     * 推广链接
     */
    public String spreadUrl;
    /**
     * 长期二维码链接
     */
    public String qrcodeUrl;
    /**
     * 小程序推广二维码
     */
    public String mpSpreadUrl;
    /**
     * APP商品分享海报短链
     */
    public String shopSpreadUrl;
    /**
     * 商品分享链接-APP
     */
    public String shopAppSpreadUrl;
    /**
     * 推荐计划短标题
     */
    public String shortTitle;
    /**
     * 超值购返回金额
     */
    public String returnAmount;


    /**
     * True only when preSaleDeposit holds an amount above zero: "30.00" gives true, "0" or "0.00"
     * gives false, and null or "" skips parsing and gives false. Text that is not a number makes
     * the BigDecimal constructor throw NumberFormatException, which this method does not catch.
     */
    @JSONField(serialize = false)
    public boolean isPreSale() {
        if (!TextUtils.isEmpty(preSaleDeposit)) {
            BigDecimal deposit = new BigDecimal(preSaleDeposit);
            // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero, which equals
            // would not do.
            return deposit.compareTo(BigDecimal.ZERO) > 0;
        }
        return false;
    }

    /**
     * Same rule as isPreSale but applied to returnAmount: "12.5" gives true, "0.00", null or ""
     * give false, and non-numeric text throws NumberFormatException.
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
     * Leaves every field at its Java default (null for objects and boxed numbers, 0 or false for
     * primitives) for callers that fill the fields one by one.
     */
    public GoodsDetailBean() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. A Parcel carries no field names,
     * so each read must match the type and position of its write; one misplaced read shifts every
     * later value.
     */
    protected GoodsDetailBean(Parcel in) {
        // A 0 byte means the writer had null and no long follows; any other byte means a long
        // comes next.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        if (in.readByte() == 0) {
            updateTime = null;
        } else {
            updateTime = in.readLong();
        }
        itemId = in.readString();
        itemUrl = in.readString();
        itemTitle = in.readString();
        itemContent = in.readString();
        pictUrl = in.readString();
        smallImages = in.readString();
        reservePrice = in.readString();
        zkFinalPrice = in.readString();
        if (in.readByte() == 0) {
            priceRate = null;
        } else {
            priceRate = in.readFloat();
        }
        if (in.readByte() == 0) {
            userType = null;
        } else {
            userType = in.readInt();
        }
        provcity = in.readString();
        sellerId = in.readLong();
        volume = in.readLong();
        nick = in.readString();
        catId = in.readString();
        catName = in.readString();
        if (in.readByte() == 0) {
            catLeafId = null;
        } else {
            catLeafId = in.readLong();
        }
        catLeafName = in.readString();
        if (in.readByte() == 0) {
            isPrepay = null;
        } else {
            isPrepay = in.readInt();
        }
        shopDsr = in.readString();
        if (in.readByte() == 0) {
            comments = null;
        } else {
            comments = in.readLong();
        }
        // goodRate is a primitive float, so it is read with no presence byte.
        goodRate = in.readFloat();
        if (in.readByte() == 0) {
            ratesum = null;
        } else {
            ratesum = in.readFloat();
        }
        if (in.readByte() == 0) {
            freeShipment = null;
        } else {
            freeShipment = in.readFloat();
        }
        materialLibType = in.readString();
        if (in.readByte() == 0) {
            eliteId = null;
        } else {
            eliteId = in.readLong();
        }
        if (in.readByte() == 0) {
            isPG = null;
        } else {
            isPG = in.readInt();
        }
        // itemSource is a primitive int and carries no presence byte.
        itemSource = in.readInt();
        if (in.readByte() == 0) {
            operation = null;
        } else {
            operation = in.readLong();
        }
        if (in.readByte() == 0) {
            orderWeight = null;
        } else {
            orderWeight = in.readLong();
        }
        if (in.readByte() == 0) {
            itemStatus = null;
        } else {
            itemStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            statusUpTime = null;
        } else {
            statusUpTime = in.readLong();
        }
        if (in.readByte() == 0) {
            deleted = null;
        } else {
            deleted = in.readInt();
        }
        rebateValue = in.readString();
        maxRebateValue = in.readString();
        promotionCommission = in.readString();
        irfdRate = in.readString();
        hgoodRate = in.readString();
        hpayRate30 = in.readString();
        couponValue = in.readFloat();
        couponQuota = in.readFloat();
        if (in.readByte() == 0) {
            couponStartTime = null;
        } else {
            couponStartTime = in.readLong();
        }
        if (in.readByte() == 0) {
            couponEndTime = null;
        } else {
            couponEndTime = in.readLong();
        }
        baseCommission = in.readString();
        subsidyCommission = in.readString();
        if (in.readByte() == 0) {
            maxPredictCommissionValue = null;
        } else {
            maxPredictCommissionValue = in.readFloat();
        }
        couponClickUrl = in.readString();
        itemContentComment = in.readString();
        shareRebateValue = in.readFloat();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        showRecommend = in.readByte() != 0;
        joinRecommend = in.readByte() != 0;
        recommendInfoId = in.readLong();
        preSaleDeposit = in.readString();
        preSaleDiscountFeeText = in.readString();
        preSaleTailStartTime = in.readLong();
        preSaleTailEndTime = in.readLong();
        preSaleDiscountFee = in.readString();
        itemVideo = in.readString();
        itemDesc = in.readString();
        shareContent = in.readString();
        shareComment = in.readString();
        spreadUrl = in.readString();
        qrcodeUrl = in.readString();
        mpSpreadUrl = in.readString();
        shopSpreadUrl = in.readString();
        shopAppSpreadUrl = in.readString();
        shortTitle = in.readString();
        returnAmount = in.readString();
    }

    /**
     * Writes fields in declaration order and does not look at flags. A new field needs a write
     * here and a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte 0 for null, or 1 followed by the value, so the reader can restore null
        // instead of a made-up 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createTime);
        }
        if (updateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updateTime);
        }
        // Parcel.writeString accepts null and readString returns it, so String fields need no
        // presence byte.
        dest.writeString(itemId);
        dest.writeString(itemUrl);
        dest.writeString(itemTitle);
        dest.writeString(itemContent);
        dest.writeString(pictUrl);
        dest.writeString(smallImages);
        dest.writeString(reservePrice);
        dest.writeString(zkFinalPrice);
        if (priceRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(priceRate);
        }
        if (userType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userType);
        }
        dest.writeString(provcity);
        dest.writeLong(sellerId);
        dest.writeLong(volume);
        dest.writeString(nick);
        dest.writeString(catId);
        dest.writeString(catName);
        if (catLeafId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(catLeafId);
        }
        dest.writeString(catLeafName);
        if (isPrepay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isPrepay);
        }
        dest.writeString(shopDsr);
        if (comments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(comments);
        }
        // goodRate is primitive and is written bare, matching the read in the constructor.
        dest.writeFloat(goodRate);
        if (ratesum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(ratesum);
        }
        if (freeShipment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(freeShipment);
        }
        dest.writeString(materialLibType);
        if (eliteId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(eliteId);
        }
        if (isPG == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isPG);
        }
        dest.writeInt(itemSource);
        if (operation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(operation);
        }
        if (orderWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(orderWeight);
        }
        if (itemStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemStatus);
        }
        if (statusUpTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(statusUpTime);
        }
        if (deleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deleted);
        }
        dest.writeString(rebateValue);
        dest.writeString(maxRebateValue);
        dest.writeString(promotionCommission);
        dest.writeString(irfdRate);
        dest.writeString(hgoodRate);
        dest.writeString(hpayRate30);
        dest.writeFloat(couponValue);
        dest.writeFloat(couponQuota);
        if (couponStartTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(couponStartTime);
        }
        if (couponEndTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(couponEndTime);
        }
        dest.writeString(baseCommission);
        dest.writeString(subsidyCommission);
        if (maxPredictCommissionValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(maxPredictCommissionValue);
        }
        dest.writeString(couponClickUrl);
        dest.writeString(itemContentComment);
        dest.writeFloat(shareRebateValue);
        // Each boolean is written as a single 1 or 0 byte.
        dest.writeByte((byte) (showRecommend ? 1 : 0));
        dest.writeByte((byte) (joinRecommend ? 1 : 0));
        dest.writeLong(recommendInfoId);
        dest.writeString(preSaleDeposit);
        dest.writeString(preSaleDiscountFeeText);
        dest.writeLong(preSaleTailStartTime);
        dest.writeLong(preSaleTailEndTime);
        dest.writeString(preSaleDiscountFee);
        dest.writeString(itemVideo);
        dest.writeString(itemDesc);
        dest.writeString(shareContent);
        dest.writeString(shareComment);
        dest.writeString(spreadUrl);
        dest.writeString(qrcodeUrl);
        dest.writeString(mpSpreadUrl);
        dest.writeString(shopSpreadUrl);
        dest.writeString(shopAppSpreadUrl);
        dest.writeString(shortTitle);
        dest.writeString(returnAmount);
    }

    /**
     * 0 tells the framework the parcel holds no file descriptors; every field written is a number,
     * a boolean or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name to unparcel the class; createFromParcel passes
     * the Parcel to the protected constructor, and newArray returns a typed array of the requested
     * size whose elements are null.
     */
    public static final Creator<GoodsDetailBean> CREATOR = new Creator<GoodsDetailBean>() {
        @Override
        public GoodsDetailBean createFromParcel(Parcel in) {
            return new GoodsDetailBean(in);
        }

        @Override
        public GoodsDetailBean[] newArray(int size) {
            return new GoodsDetailBean[size];
        }
    };
}
