/*
 * Exercises PreferenceManager over the Robolectric application context, with the stub keystore
 * provider installed first. It checks that device id and per-path registration flags read back as
 * saved. It also checks that the realm key is kept as hex ciphertext under ALIAS_SELF_SDK, that
 * unreadable stored keys read as null, and that clearAllPrefs forgets everything.
 */
package com.taldavex.kmp

import com.taldavex.stubs.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceManagerTest {
    private lateinit var preferences: PreferenceManager

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        preferences = PreferenceManager(RuntimeEnvironment.getApplication(), "prefs")
    }

    @Test
    fun keepsDeviceIdAndRegistrationStatusByPath() {
        // A path that was never saved reads false, so the default is unregistered.
        assertFalse(preferences.getRegistrationStatus(""))
        preferences.saveDeviceId("device-1")
        preferences.saveRegistrationStatus("/accounts/1")

        assertEquals("device-1", preferences.getDeviceId())
        assertTrue(preferences.getRegistrationStatus("/accounts/1"))
        // Registration is kept per path, so saving one path leaves every other path false.
        assertFalse(preferences.getRegistrationStatus("/accounts/2"))
    }

    @OptIn(ExperimentalStdlibApi::class)
    @Test
    fun theRealmKeyIsStoredEncryptedAndReadBack() {
        val key = ByteArray(64) { (it * 3).toByte() }
        preferences.saveRealmKey(key)

        // settings is read directly to get the raw stored text, bypassing the decryption that
        // getRealmKey does.
        val stored = preferences.settings.getString(PreferenceKeys.RealmKey, "")
        assertNotEquals(key.toHexString(), stored)
        // The stored text is the hex of the ciphertext, so decoding it and decrypting under
        // ALIAS_SELF_SDK must give back the original 64 bytes.
        assertArrayEquals(key, KeyStoreUtils.keystoreDecrypt(PreferenceManager.ALIAS_SELF_SDK, stored.hexToByteArray()))
        assertArrayEquals(key, preferences.getRealmKey())
    }

    @Test
    fun anEmptyOrUndecryptableStoredKeyReadsAsNullAndClearAllPrefsForgetsAll() {
        // An empty stored string must read as null, not as an empty key.
        preferences.settings.putString(PreferenceKeys.RealmKey, "")
        assertNull(preferences.getRealmKey())
        preferences.saveRealmKey(ByteArray(64))
        // Text that decodes as hex but is not valid ciphertext under the alias must also read as
        // null rather than throw.
        preferences.settings.putString(PreferenceKeys.RealmKey, "00ff")
        assertNull(preferences.getRealmKey())

        preferences.saveRealmKey(ByteArray(64))
        preferences.saveDeviceId("device-1")
        // After clearing, both the encrypted key and the device id read as null.
        preferences.clearAllPrefs()
        assertNull(preferences.getRealmKey())
        assertNull(preferences.getDeviceId())
    }
}
