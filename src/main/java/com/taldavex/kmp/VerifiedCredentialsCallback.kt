/*
 * Receives the verified credentials and resumes the continuation that
 * sendCredentialsExchangeFromOtherEnv registered, after logging how many arrived.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import kotlinx.coroutines.CancellableContinuation

class VerifiedCredentialsCallback(
    private val interactor: SelfNextInteractor,
    private val continuation: CancellableContinuation<Array<VerifiableCredential>>
) : Function1<Array<VerifiableCredential>, Unit> {

    override fun invoke(verifiedCredentials: Array<VerifiableCredential>) {
        interactor.logDebug("resume sendCredentialsExchangeFromOtherEnv credentials:${verifiedCredentials.size}")
        // An empty array still resumes successfully, and a resume after cancellation is ignored.
        continuation.resumeWith(Result.success(verifiedCredentials))
    }
}
