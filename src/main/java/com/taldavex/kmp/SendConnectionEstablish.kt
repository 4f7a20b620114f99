package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.crypto.KeyPackage
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import kotlin.jvm.internal.Ref

/**
 * The Ref is read when this runs, so its element must already be set.
 */
suspend fun SelfNextInteractor.sendConnectionEstablish(asAddress: Ref.ObjectRef<PublicKey>, keyPackage: KeyPackage, groupAddress: PublicKey) {
    sendIntroduction(asAddress.element, keyPackage.fromAddress(), groupAddress)
}
