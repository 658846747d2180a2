/*
 * Checks FileUtils on the app's cache directory: the size it reports includes files inside nested
 * folders, and clearing the cache removes everything inside the directory but leaves the directory
 * itself in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings shows the cache size in MB and its clear button empties the cache directory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    @Test
    public void cacheSizeCountsNestedFilesAndClearingKeepsTheDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test writes straight into the directory FileUtils returns, so the size and clear
        // calls below act on exactly these files.
        File cache = FileUtils.getCacheDirectory(context);
        File nested = new File(cache, "images/a");
        // mkdirs creates both levels, images and a; it returns false if it can't create them or
        // they already exist, and that fails the test here.
        assertTrue(nested.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(nested, "one.bin"))) {
            out.write(new byte[1024 * 1024]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "half.bin"))) {
            out.write(new byte[512 * 1024]);
        }

        // 1024 × 1024 + 512 × 1024 = 1,572,864 bytes gives 1.5, so one MB is 1,048,576 bytes and
        // the file two folders down is counted.
        assertEquals(1.5f, FileUtils.getSizeMb(cache), 0.0001f);
        FileUtils.clearCacheDirectory(context);
        // Clearing empties the directory but must not delete it.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
        // An empty directory reports exactly zero, with no tolerance allowed.
        assertEquals(0f, FileUtils.getSizeMb(cache), 0f);
    }
}
