/*
 * Joins an encrypted local store and a messaging account. The constructor gets or creates the
 * realm key, opens SelfDao with it, and builds an Account whose key-package, welcome and message
 * callbacks each run as a coroutine on interactorScope. Outgoing calls save connections in SelfDao
 * or request ids in the shared sentMessages map. An incoming credential response is matched
 * against that map and passed at most once per request id to the callback set with
 * setOnVerificationResponse.
 */
package com.taldavex.kmp

import com.taldavex.common.Logger
import com.taldavex.common.exception.InvalidException
import com.taldavex.persistence.SelfDao
import com.taldavex.persistence.model.ConnectionModel
import com.taldavex.selfsdk.kmp.account.Account
import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.crypto.KeyPackage
import com.taldavex.selfsdk.kmp.error.SelfStatus
import com.taldavex.selfsdk.kmp.error.SelfStatusName
import com.taldavex.selfsdk.kmp.event.Welcome
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.selfsdk.kmp.message.CredentialVerificationRequestBuilder
import com.taldavex.selfsdk.kmp.message.CredentialVerificationResponse
import com.taldavex.selfsdk.kmp.message.Introduction
import com.taldavex.selfsdk.kmp.message.Message
import com.taldavex.selfsdk.kmp.time.Timestamp
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One scope shared by every instance, on the IO dispatcher; its coroutines are not tied to the
 * lifetime of any instance.
 */
val interactorScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

/**
 * Opens the store in the files dir with the realm key from the preferences (made and saved on first
 * use), and the account on the endpoints of ServerAddress. What the account delivers is handled in
 * interactorScope.
 */
@OptIn(ExperimentalStdlibApi::class)
class SelfNextInteractor(preferenceManager: PreferenceManager) {
    val applicationAddress: String
        get() = SelfSdkKMP.applicationAddress

    var onRelayConnect: (() -> Unit)? = null

    // Called on the IO thread that handled the message, not on the main thread.
    private var onVerificationResponse: ((Array<VerifiableCredential>) -> Unit)? = null

    private val selfDao: SelfDao

    private val account: Account

    init {
        // The key must exist before SelfDao is built; on first use 64 random bytes are made and
        // saved encrypted, so that later runs can open the same store.
        val realmKey = preferenceManager.getRealmKey()
            ?: ByteArray(64).also {
                SecureRandom().nextBytes(it)
                preferenceManager.saveRealmKey(it)
            }
        selfDao = SelfDao(realmKey, preferenceManager.getRootFileDirectory())
        // Each callback only launches a coroutine through handle and returns, so the account does
        // not wait for the work to finish.
        account = Account(
            ServerAddress.SELF_RPC_ADDRESS,
            ServerAddress.SELF_OBJECT_ADDRESS,
            ServerAddress.SELF_MESSAGE_ADDRESS,
            onKeyPackage = { handle("establishGroup") { establishGroup(it) } },
            onWelcome = { handle("acceptWelcome") { acceptWelcome(it) } },
            onMessage = { handle("receiveMessage") { receiveMessage(it) } }
        )
    }

    fun logDebug(msg: String) {
        Logger.d(msg)
    }

    fun setOnVerificationResponse(callback: (Array<VerifiableCredential>) -> Unit) {
        onVerificationResponse = callback
    }

    fun getAccount(): Account? = account

    /** Connects to an address: the negotiate step, whose status is returned. */
    suspend fun connect(address: String): SelfStatus = suspendCoroutine {
        // Suspends until the continuation passed to SendConnectionNegotiateStatusCallback is
        // resumed; the hex address is decoded first.
        account.connectionNegotiate(account.address(), PublicKey.decodeHex(address), SendConnectionNegotiateStatusCallback(it))
    }

    // One address may have several saved connections; the last match in list order is used, and
    // null means none was saved.
    private fun getConnection(address: String): ConnectionModel? =
        selfDao.getConnections().lastOrNull { it.theirIdentifierAddress == address }

    fun getMessagingAddress(address: String): PublicKey? =
        getConnection(address)?.let { PublicKey.decodeHex(it.theirIdentifierAddress) }

    fun hasMessagingAddress(address: String, messagingAddress: String): Boolean =
        getMessagingAddress(address)?.encodeHex() == messagingAddress

    fun getGroupAddressFromConnection(address: String): String? = getConnection(address)?.groupAddress

