// Stand-in for the maker's native SDK (not served by any registry): what accounts send into a
// group, and what they receive.
package com.taldavex.selfsdk.kmp.message

import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.credential.VerifiablePresentation
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import java.security.SecureRandom

abstract class Content {
    private val id = ByteArray(20).also { SecureRandom().nextBytes(it) }

    fun id(): ByteArray = id
}

class Introduction(internal val fromAddress: PublicKey) : Content()

class CredentialVerificationRequest internal constructor(
    internal val types: List<String>,
    internal val parameters: Map<String, String>,
    internal val evidence: Map<String, BinaryObject>,
    internal val proof: List<VerifiablePresentation>,
    /** With an integrity check, the hashes that the evidence objects must have. */
    internal val evidenceHashes: Map<String, ByteArray>?,
    internal val expires: Long
) : Content()

class CredentialVerificationResponse internal constructor(
    private val requestId: ByteArray,
    private val credentials: Array<VerifiableCredential>
) : Content() {
    fun requestId(): ByteArray = requestId

    fun credentials(): Array<VerifiableCredential> = credentials
}

/** A content received from a group. */
class Message internal constructor(
    private val fromAddress: PublicKey,
    private val groupAddress: PublicKey,
    private val content: Content
) {
    fun fromAddress(): PublicKey = fromAddress

    fun groupAddress(): PublicKey = groupAddress

    fun content(): Content = content
}
