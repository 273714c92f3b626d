/*
 * Holds the common code's DEBUG flag; being a false compile-time constant, any if (DEBUG) branch
 * is compiled out.
 */
package org.obvabex.common;

public class ObvabexConfig {

    public static final boolean DEBUG = false;
}
