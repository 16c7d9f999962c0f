package com.cyvifen.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.google.util.IabHelper;
import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;
import com.google.util.SkuDetails;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * In-app billing for the bridge, following the activity's own purchase code: the order id is the
 * payload and is verified, "consume" products are consumed right after purchase, and a failure
 * replies with the response code. Replies are JSON with callname, result, reason and msg.
 */
public class InAppBilling {

    // request code for the purchase flow, routed here by NativeCallFunc
    public static final int RC_REQUEST = 10001;

    /**
     * null before onCreate and after onDestroy. Every request uses it, so requests are only valid
     * between the two.
     */
    IabHelper mHelper;

    NativeCallFunc mListener = null;
    Activity mActivity = null;
    /**
     * These fields are shared by all requests. A reply carries the callname and order id that the
     * latest request set, even for an earlier request that finishes later.
     */
    private String mCallname = "";
    private String productType = "";
    private String productId = "";
    private String orderId = "";

    /**
     * Call this before onCreate. onCreate builds the helper on mActivity, and every reply goes
     * through mListener.
     */
    public void setListener(NativeCallFunc nativeCall, Activity activity) {
        this.mListener = nativeCall;
        this.mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // base64 인증키
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The setup result is only written to the log; nothing is sent to the game.
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Common.writeLog("iab : setup : " + result);
            }
        });
    }

    public void onDestroy() {
        mHelper.dispose();
        mHelper = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replies the product's price and title; an unknown product fails as an unavailable item.
     */
    public void requestProductData(String callname, final String product_id) {
        mCallname = callname;
        // true also fetches details for product_id, which the price and title reply needs.
        mHelper.queryInventoryAsync(true, Arrays.asList(product_id), new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                SkuDetails details = inventory.getSkuDetails(product_id);
                if (result.isFailure()) {
                    resultError(result.getResponse());
                } else if (details == null) {
                    resultError(IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
                } else {
                    // msg carries the title, and the reply also has separate price and title keys.
                    returnResult("success", "", details.getTitle(), "price", details.getPrice(), "title", details.getTitle());
                }
            }
        });
    }

    /**
     * Replies the owned products' ids, comma separated.
     */
    public void requestBuyData(String callname) {
        mCallname = callname;
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    resultError(result.getResponse());
                } else {
                    // Owned ids joined by ",". Nothing owned gives "products" as "".
                    returnResult("success", "", "", "products", TextUtils.join(",", inventory.getAllOwnedSkus()));
                }
            }
        });
    }

    public void requestPurchase(String callname, String product_type, String product_id, String payload) {
        mCallname = callname;
        productType = product_type;
        productId = product_id;
        // 주문번호를 payload로 사용
        orderId = payload;
        Common.writeLog("iab[" + orderId + "] : 구매시도(" + productId + "@" + productType + ")");
        // RC_REQUEST must stay the code NativeCallFunc routes to onActivityResult; otherwise the
        // purchase never finishes.
        mHelper.launchPurchaseFlow(mActivity, productId, RC_REQUEST, mPurchaseFinishedListener, orderId);
    }

    /**
     * Consumes an owned product whose payload is the given order id.
     */
    public void requestConsume(String callname, String product_type, String product_id, String payload) {
        mCallname = callname;
        productType = product_type;
        productId = product_id;
        orderId = payload;
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Purchase purchase = owned(result, inventory, productId);
                // owned() has already replied when purchase is null. A payload that does not match
                // the current orderId fails without consuming.
                if (purchase != null && !verifyDeveloperPayload(purchase)) {
                    returnResult("failure", "payload", "payload 비매칭");
                } else if (purchase != null) {
                    // The reply for a successful consume comes from mConsumeFinishedListener.
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        });
    }

    /**
     * Replies success with the owned product's order id and payload, or failure when it is not
     * owned.
     */
    public void searchProduct(String callname, String product_type, final String product_id, String payload) {
        mCallname = callname;
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Purchase purchase = owned(result, inventory, product_id);
                // Not owned, or a failed query, has already been replied to by owned().
                if (purchase != null) {
                    returnResult("success", "", "", "orderId", purchase.getOrderId(), "payload", purchase.getDeveloperPayload());
                }
            }
        });
    }

    // 구매 완료시 콜벡 리스너
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Checks run in order: billing failure, payload, sku, then type. Only a purchase that
            // passes every check is consumed or reported.
            if (result.isFailure()) {
                resultError(result.getResponse());
            } else if (!verifyDeveloperPayload(purchase)) {
                returnResult("failure", "payload", "Authenticity verification failed.");
            } else if (!purchase.getSku().equals(productId)) {
                returnResult("failure", "sku", "구매요청 상품과 다름");
            } else if (productType.equals("consume")) {
                // 소비성아이템은 구매후 바로 소진처리
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else {
                returnResult("success", "", "구매 완료", "orderId", purchase.getOrderId(), "payload", purchase.getDeveloperPayload());
            }
        }
    };

    // 컨슘 작업 완료시 콜벡 리스너
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // A failed consume replies with its response code, like any other billing failure.
            if (result.isSuccess()) {
                returnResult("success", "", "소비 완료", "orderId", purchase.getOrderId(), "payload", purchase.getDeveloperPayload());
            } else {
                resultError(result.getResponse());
            }
        }
    };

    /**
     * The owned purchase of product_id, or null after a failure reply when the query failed or
     * the product is not owned.
     */
    private Purchase owned(IabResult result, Inventory inventory, String product_id) {
        if (result.isFailure()) {
            resultError(result.getResponse());
            return null;
        }
        Purchase purchase = inventory.getPurchase(product_id);
        if (purchase == null) {
            resultError(IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED);
        }
        return purchase;
    }

    boolean verifyDeveloperPayload(Purchase p) {
        // Exact match against the orderId of the latest request.
        return p.getDeveloperPayload().equals(orderId);
    }

    /**
     * A failure reply: the response code as reason, and its name as the activity's resultError
     * gives it as msg.
     */
    private void resultError(int response) {
        String msg;
        // Codes 1 and 3 to 8 are Google Play billing response codes: user canceled, billing
        // unavailable, item unavailable, developer error, error, already owned, not owned.
        // Anything else, including 2, falls to the default.
        switch (response) {
            case 1 : msg = "사용자 구매 취소"; break;
            case 3 : msg = "IAB버전미지원"; break;
            case 4 : msg = "알수없는상품"; break;
            case 5 : msg = "API인자값이잘못됨"; break;
            case 6 : msg = "API작업중심각한오류"; break;
            case 7 : msg = "이미소유한상품이있어구매실패"; break;
            case 8 : msg = "소유한아이템이없음"; break;
            default : msg = "알수없는에러";
        }
        // The reason is the code as text, e.g. 7 gives "7".
        returnResult("failure", "" + response, msg);
    }

    /**
     * extra holds further key/value pairs for the reply.
     */
    private void returnResult(String result, String reason, String msg, String... extra) {
        JSONObject prms = new JSONObject();
        prms = Common.setJSonString(prms, "callname", mCallname);
        prms = Common.setJSonString(prms, "result", result);
        prms = Common.setJSonString(prms, "reason", reason);
        prms = Common.setJSonString(prms, "msg", msg);
        // Pairs are read two at a time, and an odd last entry is dropped. For example, extras a,
        // 1, b add only a=1.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            prms = Common.setJSonString(prms, extra[i], extra[i + 1]);
        }
        // Logged before the reply goes out.
        Common.writeLog("iab[" + orderId + "] : " + mCallname + " : " + result + " : " + reason);
        mListener.returnResultJson(prms);
    }
}
