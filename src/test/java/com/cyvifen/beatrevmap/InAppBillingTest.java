/*
 * Checks the in-app billing bridge: IabHelper.addProduct registers a product with a price and
 * title, buy opens the purchase screen and answers it, and each test reads the bridge's replies by
 * callname. Failure reasons come back as strings such as "1", "4", "8" or "payload", and the tests
 * compare them as given. Purchases are either consume or nonconsume, and a consume request has to
 * repeat the payload given at purchase.
 */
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

    /**
     * Registers the sku on every call, so any test can buy without setup; the purchase screen must
     * use request code 10001, and its result is delivered with no data Intent.
     */
    private void buy(String type, String sku, String payload, int answer) throws Exception {
        addProduct(sku, "$1", "Gem");
        // Values are left unquoted, which org.json's parser accepts as bare strings.
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:" + type + ",PRODUCT_ID:" + sku + ",PAYLOAD:" + payload + "}");
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, answer, null);
    }

    @Test
    public void paidConsumePurchaseEndsConsumed() throws Exception {
        buy("consume", "gem1", "o1", RESULT_OK);
        JSONObject r = reply("iabRequestPurchase");
        assertEquals("success", r.get("result"));
        assertEquals("o1", r.get("payload"));
        call("{callname:iabSearchProduct,PRODUCT_ID:gem1}");
        // A consume-type purchase is consumed right after payment, so a later search fails with
        // "8".
        assertEquals("8", reply("iabSearchProduct").get("reason"));
    }

    @Test
    public void unpaidOrUnknownPurchaseFails() throws Exception {
        buy("consume", "gem2", "o2", RESULT_CANCELED);
        JSONObject r = reply("iabRequestPurchase");
        assertEquals("failure", r.get("result"));
        // A cancelled purchase screen fails with "1"; an sku that was never registered fails with
        // "4".
        assertEquals("1", r.get("reason"));
        call("{callname:iabRequestPurchase,PRODUCT_TYPE:consume,PRODUCT_ID:nosuch,PAYLOAD:o3}");
        assertEquals("4", reply("iabRequestPurchase").get("reason"));
    }

    @Test
    public void consumeNeedsOwnedProductAndSamePayload() throws Exception {
        buy("nonconsume", "key1", "o4", RESULT_OK);
        call("{callname:iabRequestConsume,PRODUCT_ID:key1,PAYLOAD:other}");
        // A mismatched payload is refused with reason "payload"; the matching payload consumes the
        // product, after which a repeat fails with "8".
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
        buy("nonconsume", "key2", "o5", RESULT_OK);
        String orderId = reply("iabRequestPurchase").getString("orderId");
        call("{callname:iabSearchProduct,PRODUCT_ID:key2}");
        JSONObject r = reply("iabSearchProduct");
        // The orderId from the purchase reply must match the one a search returns.
        assertEquals(orderId, r.get("orderId"));
        assertEquals("o5", r.get("payload"));
        call("{callname:iabSearchProduct,PRODUCT_ID:nosuch}");
        assertEquals("failure", reply("iabSearchProduct").get("result"));
    }

    @Test
    public void productDataGivesPriceAndTitle() throws Exception {
        addProduct("gem3", "$3", "Gold");
        call("{callname:iabRequestProductData,PRODUCT_ID:gem3}");
        JSONObject r = reply("iabRequestProductData");
        assertEquals("$3", r.get("price"));
        assertEquals("Gold", r.get("title"));
        call("{callname:iabRequestProductData,PRODUCT_ID:nosuch}");
        assertEquals("4", reply("iabRequestProductData").get("reason"));
    }

    @Test
    public void buyDataListsOwnedProducts() throws Exception {
        buy("nonconsume", "key3", "o6", RESULT_OK);
        call("{callname:iabRequestBuyData}");
        // products is a comma-joined list of skus; contains is used so that products bought in
        // other tests do not matter.
        assertTrue(asList(reply("iabRequestBuyData").getString("products").split(",")).contains("key3"));
    }
}
