package org.calnelix.libathene;

import java.io.Serializable;
import java.util.List;

public final class Offer implements Serializable
{
    public String downloadUrl;
    String origin;
    String offerer;
    public String contentType;
    public long expireTime;
    String pricingModel;
    String adId;
    public String appPackage;
    String branding;
    String ruleId;
    public String offerId;
    public List<OfferResource> resources;
    public String tags;
    public String sourceType;
    public List<String> clickTrackingUrls;
    public String clickUrl;
    public List<String> impressionTrackingUrls;
}
