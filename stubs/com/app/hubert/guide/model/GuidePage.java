// Stand-in for NewbieGuide (not served here): one page of a guide, its layout and the views in it
// that close it.
package com.app.hubert.guide.model;

public class GuidePage {
    private boolean everywhereCancelable = true;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Whether a touch anywhere on the page closes it.
     */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * The page's layout, and the ids of the views in it that close the page when clicked.
     */
    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
