package com.cyvifen.beatrevmap;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.google.util.IabHelper.addProduct;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class InAppBillingTest extends AppTest {

    @Test
    public void paidConsumePurchaseEndsConsumed() throws Exception {
        addProduct("inapp", "gem1", "$1", "Gem");
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:consume,PRODUCT_ID:gem1,PAYLOAD:o1}");
        IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);
        shadowOf(activity).receiveResult(buy.intent, RESULT_OK, null);
        JSONObject r = reply("iabRequestPurchase");
        assertEquals("success", r.get("result"));
        assertEquals("o1", r.get("payload"));
        call("{callname:iabSearchProduct,PRODUCT_ID:gem1}");
        assertEquals("8", reply("iabSearchProduct").get("reason"));
    }

    @Test
    public void unpaidOrUnknownPurchaseFails() throws Exception {
        addProduct("inapp", "gem2", "$1", "Gem");
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:consume,PRODUCT_ID:gem2,PAYLOAD:o2}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        JSONObject r = reply("iabRequestPurchase");
        assertEquals("failure", r.get("result"));
        assertEquals("1", r.get("reason"));
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:consume,PRODUCT_ID:nosuch,PAYLOAD:o3}");
        assertEquals("4", reply("iabRequestPurchase").get("reason"));
    }

    @Test
    public void consumeNeedsOwnedProductAndSamePayload() throws Exception {
        addProduct("inapp", "key1", "$2", "Key");
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:nonconsume,PRODUCT_ID:key1,PAYLOAD:o4}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, null);
        call("{callname:iabRequestConsume,PRODUCT_ID:key1,PAYLOAD:other}");
        assertEquals("payload", reply("iabRequestConsume").get("reason"));
        call("{callname:iabRequestConsume,PRODUCT_ID:key1,PAYLOAD:o4}");
        assertEquals("success", reply("iabRequestConsume").get("result"));
        call("{callname:iabRequestConsume,PRODUCT_ID:key1,PAYLOAD:o4}");
        JSONObject r = reply("iabRequestConsume");
        assertEquals("failure", r.get("result"));
        assertEquals("8", r.get("reason"));
    }

    @Test
    public void searchProductGivesOrderIdAndPayload() throws Exception {
        addProduct("inapp", "key2", "$2", "Key");
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:nonconsume,PRODUCT_ID:key2,PAYLOAD:o5}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, null);
        String orderId = reply("iabRequestPurchase").getString("orderId");
        call("{callname:iabSearchProduct,PRODUCT_ID:key2}");
        JSONObject r = reply("iabSearchProduct");
        assertEquals(orderId, r.get("orderId"));
        assertEquals("o5", r.get("payload"));
        call("{callname:iabSearchProduct,PRODUCT_ID:nosuch}");
        assertEquals("failure", reply("iabSearchProduct").get("result"));
    }

    @Test
    public void productDataGivesPriceAndTitle() throws Exception {
        addProduct("inapp", "gem3", "$3", "Gold");
        call("{callname:iabRequestProductData,PRODUCT_ID:gem3}");
        JSONObject r = reply("iabRequestProductData");
        assertEquals("$3", r.get("price"));
        assertEquals("Gold", r.get("title"));
        call("{callname:iabRequestProductData,PRODUCT_ID:nosuch}");
        assertEquals("4", reply("iabRequestProductData").get("reason"));
    }

    @Test
    public void buyDataListsOwnedProducts() throws Exception {
        addProduct("inapp", "key3", "$2", "Key");
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:nonconsume,PRODUCT_ID:key3,PAYLOAD:o6}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, null);
        call("{callname:iabRequestBuyData}");
        assertTrue(asList(reply("iabRequestBuyData").getString("products").split(",")).contains("key3"));
    }
}
