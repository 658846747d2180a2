package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The guide shows again only when its version is newer than the last one seen. */
public class ViewStateCheckerTest {
    @Test
    public void compareVersionComparesEachPartAsANumber() {
        assertTrue(ViewStateChecker.compareVersion("7.4.15", "7.4.9") > 0);
        assertTrue(ViewStateChecker.compareVersion("7.4.15", "7.10") < 0);
        assertEquals(0, ViewStateChecker.compareVersion("7.4", "7.4.0"));
        assertTrue(ViewStateChecker.compareVersion("7.4.15", "7.4") > 0);
    }
}
