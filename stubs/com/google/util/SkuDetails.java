// Stand-in for the Google Play billing helper (not the real helper): a product the store lists.
package com.google.util;

public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mPrice;
    private final String mTitle;

    public SkuDetails(String itemType, String sku, String price, String title) {
        mItemType = itemType;
        mSku = sku;
        mPrice = price;
        mTitle = title;
    }

    public String getType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }
}
