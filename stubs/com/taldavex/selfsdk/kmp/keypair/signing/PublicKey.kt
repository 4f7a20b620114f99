// Stand-in for the maker's native SDK (not served by any registry): a public key or address of 33 bytes.
package com.taldavex.selfsdk.kmp.keypair.signing

@OptIn(ExperimentalStdlibApi::class)
class PublicKey internal constructor(private val bytes: ByteArray) {
    init {
        require(bytes.size == SIZE) { "an address is $SIZE bytes" }
    }

    fun encodeHex(): String = bytes.toHexString()

    override fun equals(other: Any?): Boolean = other is PublicKey && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = encodeHex()

    companion object {
        const val SIZE = 33

        fun decodeHex(hex: String?): PublicKey = PublicKey(requireNotNull(hex) { "no address" }.hexToByteArray())
    }
}
