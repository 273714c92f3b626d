/*
 * Holds a compile-time DEBUG switch, fixed to false here.
 */
package org.obvabex;

public class ObvabexCompatConfig {

    public static final boolean DEBUG = false;

}
