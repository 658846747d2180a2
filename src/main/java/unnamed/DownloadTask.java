/*
 * start() runs the whole transfer on a new named thread, so every listener call comes from that
 * thread and not from the caller's. run() tells the listeners of the start, then streams the
 * response into a ".part" file with a progress call for each buffer. It then renames the file to
 * its final name and reports success. Any IOException on the way deletes the partial file and
 * reports failure with the exception's message; this covers a non-200 answer, a cancel and a
 * failed rename. Each task takes an id from a counter shared by all tasks and sends it with
 * success and failure.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file download (HTTP GET of url into dir/name) on its own thread, reported to its listeners.
 * The file gets its name only once it is complete. cancel() stops it, which reports a failure.
 */
public class DownloadTask {

    public interface DownloadListener2 {
        void onDownloadStart(String packageName, String title);

        void onDownloadProgress(int receivedBytes, int totalBytes, String info);

        void onDownloadSuccess(int taskId, String packageName, String dir, String name);

        void onDownloadFailed(int taskId, String packageName, String reason);
    }

    /**
     * Shared by all tasks; the first task created gets 1.
     */
    private static final AtomicInteger lastId = new AtomicInteger();

    private final int id = lastId.incrementAndGet();
    private final String url;
    private final File dir;
    private final String name;
    private final String title;
    private final List<DownloadListener2> listeners;
    /**
     * volatile, so a cancel() from another thread is seen by the download loop.
     */
    private volatile boolean cancelled;

    /** @param title the name the listeners are given at the start; the file is named name */
    public DownloadTask(String url, File dir, String name, String title, List<DownloadListener2> listeners) {
        this.url = url;
        this.dir = dir;
        this.name = name;
        this.title = title;
        this.listeners = listeners;
    }

    public void start() {
        // The thread is named after the id, for example "download-3".
        new Thread(this::run, "download-" + id).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void run() {
        for (DownloadListener2 listener : listeners) {
            // The url is passed in the slot the listener names packageName.
            listener.onDownloadStart(url, title);
        }
        // Writing to name + ".part" means the final name appears only once the whole body is in.
        File part = new File(dir, name + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, for example 206 or 404, ends in the failure path.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length; listeners get that value as it is.
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int received = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked after each read, so a cancel takes effect at the next buffer,
                        // and the bytes just read are not written.
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        received += n;
                        for (DownloadListener2 listener : listeners) {
                            // Progress is cumulative: after two full 8192-byte reads, received is
                            // 16384.
                            listener.onDownloadProgress(received, total, null);
                        }
                    }
                }
            } finally {
                // Disconnects whether the copy finished or threw.
                connection.disconnect();
            }
            // renameTo reports failure by returning false, so that case becomes an IOException to
            // reach the failure path.
            if (!part.renameTo(new File(dir, name))) {
                throw new IOException("cannot save " + name);
            }
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadSuccess(id, url, dir.getPath(), name);
            }
        } catch (IOException e) {
            // Deletes the partial file; after a failed rename this removes the complete .part file
            // as well.
            part.delete();
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadFailed(id, url, e.getMessage());
            }
        }
    }
}
