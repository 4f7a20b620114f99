/*
 * Keeps an RSA key pair in the Android keystore under a caller-given alias and uses it to encrypt
 * and decrypt small byte arrays. keystoreEncrypt and keystoreDecrypt both load the keystore and
 * call generateRSAKey if the alias is missing. Each then takes the public or private half of the
 * pair and runs it through the PKCS#1 cipher from getCipher. Failures in key generation are logged
 * and swallowed, and failures in encryption or decryption are logged and return null.
 */
package com.taldavex.kmp

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.taldavex.common.Logger
import com.taldavex.common.toDate
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus

class KeyStoreUtils {
    companion object {

        /**
         * Creates a 2048-bit encrypt/decrypt RSA pair whose self-signed certificate runs from now
         * for 20 years; if the alias already exists it does nothing, so repeated calls keep the
         * first key.
         */
        fun generateRSAKey(alias: String) {
            try {
                val keystore = KeyStore.getInstance("AndroidKeyStore")
                // The keystore must be loaded before any query, and the Android provider takes
                // null here.
                keystore.load(null)
                if (!keystore.containsAlias(alias)) {
                    val start = Clock.System.now().toDate()
                    val end = Clock.System.now()
                        .plus(20, DateTimeUnit.YEAR, TimeZone.currentSystemDefault()).toDate()
                    val spec =
                        KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(2048)
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setCertificateSubject(X500Principal("CN=Example App, O=Example Org"))
                            .setCertificateNotBefore(start)
                            .setCertificateNotAfter(end)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build()
                    val generator = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA,
                        "AndroidKeyStore"
                    )
                    // Initializing with the spec makes the generator create the pair inside the
                    // keystore under the alias, so the returned KeyPair needs no separate storing.
                    generator.initialize(spec)
                    generator.generateKeyPair()
                }
            } catch (ex: Exception) {
                Logger.e("generateRSAKey", ex)
            }
        }

        /**
         * Returns the same RSA/ECB/PKCS1Padding transformation from a provider chosen by SDK
         * level; a lookup failure becomes an unchecked RuntimeException, which the encrypt and
         * decrypt methods catch.
         */
        private fun getCipher(): Cipher {
            try {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // below android m
                    Cipher.getInstance(
                        "RSA/ECB/PKCS1Padding",
                        "AndroidOpenSSL"
                    )
                } else { // android m and above
                    Cipher.getInstance(
                        "RSA/ECB/PKCS1Padding",
                        "AndroidKeyStoreBCWorkaround"
                    )
                }
            } catch (exception: Exception) {
                throw RuntimeException("getCipher: Failed to get an instance of Cipher", exception)
            }
        }

        /**
         * With a 2048-bit key and PKCS#1 padding, input may be at most 256 − 11 = 245 bytes and
         * output is always 256 bytes, so a 64-byte realm key becomes 256 bytes; any exception
         * gives null.
         */
        fun keystoreEncrypt(alias: String, bytes: ByteArray): ByteArray? {
            try {
                val keystore = KeyStore.getInstance("AndroidKeyStore")
                keystore.load(null)
                if (!keystore.containsAlias(alias)) {
                    generateRSAKey(alias)
                }
                val rsaKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    keystore.getCertificate(alias).publicKey
                } else {
                    ((keystore.getEntry(alias, null) as? KeyStore.PrivateKeyEntry)?.certificate?.publicKey)
                }

                val cipher = getCipher()
                cipher.init(Cipher.ENCRYPT_MODE, rsaKey)
                return cipher.doFinal(bytes)
            } catch (ex: Exception) {
                Logger.e("keystoreEncrypt", ex)
                return null
            }
        }


        /**
         * Any exception gives null, including input not encrypted with this alias's current pair;
         * when the alias is missing and a pair is generated here, older ciphertext does not match
         * it and the result is null.
         */
        fun keystoreDecrypt(alias: String, bytes: ByteArray): ByteArray? {
            try {
                val keystore = KeyStore.getInstance("AndroidKeyStore")
                keystore.load(null)
                if (!keystore.containsAlias(alias)) {
                    generateRSAKey(alias)
                }
                val rsaKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    keystore.getKey(
                        alias,
                        null
                    ) as? PrivateKey
                } else {
                    ((keystore.getEntry(alias, null) as? KeyStore.PrivateKeyEntry)?.privateKey)
                }
                val cipher = getCipher()
                cipher.init(Cipher.DECRYPT_MODE, rsaKey)
                return cipher.doFinal(bytes)
            } catch (ex: Exception) {
                Logger.e("keystoreDecrypt", ex)
                return null
            }
        }

    }
}
