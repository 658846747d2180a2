package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The seek target DlnaController sends to the renderer is formatted here. */
public class TimeUtilsTest {
    @Test
    public void formatHmsPadsHoursMinutesAndSeconds() {
        assertEquals("00:00:59", TimeUtils.instance.formatHms(59));
        assertEquals("01:02:05", TimeUtils.instance.formatHms(3725));
    }
}
