// Stand-in for the maker's native SDK (not served by any registry): the key package that a
// negotiate hands to a peer, from the negotiating address to the peer's address.
package com.taldavex.selfsdk.kmp.crypto

import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey

class KeyPackage internal constructor(private val fromAddress: PublicKey, private val toAddress: PublicKey) {
    fun fromAddress(): PublicKey = fromAddress

    fun toAddress(): PublicKey = toAddress
}
