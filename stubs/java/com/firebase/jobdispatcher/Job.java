// Stand-in for firebase-jobdispatcher's Job (the library is not served): a job is the service
// that does it and its tag.
package com.firebase.jobdispatcher;

import android.app.Service;

public class Job {
    final Class<? extends Service> service;
    final String tag;

    Job(Class<? extends Service> service, String tag) {
        this.service = service;
        this.tag = tag;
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
            return new Job(service, tag);
        }
    }
}
