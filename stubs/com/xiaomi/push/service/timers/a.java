// Stand-in for the Xiaomi push SDK's ping timer (not to be had here): only its nested timer
// interface, which c implements (named a_2 because Java forbids a nested type named like its class).
package com.xiaomi.push.service.timers;

public class a {

    public interface a_2 {
        /** Cancels the pending ping. */
        void a();

        /** Schedules the next ping; root = start over on the interval boundary. */
        void a(boolean root);

        /** Whether a ping is scheduled. */
        boolean b();
    }
}
