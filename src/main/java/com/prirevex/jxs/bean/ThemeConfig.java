/*
 * Holds the home page style: index points to an IndexPageStyle of image URLs, theme strings and
 * two int values. IndexPageStyle is Parcelable and writes and reads thirteen fields in one fixed
 * order. Its drawable field is not part of that order.
 */
package com.prirevex.jxs.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道主题配置
 */

public class ThemeConfig {
    /**
     * The only field, so a null here means no index style at all.
     */
    public IndexPageStyle index;

    /**
     * Parcelable so it can travel in an Intent or Bundle; the read order in the parcel constructor
     * must match writeToParcel field for field.
     */
    public static class IndexPageStyle implements Parcelable {
        @Deprecated
        public String topBgTheme; //废弃
        public String topBgImg;
        @Deprecated
        public String bannerBgTheme;  //废弃
        public String bannerBgImg;
        public String topLinkImgV2;
        public String topFontTheme;
        public int statusBar;
        public String topLogoImg;
        public String topLineTheme;
        public String gridBgTheme;
        public String baseTheme;
        public String iconBgImg;
        public int headerBgColor;

        /**
         * Neither written nor read by the parcel code, so a copy rebuilt from a Parcel always has
         * drawable null.
         */
        public Drawable drawable;

        /**
         * Leaves every field at its default, for building a style without a Parcel.
         */
        public IndexPageStyle() { }

        protected IndexPageStyle(Parcel in) {
            // Deprecated fields are still read here and written below; dropping one means removing
            // both lines together, or every later field shifts.
            topBgTheme = in.readString();
            topBgImg = in.readString();
            bannerBgTheme = in.readString();
            bannerBgImg = in.readString();
            topLinkImgV2 = in.readString();
            topFontTheme = in.readString();
            // statusBar and headerBgColor are the only ints, so a readInt or readString in the
            // wrong slot misaligns every later field.
            statusBar = in.readInt();
            topLogoImg = in.readString();
            topLineTheme = in.readString();
            gridBgTheme = in.readString();
            baseTheme = in.readString();
            iconBgImg = in.readString();
            headerBgColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(topBgTheme);
            dest.writeString(topBgImg);
            dest.writeString(bannerBgTheme);
            dest.writeString(bannerBgImg);
            dest.writeString(topLinkImgV2);
            dest.writeString(topFontTheme);
            dest.writeInt(statusBar);
            dest.writeString(topLogoImg);
            dest.writeString(topLineTheme);
            dest.writeString(gridBgTheme);
            dest.writeString(baseTheme);
            dest.writeString(iconBgImg);
            dest.writeInt(headerBgColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IndexPageStyle> CREATOR = new Creator<IndexPageStyle>() {
            @Override
            public IndexPageStyle createFromParcel(Parcel in) {
                return new IndexPageStyle(in);
            }

            @Override
            public IndexPageStyle[] newArray(int size) {
                return new IndexPageStyle[size];
            }
        };
    }
}
