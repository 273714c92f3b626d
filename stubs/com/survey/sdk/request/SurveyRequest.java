/*
 * Stand-in for the survey SDK's request.
 */
package com.survey.sdk.request;

public class SurveyRequest {
    public String clientId;
    public String androidId;
    public int interval;
}
