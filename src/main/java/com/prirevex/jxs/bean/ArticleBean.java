/*
 * Article record that implements Parcelable so it can be passed between screens in an Intent or
 * Bundle. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR calls that constructor to rebuild the object. The nested ItemTbDTO goes through Java
 * serialization inside the parcel. Because of that it must stay Serializable.
 */
package com.prirevex.jxs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ArticleBean implements Parcelable {
    public long id;
    public int articleType;
    public int previewMode;
    public String image;
    public String relationId;
    public int relationSource;
    public String relationUrl;
    public String title;
    public String description;
    public String tags;
    public String content;
    public String comment;
    public String publishName;
    public long publishTime;
    public String publishTimeShow;
    public long pv;
    public long shares;
    public long click;
    public List<String> imageList;
    public List<String> tagList;
    public int like;
    public boolean hasLike;
    public ItemTbDTO itemTbDTO;
    /**
     * Parceled with the rest, so a comment already converted stays marked as converted after the
     * article is passed to another screen.
     */
    public boolean commentConverted;// comment是否已转换
    public boolean contentConverted;
    public String tbPwd; // 淘口令

    public ArticleBean() {

    }

    /**
     * The read order must mirror writeToParcel field by field; the parcel order, not the
     * declaration order, is what counts (tbPwd comes right after hasLike). Reordering or adding a
     * field on one side only shifts every later read.
     */
    protected ArticleBean(Parcel in) {
        id = in.readLong();
        articleType = in.readInt();
        previewMode = in.readInt();
        image = in.readString();
        relationId = in.readString();
        relationSource = in.readInt();
        relationUrl = in.readString();
        title = in.readString();
        description = in.readString();
        tags = in.readString();
        content = in.readString();
        comment = in.readString();
        publishName = in.readString();
        publishTime = in.readLong();
        publishTimeShow = in.readString();
        pv = in.readLong();
        shares = in.readLong();
        click = in.readLong();
        // A null list written by writeStringList is read back as null, not as an empty list.
        imageList = in.createStringArrayList();
        tagList = in.createStringArrayList();
        like = in.readInt();
        // Booleans travel as one byte each: 1 for true, 0 for false.
        hasLike = in.readByte() != 0;
        tbPwd = in.readString();
        // Reads back the object written by writeSerializable; a null written there comes back as
        // null.
        itemTbDTO = (ItemTbDTO) in.readSerializable();
        commentConverted = in.readByte() != 0;
        contentConverted = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds an ArticleBean or an array of
     * them from a parcel.
     */
    public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
        @Override
        public ArticleBean createFromParcel(Parcel in) {
            return new ArticleBean(in);
        }

        @Override
        public ArticleBean[] newArray(int size) {
            return new ArticleBean[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(articleType);
        dest.writeInt(previewMode);
        dest.writeString(image);
        dest.writeString(relationId);
        dest.writeInt(relationSource);
        dest.writeString(relationUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(tags);
        dest.writeString(content);
        dest.writeString(comment);
        dest.writeString(publishName);
        dest.writeLong(publishTime);
        dest.writeString(publishTimeShow);
        dest.writeLong(pv);
        dest.writeLong(shares);
        dest.writeLong(click);
        dest.writeStringList(imageList);
        dest.writeStringList(tagList);
        dest.writeInt(like);
        dest.writeByte((byte) (hasLike ? 1 : 0));
        dest.writeString(tbPwd);
        // Uses Java serialization, so every field type inside ItemTbDTO must itself be
        // serializable.
        dest.writeSerializable(itemTbDTO);
        dest.writeByte((byte) (commentConverted ? 1 : 0));
        dest.writeByte((byte) (contentConverted ? 1 : 0));
    }

    /**
     * Serializable rather than Parcelable, so the parent writes it with writeSerializable;
     * sellerId is a boxed Long and can be null.
     */
    public static class ItemTbDTO implements Serializable {
        /**
         * 商品标题
         */
        public String itemTitle;
        /**
         * 商品ID
         */
        public String itemId;
        /**
         * 商品来源
         */
        public int itemSource;

        /**
         * 卖家类型
         */
        public int userType;
        /**
         * 卖家ID
         */
        public Long sellerId;
        /**
         * 商品链接
         */
        public String itemUrl;

        /**
         * 优惠券链接
         */
        public String couponClickUrl;
        /**
         * 是否为拼购商品
         */
        public int isPG;
        /**
         * 推广佣金比例
         */
        public String promotionCommission;
        /**
         * 商品主图
         */
        public String pictUrl;
    }
}
