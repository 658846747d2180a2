package unnamed

import android.content.Context
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Sizes, clearing and MIME types of files and of the app's cache directory.
 */
object FileUtils {
    @JvmField
    val instance = this

    /**
     * The app's external cache directory, or its internal one when there is no external storage.
     */
    @JvmStatic
    fun getCacheDirectory(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /**
     * Total size of the file or of everything under the directory, in MB (1024 * 1024 bytes).
     */
    @JvmStatic
    fun getSizeMb(file: File?): Float {
        val bytes = file?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        return bytes / (1024f * 1024f)
    }

    /**
     * Deletes everything inside the cache directory, keeping the directory itself.
     */
    @JvmStatic
    fun clearCacheDirectory(context: Context) {
        getCacheDirectory(context).listFiles()?.forEach { delete(it) }
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /**
     * The MIME type of the file's extension; an APK gets the package archive type, an unknown
     * extension the wildcard type.
     */
    @JvmStatic
    fun getMimeType(file: File): String {
        val extension = file.extension.lowercase()
        if (extension == "apk") {
            return "application/vnd.android.package-archive"
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }
}
