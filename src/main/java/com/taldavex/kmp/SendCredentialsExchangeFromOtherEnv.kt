package com.taldavex.kmp

import com.taldavex.common.Logger
import com.taldavex.common.exception.InvalidException
import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.Address
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.credential.VerifiablePresentation
import com.taldavex.selfsdk.kmp.error.SelfStatus
import com.taldavex.selfsdk.kmp.error.SelfStatusName
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.selfsdk.kmp.message.CredentialVerificationRequestBuilder
import com.taldavex.selfsdk.kmp.time.Timestamp
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation

/***
 *
 * forAddress: String hex do endereço do sujeito
 * presentation: ByteArray é o conteudo do Proof Presentation
 * selfieData: ByteArray é o conteudo da imagem
 *
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun SelfNextInteractor.sendCredentialsExchangeFromOtherEnv(
    continuation: CancellableContinuation<Array<VerifiableCredential>>,
    forAddress: String,
    presentation: ByteArray,
    selfieData: ByteArray
) {

    // Registered before anything is sent so the response finds a handler; success resumes only
    // through this callback, never in this function.
    setOnVerificationResponse(VerifiedCredentialsCallback(this, continuation))
    try {
        val key = getMessagingAddress(applicationAddress)
        val relayAddress = key?.encodeHex()
        // Without a messaging address there is no group to send to, so the continuation fails and
        // nothing is sent.
        if(relayAddress == null){
            logDebug("sendCredentialsExchangeFromOtherEnv can't get messaging address")
            continuation.resumeWithException(InvalidException("can't get messaging address"))
            return
        }

        val groupAddress = getGroupAddressFromConnection(relayAddress)
        val linkAddress = PublicKey.decodeHex(forAddress)

        val subject = Address.key(linkAddress)

        val verifiablePresentation = VerifiablePresentation.decodeBytes(presentation)

        getAccount()!!.presentationSign(verifiablePresentation)

        val sourceImageObject = BinaryObject.create("image/jpg", selfieData)

        // Suspends until the upload callback reports, so the object is uploaded before the request
        // references it; a failed upload fails the continuation and nothing is sent.
        val uploadStatus = suspendCoroutine<SelfStatus> { c ->
            getAccount()!!.objectUpload(sourceImageObject, true, UploadStatusCallback(c))
        }
        if (!uploadStatus.success()) throw InvalidException("upload failed: ${SelfStatusName.getName(uploadStatus.code())}")

        val content = CredentialVerificationRequestBuilder()
            .credentialType("VerifiableCredential", "LivenessCredential")
            .parameters("subject", subject.toString())
            .evidence("sourceImage", sourceImageObject)
            .proof(verifiablePresentation)
            .integrityCheck()
            .expires(Timestamp.now() + 3600)
            .finish()

        val sendStatus = getAccount()!!.messageSend(PublicKey.decodeHex(groupAddress), content)

        val requestId = content.id().toHexString()

        logDebug("send credentials exchange request status:${SelfStatusName.getName(sendStatus.code())} - requestId:${requestId} - to:${groupAddress}")


        // A failed send fails the continuation, as no response will come for it.
        if (!sendStatus.success()) throw InvalidException("send failed: ${SelfStatusName.getName(sendStatus.code())}")

        // Recorded once messageSend succeeds; the hex id is both the key and the stored id.
        SelfNextInteractor.sentMessages[requestId] = SelfNextInteractor.SentMessage(requestId, SelfNextInteractor.SentMessage.CREDENTIALS_EXCHANGE)

    } catch (e: Exception){
        // Any exception, including the NullPointerException when getAccount() returns null and a
        // failed upload or send, fails the continuation.
        Logger.e("sendCredentialsExchangeFromOtherEnv", e)
        continuation.resumeWithException(e)
    }
}
