// Stand-in for the Android keystore, a device service that Robolectric lacks: "AndroidKeyStore"
// (a KeyStore of RSA key pairs, and their KeyPairGenerator taking a KeyGenParameterSpec) and
// "AndroidKeyStoreBCWorkaround" (the RSA/ECB/PKCS1Padding cipher), on the JDK's RSA. The host
// installs it (the tests and the example do); the library never does.
package com.taldavex.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Stand-in for the Android keystore") {

    init {
        // Only RSA key pairs are generated here, while the Android keystore also makes EC key
        // pairs and secret keys.
        putService(SpiService(this, "KeyStore", "AndroidKeyStore") { Store() })
        putService(SpiService(this, "KeyPairGenerator", "RSA") { Generator() })
    }

    private class SpiService(provider: Provider, type: String, algorithm: String, private val create: () -> Any) :
        Service(provider, type, algorithm, create.javaClass.name, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = create()
    }

    /** The certificate that carries a key pair's public key. */
    private class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey(): PublicKey = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException()
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException()
        override fun toString(): String = "KeyCertificate(${key.algorithm})"
    }

    private class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String): Boolean = keyPairs.containsKey(alias)
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keyPairs[alias]?.private
        /**
         * Android returns a real self-signed X.509 certificate; this one's getEncoded gives only
         * the public key's encoding, and its verify always throws.
         */
        override fun engineGetCertificate(alias: String): Certificate? = keyPairs[alias]?.let { KeyCertificate(it.public) }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineDeleteEntry(alias: String) { keyPairs.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keyPairs.keys)
        override fun engineSize(): Int = keyPairs.size
        override fun engineIsKeyEntry(alias: String): Boolean = keyPairs.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = keyPairs.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        /**
         * The Android keystore imports keys and trusted certificates through these setters, but
         * this stub always throws.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    /** Generates the key pair under the spec's alias and size, and keeps it in the store. */
    private class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "not initialized" }
            val generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign")
            // Only the spec's alias and key size are read, and its other settings are ignored. An
            // unset size of -1, for which Android picks 2048 bits, makes the JDK generator throw.
            generator.initialize(spec.keySize)
            return generator.generateKeyPair().also { keyPairs[spec.keystoreAlias] = it }
        }
    }

    private class Pkcs1Cipher : CipherSpi() {
        private val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE")

        override fun engineSetMode(mode: String) = throw UnsupportedOperationException()
        override fun engineSetPadding(padding: String) = throw UnsupportedOperationException()
        override fun engineGetBlockSize(): Int = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int): Int = cipher.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outputOffset: Int): Int =
            cipher.update(input, offset, len, output, outputOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outputOffset: Int): Int =
            cipher.doFinal(input, offset, len, output, outputOffset)
    }

    private class CipherProvider : Provider("AndroidKeyStoreBCWorkaround", "1.0", "Stand-in for the Android keystore's ciphers") {
        init {
            putService(SpiService(this, "Cipher", "RSA/ECB/PKCS1Padding") { Pkcs1Cipher() })
        }
    }

    companion object {
        /**
         * Key pairs live only in this process's memory as ordinary JDK keys, unlike Android, which
         * persists them and never exposes private key material.
         */
        private val keyPairs = ConcurrentHashMap<String, KeyPair>()

        fun install() {
            Security.addProvider(AndroidKeyStoreProvider())
            Security.addProvider(CipherProvider())
        }
    }
}
