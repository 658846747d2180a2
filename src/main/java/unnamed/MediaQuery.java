/*
 * Reads the device's audio, video and image entries from the MediaStore and turns each row into a
 * CastItem holding a jupnp DIDL item. Each resource URL points at an HTTP server on this device's
 * IP address at port 9090. The URL has an audio, video or image prefix, followed by the path
 * relative to external storage with the file name swapped for the row id. The three query methods
 * share only the two static strings set once when the class loads, and each returns a new list
 * sorted by title.
 */
package unnamed;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.lehoolive.dlna.core.SystemManager;
import com.lehoolive.dlna.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.ModelUtil;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.ImageItem;
import org.jupnp.support.model.item.Movie;
import org.jupnp.support.model.item.MusicTrack;

public class MediaQuery
{
    
    /**
     * Stays empty when external storage is not mounted; replaceFirst with an empty pattern then
     * leaves each path unchanged.
     */
    private static String storageRoot = "";
    
    private static String serverBaseUrl = "";
    
    static
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Built once at class load, so this class does not pick up a later change of the device's
        // IP address.
        serverBaseUrl = "http://" + Utils.getIPAddress(true) + ":9090";
    }
    
    public static List<CastItem> queryAudio()
    {
        List<CastItem> items = new ArrayList<>();
        Cursor cursor = SystemManager.getInstance().getContext().getContentResolver().query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            MediaStore.MediaColumns.TITLE
        );
        // A null cursor gives an empty list. An empty cursor does too, because isAfterLast is
        // already true right after moveToFirst.
        if (cursor == null)
        {
            return items;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            // replaceFirst treats storageRoot as a regular expression and cuts its first match,
            // turning an absolute path into one relative to external storage.
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).replaceFirst(storageRoot, "");
            // Swaps the file name for the row id while keeping the extension. For example,
            // "/Music/song.mp3" with id 42 becomes "/Music/42.mp3", and "/Music/song" (no '.')
            // becomes "/Music/42".
            String name = path.substring(path.lastIndexOf(File.separator));
            String newPath = path.replace(name, File.separator + id + name.substring(name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".")));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
            Long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            // MediaStore durations are in milliseconds. Dividing by 1000 drops the remainder, so
            // 185400 ms becomes 185 seconds before formatting.
            String duration = ModelUtil.toTimeString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000);
            // newPath already starts with a separator, so a file at /Music/42.mp3 gives
            // serverBaseUrl followed by /audio//Music/42.mp3.
            String musicUrl = serverBaseUrl + File.separator + "audio" + File.separator + newPath;
            // Res gets the MIME type, the size in bytes, the duration string, no bitrate, and the
            // URL as its value.
            Res mpeg = new Res(mimeType, size, duration, null, musicUrl);
            // Every item built here gets parent id "0". The artist is passed both as creator and
            // as the track's artist role.
            MusicTrack track = new MusicTrack(String.valueOf(id), "0", title, artist, album, new PersonWithRole(artist), mpeg);
            CastItem mediaItem = new CastItem();
            mediaItem.setType(CastItem.TYPE_AUDIO);
            mediaItem.setItem(track);
            // Only artist and url are set here, holding the title and the artist name, so title
            // stays null for audio items.
            mediaItem.setArtist(title);
            mediaItem.setUrl(artist);
            items.add(mediaItem);
            cursor.moveToNext();
        }
        cursor.close();
        
        return items;
    }
    
    public static List<CastItem> queryVideo()
    {
        List<CastItem> items = new ArrayList<>();
        // Projection for the per-video thumbnail lookup: the thumbnail's file path plus the id of
        // the video it belongs to.
        final String[] thumbProjection = { MediaStore.Images.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
        Cursor cursor = SystemManager.getInstance().getContext().getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            MediaStore.MediaColumns.TITLE
        );
        if (cursor == null)
        {
            return items;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String thumbPath = "";
            // Runs one thumbnail query per video row. The selection is built from a long id, so it
            // holds only digits. If no thumbnail row exists, thumbPath stays empty.
            Cursor thumbCursor = SystemManager.getInstance().getContext().getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbProjection,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
                null,
                null
            );
            if (thumbCursor != null && thumbCursor.moveToFirst())
            {
                thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            if (thumbCursor != null)
            {
                // Closed whether or not a row was found, before the outer row's columns are read.
                thumbCursor.close();
            }
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).replaceFirst(storageRoot, "");
            // Same renaming as for audio: the file name becomes the row id plus the original
            // extension, if any, so the served URL does not contain the real file name.
            String name = path.substring(path.lastIndexOf(File.separator));
            String newPath = path.replace(name, File.separator + id + name.substring(name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".")));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
            Long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            String duration = ModelUtil.toTimeString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000);
            String videoUrl = serverBaseUrl + File.separator + "video" + File.separator + newPath;
            Res videoRes = new Res(mimeType, size, duration, null, videoUrl);
            // Movie takes the artist column as its creator; no album is passed for videos.
            Movie video = new Movie(String.valueOf(id), "0", title, artist, videoRes);
            CastItem mediaItem = new CastItem();
            mediaItem.setType(CastItem.TYPE_VIDEO);
            mediaItem.setItem(video);
            mediaItem.setArtist(title);
            // The thumbnail's file URI goes into title for VideoAdapter's cover, and the video
            // title goes into artist for its text.
            mediaItem.setTitle(new File(thumbPath).toURI().toString());
            items.add(mediaItem);
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }
    
    public static List<CastItem> queryImages()
    {
        List<CastItem> items = new ArrayList<>();
        Cursor cursor = SystemManager.getInstance().getContext().getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            MediaStore.MediaColumns.TITLE
        );
        if (cursor == null)
        {
            return items;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // The full path is kept in filePath because title below needs the absolute file, while
            // the served URL uses the shortened path.
            String path = filePath.replaceFirst(storageRoot, "");
            String name = path.substring(path.lastIndexOf(File.separator));
            // Same renaming as above, so "/DCIM/photo.jpg" with id 7 becomes "/DCIM/7.jpg".
            String newPath = path.replace(name, File.separator + id + name.substring(name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".")));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
            Long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            String imageUrl = serverBaseUrl + File.separator + "image" + File.separator + newPath;
            // Images get an empty duration string, and their creator is the literal "unknown".
            Res pic = new Res(mimeType, size, "", null, imageUrl);
            ImageItem image = new ImageItem(String.valueOf(id), "0", title, "unknown", pic);
            CastItem mediaItem = new CastItem();
            mediaItem.setType(CastItem.TYPE_IMAGE);
            mediaItem.setItem(image);
            mediaItem.setArtist(title);
            mediaItem.setTitle(new File(filePath).toURI().toString());
            items.add(mediaItem);
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }
}
