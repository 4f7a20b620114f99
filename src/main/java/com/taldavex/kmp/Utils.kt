/*
 * Hashes bytes with the SDK's SHA-3 function and returns the digest as a lowercase hex string.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.crypto.Hash

class Utils {
    companion object {
        @OptIn(ExperimentalStdlibApi::class)
        fun sha3(data:ByteArray):String{
            return Hash.sha3(data).toHexString()
        }
    }
}
