// Stand-in for Google Play Billing (a store service): the listener a billing flow's outcome reaches.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
