/*
 * Stand-in for the Neptune cloud-config SDK's remote-config update event.
 */
package org.neptune.bean;

public class RemoteConfigUpdateBean {
}
