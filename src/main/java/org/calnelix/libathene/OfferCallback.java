package org.calnelix.libathene;

public interface OfferCallback {
}
