// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (the library is not served): a job
// is run at once by starting its service.
package com.firebase.jobdispatcher;

import android.content.Intent;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Throws when the job cannot be started. */
    public void mustSchedule(Job job) {
        if (driver.context.startService(new Intent(driver.context, job.service)) == null) {
            throw new IllegalStateException("job not scheduled: " + job.tag);
        }
    }
}
