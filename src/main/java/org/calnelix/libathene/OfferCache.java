package org.calnelix.libathene;

import java.util.ArrayList;
import java.util.List;

public abstract class OfferCache<T extends Offer>
{
    public int code;
    public String message;
    public long fetchTime;
    public long ttlSeconds;
    public final List<T> offers;
    
    public OfferCache() {
        this.offers = new ArrayList<T>();
    }
    
    // Stale after three days, when the fetch time lies in the future, or once the TTL has passed
    public final boolean isExpired() {
        final long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - this.fetchTime >= 259200000L || currentTimeMillis < this.fetchTime || currentTimeMillis - this.fetchTime > this.ttlSeconds * 1000L;
    }
}
