// Stand-in for the Google Play billing helper (not the real helper): a product the store lists.
package com.google.util;

public class SkuDetails {
    private final String mPrice;
    private final String mTitle;

    public SkuDetails(String price, String title) {
        mPrice = price;
        mTitle = title;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }
}
