/*
 * Orders native ads by the float p in each ad's c() result, largest first; BaseAdLoader sorts only
 * ads whose c() it has checked to be non-null.
 */
package com.ads.loader;

import java.util.Comparator;

final class PriceComparator implements Comparator<org.saturn.stark.nativeads.e_2> {

    final BaseAdLoader loader;

    PriceComparator(BaseAdLoader baseAdLoader) {
        loader = baseAdLoader;
    }

    @Override
    public final int compare(org.saturn.stark.nativeads.e_2 o1, org.saturn.stark.nativeads.e_2 o2) {
        // Comparing o2 to o1 reverses the natural order: for p values 0.4 and 1.5, 1.5 sorts
        // first.
        return Float.valueOf(o2.c().p).compareTo(o1.c().p);
    }

}