    /** Sends an introduction into the group and stores the connection. */
    fun sendIntroduction(asAddress: PublicKey, toAddress: PublicKey, groupAddress: PublicKey) {
        val status = account.messageSend(groupAddress, Introduction(asAddress))
        logDebug("send introduction status:${SelfStatusName.getName(status.code())} - asAddress:${asAddress.encodeHex()} - toAddress:${toAddress.encodeHex()}")
        // The connection is saved whatever the send status, which is only logged.
        selfDao.saveConnection(ConnectionModel().apply {
            this.groupAddress = groupAddress.encodeHex()
            myIdentifierAddress = asAddress.encodeHex()
            theirIdentifierAddress = toAddress.encodeHex()
        })
    }

    /** Uploads the selfie and sends a liveness verification request into the application's group. */
    suspend fun sendLivenessVerificationRequest(selfieImage: ByteArray, properties: Map<String, String>) {
        // Needs a saved connection to the application address; without one, the request fails
        // before any upload.
        val groupAddress = getGroupAddressFromConnection(applicationAddress)
            ?: throw InvalidException("can't get messaging address")

        val sourceImageObject = BinaryObject.create("image/jpg", selfieImage)
        // The upload is awaited, and a failed status stops the request before anything is sent.
        val uploadStatus = suspendCoroutine<SelfStatus> { c ->
            account.objectUpload(sourceImageObject, true, UploadStatusCallback(c))
        }
        if (!uploadStatus.success()) throw InvalidException("upload failed: ${SelfStatusName.getName(uploadStatus.code())}")

        val builder = CredentialVerificationRequestBuilder()
            .credentialType("VerifiableCredential", "LivenessCredential")
            .evidence("sourceImage", sourceImageObject)
        properties.forEach { (key, value) -> builder.parameters(key, value) }
        val content = builder.integrityCheck().expires(Timestamp.now() + 3600).finish()

        val sendStatus = account.messageSend(PublicKey.decodeHex(groupAddress), content)
        // Hex-encoded in the same way receiveMessage encodes requestId(), so the two strings
        // match.
        val requestId = content.id().toHexString()
        logDebug("send liveness request status:${SelfStatusName.getName(sendStatus.code())} - requestId:${requestId} - to:${groupAddress}")
        if (!sendStatus.success()) throw InvalidException("send failed: ${SelfStatusName.getName(sendStatus.code())}")

        // Recorded only after a successful send; receiveMessage removes it when the matching
        // response arrives.
        sentMessages[requestId] = SentMessage(requestId, SentMessage.CREDENTIALS_EXCHANGE)
    }

    private suspend fun establishGroup(keyPackage: KeyPackage) {
        val asAddress = keyPackage.toAddress()
        // If the callback gives a null group address, handling ends without sending anything.
        val groupAddress = suspendCoroutine<PublicKey?> {
            account.connectionEstablish(asAddress, keyPackage, SendConnectionEstablishGroupCallback(this, asAddress, keyPackage.fromAddress().encodeHex(), it))
        } ?: return
        sendConnectionEstablish(asAddress, keyPackage, groupAddress)
    }

    private suspend fun acceptWelcome(welcome: Welcome) {
        val groupAddress = account.connectionAccept(welcome.toAddress(), welcome) ?: return
        sendConnectionAccept(welcome, groupAddress, welcome.fromAddress().encodeHex())
    }

    private fun receiveMessage(message: Message) {
        val response = message.content() as? CredentialVerificationResponse ?: return
        // Removing the id means each request fires the callback at most once; responses to unknown
        // or already answered ids are ignored, as are all other message types.
        if (sentMessages.remove(response.requestId().toHexString()) != null) {
            onVerificationResponse?.invoke(response.credentials())
        }
    }

    // Exceptions from the block are logged under the given name and kept from the scope, so one
    // failed event does not stop later ones.
    private fun handle(name: String, block: suspend () -> Unit) {
        interactorScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Logger.e(name, e)
            }
        }
    }

    data class SentMessage(val id: String, val type: String) {
        companion object {
            const val CREDENTIALS_EXCHANGE = "credentials_exchange"
        }
    }

    companion object {
        /**
         * Kept in the companion so that every instance shares one map; ConcurrentHashMap because
         * sends and IO-thread responses can use it at the same time.
         */
        val sentMessages = ConcurrentHashMap<String, SentMessage>()
    }
}
