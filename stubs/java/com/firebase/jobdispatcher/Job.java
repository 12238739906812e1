/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): a job is the
 * JobService class to run and its tag.
 */
package com.firebase.jobdispatcher;

import android.app.Service;

public class Job {

    final Class<? extends Service> service;
    final String tag;

    Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
    }

    public static class Builder {
        private Class<? extends Service> service;
        private String tag;

        public Builder setService(Class<? extends Service> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
