// Stand-in for the maker's native SDK (not served by any registry): hashing on the JDK.
package com.taldavex.selfsdk.kmp.crypto

import java.security.MessageDigest

object Hash {
    fun sha3(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA3-256").digest(data)
}
