/*
 * Turns a status-and-group-address callback into a coroutine result: each invoke logs the outcome
 * with both addresses, then resumes the stored continuation with the group address on success or
 * null on failure.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.error.SelfStatus
import com.taldavex.selfsdk.kmp.error.SelfStatusName
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import kotlin.coroutines.Continuation

class SendConnectionEstablishGroupCallback(
    private val interactor: SelfNextInteractor,
    private val asAddress: PublicKey,
    private val fromAddress: String,
    private val continuation: Continuation<PublicKey?>
) : Function2<SelfStatus, PublicKey, Unit> {

    override fun invoke(status: SelfStatus, groupAddress: PublicKey) {
        interactor.logDebug("connectionEstablish status:${SelfStatusName.getName(status.code())} - asAddress:${asAddress.encodeHex()} - toAddress:${fromAddress}")
        if(status.success()) {
            continuation.resumeWith(Result.success(groupAddress))
        }else{
            // A failure resumes normally with null rather than an exception, so callers must test
            // for null instead of catching.
            continuation.resumeWith(Result.success(null))
        }
    }
}
