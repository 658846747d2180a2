/*
 * Schedules a single wake-up job through the platform JobScheduler, always under job id 1, so each
 * new schedule replaces the pending one and cancel removes it. The scheduled flag records whether
 * a run is pending. a(boolean) reschedules only when forced or already scheduled. A forced call
 * cancels first and trims the delay to the next interval boundary: with an interval of 300000 and
 * an elapsed time of 1000000, the remainder is 100000, so the delay is 200000.
 */
package com.xiaomi.push.service.timers;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.push.service.XMJobService;

import unnamed.Logger;
import unnamed.PingConfig;

@TargetApi(21)
public class c implements a.a_2{
    Context context;
    JobScheduler jobScheduler;
    private boolean scheduled = false;

    c(Context context){
        this.context = context;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
    @Override
    public void a(){
        this.scheduled = false;
        jobScheduler.cancel(1);
    }

    void a(long delay) {
        // Equal minimum latency and override deadline pin the run to about delay milliseconds,
        // whatever other constraints apply.
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this.context.getPackageName(), XMJobService.class.getName()));
        builder.setMinimumLatency(delay);
        builder.setOverrideDeadline(delay);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(false);
        // Builds a throwaway JobInfo only to read its id for the log.
        Logger.log("PushLog", "schedule Job = " + builder.build().getId() + " in " + delay);
        this.jobScheduler.schedule(builder.build());
    }

    @Override
    public void a(boolean root) {
        if (root || this.scheduled) {
            long delay = PingConfig.getInterval();
            if (root) {
                a();
                // align the next run to the interval boundary
                delay -= SystemClock.elapsedRealtime() % delay;
            }
            // Set before scheduling so b() reports true once a job is queued.
            this.scheduled = true;
            this.a(delay);
        }
    }

    @Override
    public boolean b() {
        return this.scheduled;
    }
}
