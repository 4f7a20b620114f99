/*
 * Answers a welcome by introducing the welcome's addresses to the group, then may signal a relay
 * connection.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.event.Welcome
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey

suspend fun SelfNextInteractor.sendConnectionAccept(welcome: Welcome, groupAddress: PublicKey, fromAddress: String) {

    val asAddress = welcome.toAddress()
    sendIntroduction(asAddress, welcome.fromAddress(), groupAddress)

    // The hook runs only when hasMessagingAddress reports true for applicationAddress and
    // fromAddress, and is skipped when onRelayConnect is null.
    if (hasMessagingAddress(applicationAddress, fromAddress)) {
        onRelayConnect?.invoke()
    }
}
