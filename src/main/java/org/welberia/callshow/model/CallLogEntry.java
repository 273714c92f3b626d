/*
 * Plain holder for one call record: number, name, id and time.
 */
package org.welberia.callshow.model;

public final class CallLogEntry {

    public String number;
    public String name;
    public String id;
    public long time;
}
