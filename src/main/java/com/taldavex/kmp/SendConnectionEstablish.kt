/*
 * Introduces the given address to the group, with the sender address read from the key package.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.crypto.KeyPackage
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey

suspend fun SelfNextInteractor.sendConnectionEstablish(asAddress: PublicKey, keyPackage: KeyPackage, groupAddress: PublicKey) {
    sendIntroduction(asAddress, keyPackage.fromAddress(), groupAddress)
}
