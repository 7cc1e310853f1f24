/*
 * Tests the builders and parameter objects of the billing client, checking which incomplete or
 * conflicting inputs each build step refuses and what it keeps otherwise. Most checks go through
 * assertRefused, which compares the exact IllegalArgumentException message, so each refusal's
 * wording is part of what is tested. The sku helper makes minimal SkuDetails JSON, and withSkus
 * uses reflection to load several SKUs into one flow builder.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android Application that RuntimeEnvironment.getApplication() returns as
 * the Context for the client builders.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildersTest {
    /**
     * The productId is always "gem", and type and packageName are placed into the JSON unescaped,
     * so they must not contain quotes.
     */
    private static SkuDetails sku(String type, String packageName) throws Exception {
        return new SkuDetails("{\"productId\":\"gem\",\"type\":\"" + type + "\",\"packageName\":\"" + packageName + "\"}");
    }

    /**
     * Both the exception type and its exact message must match, so rewording a refusal message
     * breaks these tests.
     */
    private static void assertRefused(String message, ThrowingRunnable runnable) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, runnable).getMessage());
    }

    /** BillingFlowParamsBuilder has no public way to set several SKUs, so the list is set directly. */
    private static BillingFlowParamsBuilder withSkus(SkuDetails... skus) throws Exception {
        BillingFlowParamsBuilder builder = BillingFlowParams.newBuilder();
        // This depends on the private field being named skuDetailsList, so renaming it makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = BillingFlowParamsBuilder.class.getDeclaredField("skuDetailsList");
        field.setAccessible(true);
        field.set(builder, new ArrayList<>(Arrays.asList(skus)));
        return builder;
    }

    @Test
    public void clientBuilderRefusesEachMissingPartInOrderThenBuilds() {
        PurchasesUpdatedListener listener = (result, purchases) -> { };
        // The listener and pending purchases are both set here, so the null Context is the only
        // fault and must be reported first.
        assertRefused("Please provide a valid Context.", () -> BillingClient.newBuilder(null).setPurchasesUpdatedListener(listener).enablePendingPurchases2().build());
        BillingClientBuilder builder = BillingClient.newBuilder(RuntimeEnvironment.getApplication());
        assertRefused("Please provide a valid listener for purchases updates.", () -> builder.enablePendingPurchases2().build());
        BillingClientBuilder noPending = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setPurchasesUpdatedListener(listener);
        // Without enablePendingPurchases2 the build is refused, but only the exception type is
        // checked, not its message.
        assertThrows(IllegalArgumentException.class, noPending::build);

        // The same builder that was just refused is completed and built, so a failed build must
        // leave it reusable.
        BillingClient client = noPending.enablePendingPurchases2().build();
        assertTrue(client instanceof BillingClientImpl);
        assertEquals(BillingClientImpl.DISCONNECTED, client.getConnectionState());
    }

    @Test
    public void billingResultToStringNamesTheCode() {
        BillingResult result = BillingResult.newBuilder().setResponseCode(ResponseCode.ITEM_ALREADY_OWNED).setDebugMessage("owned").build();
        assertEquals("Response Code: ITEM_ALREADY_OWNED, Debug Message: owned", result.toString());
    }

    @Test
    public void billingFlowParamsBuilderRules() throws Exception {
        assertRefused("Details of the products must be provided.", () -> BillingFlowParams.newBuilder().build());
        assertRefused("SKU cannot be null.", () -> BillingFlowParams.newBuilder().setSkuDetails(null).build());
        // Mixed types in one list are refused even when the package names match.
        assertRefused("SKUs should have the same type.", () -> withSkus(sku("inapp", "a.pkg"), sku("subs", "a.pkg")).build());
        // The first two SKUs agree and only the third has another package, so the check must cover
        // the whole list, not just the first pair.
        assertRefused("All SKUs must have the same package name.", () -> withSkus(sku("inapp", "a.pkg"), sku("inapp", "a.pkg"), sku("inapp", "b.pkg")).build());
        // A subs SKU and a play_pass_subs SKU with different packages are accepted together, so
        // neither the type rule nor the package rule refuses this pair.
        assertEquals(2, withSkus(sku("subs", "a.pkg"), sku("play_pass_subs", "b.pkg")).build().getSkuDetailsList().size());

        // An empty package name with no other optional values gives no extra params; an account id
        // or a non-empty package name each make it true.
        assertFalse(BillingFlowParams.newBuilder().setSkuDetails(sku("inapp", "")).build().hasExtraParams());
        assertTrue(BillingFlowParams.newBuilder().setSkuDetails(sku("inapp", "")).setObfuscatedAccountId("acct").build().hasExtraParams());
        assertTrue(BillingFlowParams.newBuilder().setSkuDetails(sku("inapp", "a.pkg")).build().hasExtraParams());
    }

    @Test
    public void subscriptionUpdateNeedsOldTokenUnlessReplacementIsAllowed() throws Exception {
        // Replacement mode 2 without an old token or external transaction id is refused.
        assertRefused("Old SKU purchase information(token/id) or original external transaction id must be provided.", () -> SubscriptionUpdateParams.newBuilder().setReplacementMode(2).build());
        SubscriptionUpdateParams update = SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken("old").setReplacementMode(2).build();
        // The old token and the replacement mode from the update params must come back unchanged
        // from the flow params, which then report extra params.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(sku("subs", "")).setSubscriptionUpdateParams(update).build();
        assertEquals("old", params.getOldSkuPurchaseToken());
        assertEquals(2, params.getReplacementMode());
        assertTrue(params.hasExtraParams());
    }

    @Test
    public void otherParamsBuildersRefuseMissingValues() {
        assertRefused("Purchase token must be set", () -> ConsumeParams.newBuilder().build());
        // An empty token counts as set; only a token that was never set is refused.
        assertEquals("", ConsumeParams.newBuilder().setPurchaseToken("").build().getPurchaseToken());
        assertRefused("Purchase token must be set", () -> AcknowledgePurchaseParams.newBuilder().build());
        assertRefused("SkuDetails must be set", () -> new PriceChangeFlowParamsBuilder().build());
        assertRefused("Product type must be set", () -> new QueryPurchasesParamsBuilder().build());
        assertEquals("", new QueryPurchasesParamsBuilder().setProductType("").build().getProductType());
        // toSkuIdentifier uses the product type as the SKU, so an empty type passes build() but is
        // refused here, while "inapp" becomes the SKU "inapp".
        assertRefused("SKU must be set.", () -> new QueryPurchasesParamsBuilder().setProductType("").toSkuIdentifier());
        assertEquals("inapp", new QueryPurchasesParamsBuilder().setProductType("inapp").toSkuIdentifier().getSku());
    }
}
