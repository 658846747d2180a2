/*
 * Lists the device's storage volumes as SdCardInfo items with formatted total and free sizes.
 * Volume paths come from StorageManager's getVolumePaths, located by reflection in the constructor
 * and invoked again on every read of storageItems. refreshSdCardState sets sdCardAvailable when a
 * volume equals the emulated root, and that flag decides whether the emulated root or the external
 * storage directory is labelled phone storage. A non-empty "sdcard_path" in ScanPrefs decides
 * which item is checked; without it, volumes other than phone storage are checked.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * desc :获取SD卡信息
 */

class StorageHelper @SuppressLint("InlinedApi")
constructor(private val context: Context)
{

    private val storageManager: StorageManager
    private var volumePaths: Array<String>? = null
    private val emulatedRootPath: String
    private val externalRootPath: String
    /**
     * Stays null if the lookup fails; the safe call in loadVolumePaths then yields null and
     * storageItems returns an empty list.
     */
    private var getVolumePathsMethod: Method? = null
    private var sdCardAvailable =false

    init {
        storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // File.separator joins the segments, giving "/storage/emulated/0" on Android.
        emulatedRootPath = File.separator + "storage" + File.separator + "emulated" + File.separator + "0"
        externalRootPath = Environment.getExternalStorageDirectory().path
        try {
            getVolumePathsMethod = storageManager.javaClass.getMethod("getVolumePaths")
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadVolumePaths(): Array<String>? {

        var volumePaths: Array<String>? = null
        try {
            // Reflection failures of the caught kinds are logged, and null is returned.
            volumePaths = getVolumePathsMethod?.invoke(storageManager) as Array<String>?
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        return volumePaths
    }

    /**
     * Each read queries the volumes again and builds a fresh list, so results follow mounts and
     * unmounts.
     */
    val storageItems: MutableList<SdCardInfo> get() {
        refreshSdCardState()
        val items = mutableListOf<SdCardInfo>()

        if (volumePaths != null && volumePaths!!.isNotEmpty()) {
            volumePaths!!.indices.forEach {

                val path = volumePaths!![it]
                // A volume whose formatted total matches either zero spelling is skipped. For
                // example, when StatFs throws for an unmounted path, totalBytes returns 0 and the
                // volume is dropped.
                if ((ZERO_SIZE_TEXT == android.text.format.Formatter.formatFileSize(context, totalBytes(path))) or (ZERO_SIZE_TEXT_SHORT == android.text.format.Formatter.formatFileSize(context, totalBytes(path))))
                {
                        // totalBytes is 0.00B, treat it as an invalid source
                        return@forEach
                }

                val item = SdCardInfo()
                item.setUsable(true)
                item.path = path
                item.setSpace(android.text.format.Formatter.formatFileSize(context, totalBytes(path)))
                item.usableSpace = android.text.format.Formatter.formatFileSize(context, availableBytes(path))
                if (sdCardAvailable) {
                    // With a saved path, only the volume equal to it is checked, and naming
                    // follows the emulated root.
                    if (hasCustomSdcardPath()) {
                        // The path comparison ignores case.
                        item.name = if (emulatedRootPath.equals(path, true)) PHONE_STORAGE_LABEL else SD_CARD_LABEL
                        item.isDefaultChecked = item.path == ScanPrefs.INSTANCE.getValue(context, "sdcard_path")
                    } else {
                        if (emulatedRootPath.equals(path, true)) {
                            item.isDefaultChecked = false
                            item.name = PHONE_STORAGE_LABEL
                        } else {
                            item.isDefaultChecked = true
                            item.name = SD_CARD_LABEL
                        }
                    }

                } else {
                    // Without an emulated volume, the external storage directory stands in as
                    // phone storage.
                    if (hasCustomSdcardPath()) {
                        item.name = if (externalRootPath.equals(path, true)) PHONE_STORAGE_LABEL else SD_CARD_LABEL
                        item.isDefaultChecked = item.path == ScanPrefs.INSTANCE.getValue(context, "sdcard_path")
                    } else {
                        // With no saved path and no emulated volume, the external storage root is
                        // labelled phone storage. Every other volume is labelled SD card and
                        // checked.
                        if (externalRootPath.equals(path, true)) {
                            item.isDefaultChecked = false
                            item.name = PHONE_STORAGE_LABEL
                        } else {
                            item.isDefaultChecked = true
                            item.name = SD_CARD_LABEL
                        }
                    }
                }
                items.add(item)
            }
        }

        // Both branches do the same thing: a single surviving volume is always named phone storage
        // and checked. For example, if only "/storage/emulated/0" remains, it is labelled
        // PHONE_STORAGE_LABEL and checked.
        if (items.size != 0) {
            if (!sdCardAvailable) {
                if (1 == items.size) {
                    items[0].name = PHONE_STORAGE_LABEL
                    items[0].isDefaultChecked = true
                }
            } else {
                if (1 == items.size) {
                    items[0].name = PHONE_STORAGE_LABEL
                    items[0].isDefaultChecked = true
                }
            }
        }

        return items

    }

    private fun hasCustomSdcardPath(): Boolean {
        // Any stored value other than the empty string counts as a saved choice.
        return "" != ScanPrefs.INSTANCE.getValue(context, "sdcard_path")
    }

    private fun refreshSdCardState() {
        volumePaths = loadVolumePaths()
        if (volumePaths != null && volumePaths!!.isNotEmpty()) {
            volumePaths!!.indices.forEach {

                // The scan stops at the first emulated root, after setting the flag to true. Each
                // earlier non-matching path sets it to false. A null or empty list leaves the
                // previous value, which starts as false.
                if (emulatedRootPath.equals(volumePaths!![it], true)) {
                    sdCardAvailable = true
                    return
                }
                sdCardAvailable = false
            }

        }
    }


    companion object {

        /**
         * Both spellings are matched against formatFileSize output.
         */
        private val ZERO_SIZE_TEXT = "0.00 B"
        private val ZERO_SIZE_TEXT_SHORT = "0.00B"
        val SD_CARD_LABEL = "SD卡"
        val PHONE_STORAGE_LABEL = "手机存储"

        /**
         * Total size is blockCount times blockSize; for example, 1,000,000 blocks of 4096 bytes
         * gives 4,096,000,000 bytes. A null path, or any StatFs exception, yields 0.
         */
        fun totalBytes(path: String?): Long {

            if (path == null) {
                return 0
            }
            var blockSize: Long = 0
            var totalBlocks: Long = 0
            try {
                val statFs = StatFs(path)
                blockSize = statFs.blockSizeLong
                totalBlocks = statFs.blockCountLong
            } catch (ignored: Exception) {
            }

            return totalBlocks * blockSize
        }

        /**
         * Counts only the blocks available to applications, multiplied by the block size; a null
         * path or any exception yields 0.
         */
        fun availableBytes(path: String?): Long {
            if (path == null) {
                return 0
            }

            var blockSize: Long = 0
            var availableBlocks: Long = 0
            try {
                val statFs = StatFs(path)
                blockSize = statFs.blockSizeLong
                availableBlocks = statFs.availableBlocksLong
            } catch (ignored: Exception) {
            }

            return availableBlocks * blockSize
        }
    }
}
