/*
 * Search request passed between Android components as a Parcelable. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them. Adding a field means adding it at the
 * same position in both.
 */
package com.prirevex.jxs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchBean implements Parcelable {
    public int itemSource;
    public String keyword; //传入源关键字
    public String alias; //视图的关键字
    public boolean persistence; //是否持久搜索
    public String hintText;

    /**
     * Needed because the only other constructor is the protected one that reads a Parcel.
     */
    public SearchBean() {
    }


    protected SearchBean(Parcel in) {
        itemSource = in.readInt();
        keyword = in.readString();
        alias = in.readString();
        // Stored as one byte, 1 for true and 0 for false; any non-zero byte reads back as true.
        persistence = in.readByte() != 0;
        hintText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemSource);
        dest.writeString(keyword);
        dest.writeString(alias);
        dest.writeByte((byte) (persistence ? 1 : 0));
        dest.writeString(hintText);
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
