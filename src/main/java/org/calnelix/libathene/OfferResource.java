package org.calnelix.libathene;

import java.util.List;

public final class OfferResource
{
    public String resourceUrl;
    String resourceId;
    public List<ResourceItem> items;
    public String description;
    int duration;
    public String label;
    public String iconUrl;
    
    public static final class ResourceItem
    {
        public String content;
        int type;
    }
}
