package org.calnelix.libathene;

public interface OfferCallback {
    void onOffersLoaded(OfferListResponse response);
}
