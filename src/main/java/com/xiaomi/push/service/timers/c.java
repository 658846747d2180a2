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

/**
 * JobScheduler exists only from API 21, so this class must not be loaded on older devices.
 */
@TargetApi(21)
public class c implements a.a_2{
    Context a;
    JobScheduler b;
    private boolean c = false;

    c(Context context){
        this.a = context;
        b = (JobScheduler) context.getSystemService("jobscheduler");
    }
    @Override
    public void a(){
        this.c = false;
        // Job id 1 is the only id scheduled here, so this removes any pending run.
        b.cancel(1);
    }

    void a(long delay) {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this.a.getPackageName(), XMJobService.class.getName()));
        builder.setMinimumLatency(delay);
        // Equal latency and override deadline make the job run at the delay even if the network
        // constraint is not met by then.
        builder.setOverrideDeadline(delay);
        builder.setRequiredNetworkType(1);
        builder.setPersisted(false);
        Logger.log("PushLog", "schedule Job = " + builder.build().getId() + " in " + delay);
        this.b.schedule(builder.build());
    }

    @Override
    public void a(boolean root) {
        // A non-root call only reschedules when a job is already active. Otherwise it does
        // nothing.
        if (root || this.c) {
            long startTime = PingConfig.getInterval();
            // Example: interval 300000 ms at uptime 1000000 ms gives 1000000 % 300000 = 100000, so
            // the delay is 200000 ms.
            if (root) {
                a();
                // align the next run to the interval boundary
                startTime -= SystemClock.elapsedRealtime() % startTime;
            }
            this.c = true;
            this.a(startTime);
        }
    }

    @Override
    public boolean b() {
        return this.c;
    }
}
