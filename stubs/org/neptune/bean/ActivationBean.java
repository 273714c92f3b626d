/*
 * Stand-in for the Neptune cloud-config SDK's activation result.
 */
package org.neptune.bean;

public class ActivationBean {
    public String clientId;
}
