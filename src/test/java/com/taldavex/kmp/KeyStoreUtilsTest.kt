/*
 * Checks KeyStoreUtils under Robolectric, with the stub keystore provider installed before each
 * test. Data encrypted under an alias must decrypt back to the same bytes. Input that is too long,
 * or decryption under another alias, must give null rather than throw.
 */
package com.taldavex.kmp

import com.taldavex.stubs.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyStoreUtilsTest {
    @Before
    fun installKeystore() {
        AndroidKeyStoreProvider.install()
    }

    @Test
    fun encryptedPayloadsDecryptBackUnderTheirAlias() {
        KeyStoreUtils.generateRSAKey("secrets")
        val short = "realm key".encodeToByteArray()
        // 245 bytes is the largest payload these tests expect to encrypt; the next test expects
        // 246 bytes to give null.
        val block = ByteArray(245) { it.toByte() }

        val encrypted = KeyStoreUtils.keystoreEncrypt("secrets", short)!!
        assertFalse(encrypted.contentEquals(short))
        assertArrayEquals(short, KeyStoreUtils.keystoreDecrypt("secrets", encrypted))
        assertArrayEquals(block, KeyStoreUtils.keystoreDecrypt("secrets", KeyStoreUtils.keystoreEncrypt("secrets", block)!!))
    }

    @Test
    fun aPayloadOverOneBlockOrAnotherAliasGivesNull() {
        assertNull(KeyStoreUtils.keystoreEncrypt("secrets", ByteArray(246)))

        val encrypted = KeyStoreUtils.keystoreEncrypt("secrets", "payload".encodeToByteArray())
        assertNotNull(encrypted)
        // No key was generated under this alias in the shown code, and decryption is expected to
        // return null rather than throw.
        assertNull(KeyStoreUtils.keystoreDecrypt("other", encrypted!!))
    }
}
