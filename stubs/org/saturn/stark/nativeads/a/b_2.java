/*
 * Stand-in for the ad SDK's native load callback.
 */
package org.saturn.stark.nativeads.a;

import java.util.List;

import org.saturn.stark.nativeads.e_2;

public interface b_2 {

    void a(List<e_2> ads);

    void a();
}
