/*
 * Stand-in for the survey SDK's config and scheduling classes: the survey server can't be had here, so a task
 * shows nothing; the last DelayTask built is kept so that the scheduling can be seen.
 */
package com.survey.sdk.notify;

import android.content.Context;

import com.survey.sdk.request.SurveyRequest;

import java.util.TimerTask;

public class SurveyConfig {
    public int iconResId;
    public String androidId;
    public String clientId;
    public int interval;

    public static class Builder {
        public SurveyConfig config = new SurveyConfig();
    }

    public static class ShowCallback {
        public ShowCallback(SurveyConfig config, Context context) {
        }
    }

    public static class DelayTask extends TimerTask {
        public static volatile DelayTask last;

        public final SurveyConfig config;
        public final SurveyRequest request;

        public DelayTask(SurveyConfig config, Context context, ShowCallback callback, SurveyRequest request) {
            this.config = config;
            this.request = request;
            last = this;
        }

        @Override
        public void run() {
        }
    }
}
