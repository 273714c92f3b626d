/*
 * Checks OfferListResponse.parseResponse, which fills the response object in place and returns
 * that same object, or returns null when the text is not valid JSON. The first case covers
 * trimming and cutting of tracking links and the dropping of an offer that has no resources. The
 * second case covers the defaults used when fields are absent.
 */
package org.calnelix.libathene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferListResponseTest {

    @Test
    public void parsesOffersWithResourcesAndCutsTrackingLinks() {
        // The first offer's click link is padded with spaces and carries a nested link after u=.
        // Its impression list holds a key=value entry and an empty entry. The second offer has no
        // resources at all.
        String json = "{\"code\":0,\"message\":\"ok\",\"data\":{\"expireTime\":60,\"\":["
                + "{\"app\":\"a.b\",\"clickTracking\":[\" http://t?u=http://c \"],\"impressionTacking\":[\"x=y\",\"\"],"
                + "\"resources\":[{\"label\":\"L\",\"duration\":3,\"items\":[{\"content\":\"c\",\"type\":2}]}]},"
                + "{\"app\":\"no.resources\"}]}}";
        OfferListResponse response = new OfferListResponse();
        assertSame(response, response.parseResponse(json));
        assertEquals(0, response.code);
        assertEquals("ok", response.message);
        assertEquals(60, response.ttlSeconds);
        // Only the offer with resources is kept, so the list holds one entry.
        assertEquals(1, response.offers.size());
        Offer offer = response.offers.get(0);
        assertEquals("a.b", offer.appPackage);
        assertEquals("http://c", offer.clickTrackingUrls.get(0));
        // The empty impression entry is dropped, and "x=y" is cut to "y".
        assertEquals(1, offer.impressionTrackingUrls.size());
        assertEquals("y", offer.impressionTrackingUrls.get(0));
        assertEquals("L", offer.resources.get(0).label);
        // Item type 2 is read from the nested items array of the first resource.
        assertEquals(2, offer.resources.get(0).items.get(0).type);
    }

    @Test
    public void missingDataGivesDefaultsAndBadJsonGivesNull() {
        OfferListResponse response = new OfferListResponse();
        response.parseResponse("{}");
        // Without a code field the code stays -1, and without data the TTL is 3600 seconds with an
        // empty offer list.
        assertEquals(-1, response.code);
        assertEquals(3600, response.ttlSeconds);
        assertEquals(0, response.offers.size());
        // An unterminated object fails to parse, so null comes back instead of the response.
        assertNull(new OfferListResponse().parseResponse("{"));
    }
}
