// Stand-in for Google Play Billing: it answers unpaid. No SKU details are ever handed out.
package com.android.billingclient.api;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
