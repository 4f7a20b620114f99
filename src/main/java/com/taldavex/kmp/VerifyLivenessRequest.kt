/*
 * Sends a selfie liveness check and resumes the caller's continuation with the resulting
 * credentials or the send error.
 */
package com.taldavex.kmp

import com.taldavex.common.Logger
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

suspend fun SelfNextInteractor.verifyLivenessRequest(
    selfieImage: ByteArray,
    properties: Map<String, String>,
    continuation: CancellableContinuation<Array<VerifiableCredential>>,
) {
    // Registered before sending so that a response is routed to this continuation.
    setOnVerificationResponse(VerifiedCredentialsCallback(this, continuation))
    try {
        sendLivenessVerificationRequest(selfieImage, properties)
    } catch (err: Exception) {
        Logger.e("verifyLiveness", err)
        // Only send failures resume here.
        continuation.resumeWithException(err)
    }
}
