// Stand-in for the maker's native SDK (not served by any registry): an account on the relay
// (com.taldavex.stubs.Relay), with its own address and Ed25519 signing key. What the relay
// delivers to it goes to the callbacks its creator gives.
package com.taldavex.selfsdk.kmp.account

import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.VerifiablePresentation
import com.taldavex.selfsdk.kmp.crypto.KeyPackage
import com.taldavex.selfsdk.kmp.error.SelfStatus
import com.taldavex.selfsdk.kmp.event.Welcome
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.selfsdk.kmp.message.Content
import com.taldavex.selfsdk.kmp.message.Message
import com.taldavex.stubs.Relay
import java.security.KeyPairGenerator
import java.security.Signature
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@OptIn(ExperimentalStdlibApi::class)
class Account(
    rpcEndpoint: String,
    objectEndpoint: String,
    messageEndpoint: String,
    internal val onKeyPackage: (KeyPackage) -> Unit,
    internal val onWelcome: (Welcome) -> Unit,
    internal val onMessage: (Message) -> Unit
) {
    private val signingKey = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

    // The raw Ed25519 key is the last 32 bytes of its X.509 encoding.
    private val address = PublicKey(byteArrayOf(0) + signingKey.public.encoded.takeLast(32))

    init {
        require(listOf(rpcEndpoint, objectEndpoint, messageEndpoint).all { it.isNotEmpty() }) { "no endpoint to connect to" }
        Relay.register(this)
    }

    fun address(): PublicKey = address

    fun presentationSign(presentation: VerifiablePresentation) {
        val signature = Signature.getInstance("Ed25519").run {
            initSign(signingKey.private)
            update(presentation.signingBytes())
            sign()
        }
        presentation.proof = JsonObject(
            mapOf("verificationMethod" to JsonPrimitive(address.encodeHex()), "proofValue" to JsonPrimitive(signature.toHexString()))
        )
    }

    fun objectUpload(obj: BinaryObject, persist: Boolean, callback: (SelfStatus) -> Unit) {
        callback(Relay.upload(obj))
    }

    fun messageSend(toAddress: PublicKey, content: Content): SelfStatus = Relay.send(address, toAddress, content)

    /** Hands this account's key package to the peer, which may then establish a group with it. */
    fun connectionNegotiate(asAddress: PublicKey, withAddress: PublicKey, callback: (SelfStatus) -> Unit) {
        callback(Relay.negotiate(KeyPackage(asAddress, withAddress)))
    }

    /** Makes a group with the key package's sender and welcomes it; reports the status and the group. */
    fun connectionEstablish(asAddress: PublicKey, keyPackage: KeyPackage, callback: (SelfStatus, PublicKey) -> Unit) {
        val groupAddress = Relay.createGroup(asAddress, keyPackage.fromAddress())
        callback(Relay.welcome(Welcome(asAddress, keyPackage.fromAddress(), groupAddress)), groupAddress)
    }

    /** Joins the group of a welcome; null when the welcome's group does not hold this address. */
    fun connectionAccept(asAddress: PublicKey, welcome: Welcome): PublicKey? =
        welcome.groupAddress.takeIf { Relay.isMember(it, asAddress) }
}
