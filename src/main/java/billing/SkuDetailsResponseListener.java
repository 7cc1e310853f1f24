package billing;

import java.util.List;

public interface SkuDetailsResponseListener {
    /**
     * skuDetailsList holds SkuDetails; it is null on errors.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList);
}
