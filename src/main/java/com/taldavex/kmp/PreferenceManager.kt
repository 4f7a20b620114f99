/*
 * Stores app state in a private SharedPreferences file through the Settings wrapper, and also
 * reports the package name and directory paths. The realm key is stored encrypted: saveRealmKey
 * encrypts it under ALIAS_SELF_SDK and stores the result as hex, and getRealmKey undoes both
 * steps.
 */
package com.taldavex.kmp

import android.content.Context
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

class PreferenceManager(private val context: Context, name: String) {
    val settings: Settings = SharedPreferencesSettings(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    fun clearAllPrefs() {
        settings.clear()
    }

    fun getPackageName(): String = context.packageName

    fun getDeviceId(): String? {
        return settings.getStringOrNull(PreferenceKeys.DeviceId)
    }

    fun saveDeviceId(deviceId: String) {
        settings.putString(PreferenceKeys.DeviceId, deviceId)
    }

    /**
     * True only when a path was saved and it equals this one exactly; if nothing was saved the
     * result is false.
     */
    fun getRegistrationStatus(path: String): Boolean {
        return path == settings.getStringOrNull(PreferenceKeys.RegistrationStatus)
    }

    fun saveRegistrationStatus(path: String) {
        settings.putString(PreferenceKeys.RegistrationStatus, path)
    }

    // The realm key is stored hex-encoded and encrypted with the keystore RSA key
    @OptIn(ExperimentalStdlibApi::class)
    fun getRealmKey(): ByteArray? {
        val encryptedKeyHex = settings.getStringOrNull(PreferenceKeys.RealmKey)
        // Null or empty hex returns null without touching the keystore, and a failed decryption
        // also yields null.
        if (encryptedKeyHex.isNullOrEmpty()) return null
        return KeyStoreUtils.keystoreDecrypt(ALIAS_SELF_SDK, encryptedKeyHex.hexToByteArray())
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun saveRealmKey(key: ByteArray) {
        // A 64-byte key encrypts to 256 bytes and is stored as 512 hex characters; if encryption
        // returns null, nothing is written and any earlier value stays.
        val encryptKey = KeyStoreUtils.keystoreEncrypt(ALIAS_SELF_SDK, key)
        encryptKey?.toHexString()?.let {
            settings.putString(PreferenceKeys.RealmKey, it)
        }
    }

    fun getCacheDirectory(): String {
        return context.cacheDir.absolutePath
    }

    fun getRootFileDirectory(): String {
        return context.filesDir.absolutePath
    }

    companion object {
        const val ALIAS_SELF_SDK = "selfsdk"
    }
}
