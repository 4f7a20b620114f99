/*
 * Resumes the suspended upload with the reported status unchanged; the caller checks success, so
 * nothing throws here.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.error.SelfStatus
import kotlin.coroutines.Continuation

class UploadStatusCallback(
    private val continuation: Continuation<SelfStatus>
) : Function1<SelfStatus, Unit> {

    override fun invoke(status: SelfStatus) {
        continuation.resumeWith(Result.success(status))
    }
}
