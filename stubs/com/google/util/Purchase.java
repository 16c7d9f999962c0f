// Stand-in for the Google Play billing helper (not the real helper): a product the player owns.
package com.google.util;

public class Purchase {
    private final String mItemType;
    private final String mSku;
    private final String mOrderId;
    private final String mDeveloperPayload;

    public Purchase(String itemType, String sku, String orderId, String developerPayload) {
        mItemType = itemType;
        mSku = sku;
        mOrderId = orderId;
        mDeveloperPayload = developerPayload;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /** 0: purchased; the stand-in keeps no other state. */
    public int getPurchaseState() {
        return 0;
    }

    @Override
    public String toString() {
        return "Purchase(" + mItemType + "):" + mSku + ":" + mOrderId;
    }
}
