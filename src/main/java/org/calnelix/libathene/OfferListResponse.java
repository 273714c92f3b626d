package org.calnelix.libathene;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.calnelix.libathene.util.JsonUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferListResponse extends OfferCache<Offer>
{
    public final OfferCache parseResponse(final String response) {
        OfferListResponse ret = this;
        try {
            final JSONObject json = new JSONObject(response);
            ret.code = JsonUtil.getInt(json, "code", -1);
            ret.message = JsonUtil.getString(json, "message", "");
            final JSONObject jsonData = JsonUtil.getObject(json, "data");
            ret.ttlSeconds = JsonUtil.getLong(jsonData, "expireTime", 3600L);
            final JSONArray offersArray = JsonUtil.getArray(jsonData, "");
            ret.offers.clear();
            if (offersArray != null) {
                for (int i = 0; i < offersArray.length(); ++i) {
                    final JSONObject offerJson = offersArray.getJSONObject(i);
                    final Offer offer = new Offer();
                    offer.offerId = JsonUtil.getString(offerJson, "", "");
                    offer.appPackage = JsonUtil.getString(offerJson, "app", "");
                    offer.clickUrl = JsonUtil.getString(offerJson, "clickUrl", "");
                    offer.contentType = JsonUtil.getString(offerJson, "contentType", "");
                    offer.adId = JsonUtil.getString(offerJson, "", "");
                    offer.expireTime = JsonUtil.getLong(offerJson, "expireTime", 3600L);
                    offer.offerer = JsonUtil.getString(offerJson, "offerer", "");
                    offer.sourceType = JsonUtil.getString(offerJson, "sourceType", "");
                    offer.tags = JsonUtil.getString(offerJson, "tags", "");
                    offer.origin = JsonUtil.getString(offerJson, "origin", "");
                    offer.branding = JsonUtil.getString(offerJson, "branding", "");
                    offer.pricingModel = JsonUtil.getString(offerJson, "pricingModel", "");
                    offer.ruleId = JsonUtil.getString(offerJson, "", "");
                    offer.downloadUrl = JsonUtil.getString(offerJson, "downloadUrl", "");
                    final JSONArray clickTracks = JsonUtil.getArray(offerJson, "clickTracking");
                    if (clickTracks != null) {
                        final List<String> ctlinks = new ArrayList<String>();
                        for (int j = 0; j < clickTracks.length(); ++j) {
                            final String link = clickTracks.getString(j).trim();
                            ctlinks.add(link.substring(link.indexOf("=") + 1));
                        }
                        offer.clickTrackingUrls = ctlinks;
                    }
                    final JSONArray imprTracks = JsonUtil.getArray(offerJson, "impressionTacking");
                    if (imprTracks != null) {
                        final List<String> itlinks = new ArrayList<String>();
                        for (int k = 0; k < imprTracks.length(); ++k) {
                            final String link = imprTracks.getString(k).trim();
                            if (!TextUtils.isEmpty(link)) {
                                itlinks.add(link.substring(link.indexOf("=") + 1));
                            }
                        }
                        offer.impressionTrackingUrls = itlinks;
                    }
                    final JSONArray rescArray = JsonUtil.getArray(offerJson, "resources");
                    if (rescArray != null) {
                        final List<OfferResource> resources = new ArrayList<OfferResource>();
                        for (int l = 0; l < rescArray.length(); ++l) {
                            final JSONObject rescJson = rescArray.getJSONObject(l);
                            final OfferResource resc = new OfferResource();
                            resc.resourceUrl = JsonUtil.getString(rescJson, "", "");
                            resc.description = JsonUtil.getString(rescJson, "desc", "");
                            resc.duration = JsonUtil.getInt(rescJson, "duration", 0);
                            resc.iconUrl = JsonUtil.getString(rescJson, "icon", "");
                            resc.resourceId = JsonUtil.getString(rescJson, "", "");
                            resc.label = JsonUtil.getString(rescJson, "label", "");
                            final JSONArray itemsArray = JsonUtil.getArray(rescJson, "items");
                            if (itemsArray != null) {
                                final List<OfferResource.ResourceItem> items = new ArrayList<OfferResource.ResourceItem>();
                                for (int m = 0; m < itemsArray.length(); ++m) {
                                    final JSONObject itemJson = itemsArray.getJSONObject(m);
                                    final OfferResource.ResourceItem item = new OfferResource.ResourceItem();
                                    item.content = JsonUtil.getString(itemJson, "content", "");
                                    item.type = JsonUtil.getInt(itemJson, "type", 0);
                                    items.add(item);
                                }
                                resc.items = items;
                            }
                            resources.add(resc);
                        }
                        offer.resources = resources;
                        ret.offers.add(offer);
                    }
                }
            }
        }
        catch (JSONException e) {
            ret = null;
        }
        return ret;
    }
}
