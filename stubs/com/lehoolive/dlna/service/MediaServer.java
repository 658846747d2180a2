package com.lehoolive.dlna.service;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lehoolive.dlna.core.SystemManager;
import com.lehoolive.dlna.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the DLNA library's media server (the library is served by no registry): it serves
 * the phone's audio, video and images to the renderer at the URLs the app builds,
 * http://&lt;Utils.getIPAddress&gt;:9090/{audio|video|image}/&lt;dir&gt;/&lt;MediaStore _ID&gt;.&lt;ext&gt;,
 * finding the file by its MediaStore row, with HTTP Range (206 / 416) for seeking renderers.
 */
final class MediaServer {

    private static final String TAG = "MediaServer";
    static final int PORT = 9090;

    private static HttpServer server;

    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(Utils.getIPAddress(true), PORT), 0);
            server.createContext("/", MediaServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, TAG);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (IOException e) {
            Log.e(TAG, "port " + PORT + ": " + e.getMessage());
            server = null;
        }
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String[] media = find(exchange.getRequestURI().getPath());
            File file = media == null ? null : new File(media[0]);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            int status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", 2);
                try {
                    if (bounds[0].isEmpty()) {
                        start = Math.max(0, length - Long.parseLong(bounds[1]));
                    } else {
                        start = Long.parseLong(bounds[0]);
                        if (bounds.length > 1 && !bounds[1].isEmpty()) {
                            end = Math.min(end, Long.parseLong(bounds[1]));
                        }
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    start = length;
                }
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", media[1] != null ? media[1] : "application/octet-stream");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = end - start + 1;
            exchange.sendResponseHeaders(status, count > 0 ? count : -1);
            if (count > 0 && !"HEAD".equals(exchange.getRequestMethod())) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                    in.seek(start);
                    byte[] buffer = new byte[64 * 1024];
                    while (count > 0) {
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        count -= read;
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** {file path, MIME type} of the MediaStore row the path names, or null. */
    private static String[] find(String path) {
        String[] segments = path.split("/");
        if (segments.length < 3 || SystemManager.getInstance().getContext() == null) {
            return null;
        }
        Uri table;
        switch (segments[1]) {
            case "audio": table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; break;
            case "video": table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; break;
            case "image": table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; break;
            default: return null;
        }
        String name = segments[segments.length - 1];
        int dot = name.lastIndexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = SystemManager.getInstance().getContext().getContentResolver()
                .query(table, projection, MediaStore.MediaColumns._ID + "=?", new String[]{id}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (id.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)))) {
                    return new String[]{
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))};
                }
            }
        }
        return null;
    }
}
