package billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.ResultReceiver;
import java.util.List;

/**
 * The store's billing service as the client sees it. BillingClientImpl gets it from the bound
 * IBinder with queryLocalInterface(DESCRIPTOR). Methods answer response codes from ResponseCode;
 * products and purchases travel as JSON.
 */
public interface StoreBillingService extends IInterface {
    String DESCRIPTOR = "billing.StoreBillingService";
    /** Keys of the purchase flow's Bundles; the obfuscated ids keep their names in the purchase JSON. */
    String ACCOUNT_ID = "obfuscatedAccountId";
    String PROFILE_ID = "obfuscatedProfileId";
    String OLD_TOKEN = "oldSkuPurchaseToken";
    String REPLACEMENT_MODE = "replacementMode";
    String PURCHASES = "purchases";

    /**
     * OK when the store bills products of that type ("inapp", "subs").
     */
    int isBillingSupported(String type);

    int isFeatureSupported(String feature);

    /**
     * Adds to out the JSON of each of skus that the store sells as that type.
     */
    int getSkuDetails(String type, List<String> skus, List<String> out);

    /**
     * Starts the purchase of sku and returns the code of starting it. The store's purchase screen
     * then sends receiver the outcome's code and a Bundle whose PURCHASES lists the purchase JSON.
     */
    int launchPurchaseFlow(String sku, String type, Bundle extraParams, ResultReceiver receiver);

    /**
     * The user's answer to the new price of sku.
     */
    int confirmPriceChange(String sku);

    /**
     * Adds to out the JSON of the owned purchases of that type.
     */
    int getPurchases(String type, List<String> out);

    /**
     * Adds to out the JSON of every purchase of that type, consumed ones too.
     */
    int getPurchaseHistory(String type, List<String> out);

    int consume(String purchaseToken);

    int acknowledge(String purchaseToken);
}
