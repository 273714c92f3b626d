/*
 * An interface with no members, so implementing it adds no behaviour.
 */
package org.welberia.callshow.listener;

public interface CallShowListener {
}
