package billing;

import android.os.IInterface;

/**
 * The store's billing service as the client sees it. BillingClientImpl gets it from the bound
 * IBinder with queryLocalInterface(DESCRIPTOR). Methods answer response codes from ResponseCode.
 */
public interface StoreBillingService extends IInterface {
    String DESCRIPTOR = "billing.StoreBillingService";

    /**
     * OK when the store bills products of that type ("inapp", "subs").
     */
    int isBillingSupported(String type);

    int isFeatureSupported(String feature);
}
