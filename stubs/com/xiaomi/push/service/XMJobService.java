// Stand-in for the Xiaomi push SDK's job service (not to be had here): the job the ping timer
// schedules; with no push connection to keep alive, a run has nothing to do.
package com.xiaomi.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class XMJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
