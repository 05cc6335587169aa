/*
 * Pairs each itemSource number with a display name and three image resources. The lookup goes
 * through getByItemSource, because the id alone cannot separate TMALL from TAOBAO.
 */
package com.prirevex.jxs.constant;

import com.prirevex.jxs.R;

/**
 * 商品平台：id即接口中的itemSource
 */
public enum Platform {
    /**
     * TAOBAO and TMALL share id 1, and only getByItemSource tells them apart, by userType; a
     * search by id alone would stop at TAOBAO, the first declared.
     */
    TAOBAO(1, "淘宝", R.mipmap.ic_label_taobao, R.mipmap.ic_platform_taobao, R.mipmap.ic_source_taobao),
    // 天猫卖家的淘宝商品（itemSource同淘宝，userType为1）
    TMALL(1, "天猫", R.mipmap.ic_label_tmall, R.mipmap.ic_platform_tmall, R.mipmap.ic_source_tmall),
    JINGDONG(2, "京东", R.mipmap.ic_label_jd, R.mipmap.ic_platform_jd, R.mipmap.ic_source_jd),
    PDD(3, "拼多多", R.mipmap.ic_label_pdd, R.mipmap.ic_platform_pdd, R.mipmap.ic_source_pdd),
    SUNING(4, "苏宁", R.mipmap.ic_label_suning, R.mipmap.ic_platform_suning, R.mipmap.ic_source_suning),
    WEIPINHUI(5, "唯品会", R.mipmap.ic_label_vip, R.mipmap.ic_platform_vip, R.mipmap.ic_source_vip),
    ELEME(6, "饿了么", R.mipmap.ic_label_eleme, R.mipmap.ic_platform_eleme, R.mipmap.ic_source_eleme);

    public final int id;
    public final String name;
    public final int label;      // 标题前的平台标签
    public final int icon;       // 平台小图标
    public final int sourceIcon; // 商品来源提示图

    Platform(int id, String name, int label, int icon, int sourceIcon) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.sourceIcon = sourceIcon;
    }

    /**
     * 根据商品来源获取平台，未知来源返回null
     *
     * @param itemSource 平台id
     * @param userType   卖家类型：0.普通卖家 1.天猫卖家
     */
    public static Platform getByItemSource(int itemSource, Integer userType) {
        // Example: itemSource 1 with userType 1 gives TMALL, and with 0 or null gives TAOBAO; 3
        // gives PDD; 7 matches nothing and returns null. The null check keeps an absent userType
        // from being unboxed.
        if (TAOBAO.id == itemSource) {
            return userType != null && userType == 1 ? TMALL : TAOBAO;
        }
        // Id 1 has already returned above, so this loop only ever matches ids 2 to 6.
        for (Platform platform : values()) {
            if (platform.id == itemSource) {
                return platform;
            }
        }
        return null;
    }
}
