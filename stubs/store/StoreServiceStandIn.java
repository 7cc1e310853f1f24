package store;

import android.os.Binder;
import android.os.IBinder;
import billing.ResponseCode;
import billing.StoreBillingService;
import java.util.Set;

/**
 * Stand-in for the store's billing service, the app on the device that the client binds to. It is
 * not the real store: it bills the product types "inapp" and "subs" and supports a fixed set of
 * features. The tests and the example register it as the bound service.
 */
public class StoreServiceStandIn extends Binder implements StoreBillingService {
    private static final Set<String> TYPES = Set.of("inapp", "subs");
    private static final Set<String> FEATURES = Set.of("subscriptions", "subscriptionsUpdate", "priceChangeConfirmation");

    public StoreServiceStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(String type) {
        return TYPES.contains(type) ? ResponseCode.OK : ResponseCode.BILLING_UNAVAILABLE;
    }

    @Override
    public int isFeatureSupported(String feature) {
        return FEATURES.contains(feature) ? ResponseCode.OK : ResponseCode.FEATURE_NOT_SUPPORTED;
    }
}
