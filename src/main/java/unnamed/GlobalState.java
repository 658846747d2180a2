/*
 * A process-wide flag and text shared through static fields; they start as false and empty.
 */
package unnamed;

public class GlobalState {
    public static boolean enabled;
    public static String text = "";
}
