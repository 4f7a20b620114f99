// Stand-in for the maker's native SDK (not served by any registry): a credential's subject or
// issuer, named by a key.
package com.taldavex.selfsdk.kmp.credential

import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey

class Address private constructor(private val key: PublicKey) {
    fun address(): PublicKey = key

    override fun toString(): String = key.encodeHex()

    companion object {
        fun key(key: PublicKey): Address = Address(key)
    }
}
