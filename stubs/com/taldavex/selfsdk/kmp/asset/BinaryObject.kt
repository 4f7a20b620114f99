// Stand-in for the maker's native SDK (not served by any registry): an object to upload, named by
// the SHA3-256 hash of its data.
package com.taldavex.selfsdk.kmp.asset

import com.taldavex.selfsdk.kmp.crypto.Hash

class BinaryObject private constructor(internal val mimeType: String, internal val data: ByteArray) {
    internal val id: ByteArray = Hash.sha3(data)

    companion object {
        fun create(mimeType: String, data: ByteArray): BinaryObject = BinaryObject(mimeType, data)
    }
}
