/*
 * Responds to a refreshed Firebase instance ID token by scheduling MAFCMRegistrationJobService
 * through Google Play services, so the registration work runs as a job outside this callback.
 */
package com.dortalor;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lv.imanara.core.base.util.LogUtil;

public class MAFCMInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Schedules the registration job whenever the instance ID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {

        LogUtil.d("MAFCMInstanceIDListenerService onTokenRefresh");

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));

        // No trigger or constraints are set, so the job runs with the dispatcher's defaults under
        // a fixed tag.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MAFCMRegistrationJobService.class)
                .setTag("MAFCMRegistrationJobService")
                .build();

        // mustSchedule throws instead of returning a result code, so a scheduling failure surfaces
        // as an exception from onTokenRefresh.
        dispatcher.mustSchedule(myJob);

    }

}
