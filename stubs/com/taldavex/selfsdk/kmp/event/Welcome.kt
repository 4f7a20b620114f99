// Stand-in for the maker's native SDK (not served by any registry): the welcome into a group that
// the group's creator sends to the address it established the group with.
package com.taldavex.selfsdk.kmp.event

import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey

class Welcome internal constructor(
    private val fromAddress: PublicKey,
    private val toAddress: PublicKey,
    internal val groupAddress: PublicKey
) {
    fun fromAddress(): PublicKey = fromAddress

    fun toAddress(): PublicKey = toAddress
}
