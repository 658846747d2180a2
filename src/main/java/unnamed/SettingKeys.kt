package unnamed

/**
 * Names of the two storages the download location can be set to, as StorageHelper labels them.
 */
object SettingKeys {
    const val phoneStorageLabel = "手机存储"
    const val sdCardLabel = "SD卡"
}
