// Stand-in for the Xiaomi push SDK's ping settings (not to be had here): a fixed ping interval.
package unnamed;

public class PingConfig {

    /** Five minutes, the interval c's comment works with. */
    private static final long INTERVAL = 300000L;

    public static long getInterval() {
        return INTERVAL;
    }
}
