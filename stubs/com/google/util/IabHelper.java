// Stand-in for the Google Play billing helper (not the real helper): a store that lists no product
// and takes no payment until a test adds a product and returns RESULT_OK from the purchase screen.
package com.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final Map<String, SkuDetails> sListed = new HashMap<>();
    private static final Map<String, Purchase> sOwned = new HashMap<>();

    private int mRequestCode = -1;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    private String mItemType;
    private String mSku;
    private String mPayload;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store lists the product from now on. */
    public static void addProduct(String sku, String price, String title) {
        sListed.put(sku, new SkuDetails(price, title));
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Succeeds at once on the caller's thread; the real helper binds to the billing service, can
     * report failure, and throws IllegalStateException from other calls until setup finishes.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Always true here; the real helper asks the billing service.
     */
    public boolean subscriptionsSupported() {
        return true;
    }

    public void dispose() {
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    /** Opens the purchase screen for a listed product that is not owned yet. */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sListed.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable"), null);
        } else if (sOwned.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned"), null);
        } else {
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mItemType = itemType;
            mSku = sku;
            mPayload = extraData;
            act.startActivityForResult(new Intent("com.google.util.BUY").putExtra("sku", sku), requestCode);
        }
    }

    /** The purchase screen's answer: RESULT_OK pays, cancel and anything else fail. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // Ignores the returned data; the real helper reads the purchase and its signature from it
        // and verifies them.
        if (resultCode == Activity.RESULT_OK) {
            Purchase purchase = new Purchase(mItemType, mSku, "GPA." + UUID.randomUUID(), mPayload);
            sOwned.put(mSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unknown purchase response"), null);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /** The owned products, and the listed details of moreSkus when querySkuDetails is set. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        // Runs synchronously on the caller's thread; the real helper queries on a background
        // thread and posts the result back to the UI thread.
        Inventory inventory = new Inventory();
        inventory.mPurchaseMap.putAll(sOwned);
        if (querySkuDetails) {
            for (String sku : moreSkus) {
                if (sListed.containsKey(sku)) {
                    inventory.mSkuMap.put(sku, sListed.get(sku));
                }
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (sOwned.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
        }
    }
}
