/*
 * Drives one SelfNextInteractor from a blocking JUnit test, and the setup order matters: the
 * keystore provider and log sinks come first, then the staging addresses, then the relay stub
 * learns the application key, and only then is the interactor built and connected. The request
 * calls take a continuation, so each one is launched on interactorScope inside
 * suspendCancellableCoroutine. The test then suspends until the interactor resumes it, for at most
 * ten seconds.
 */
package com.taldavex.example

import com.taldavex.kmp.PreferenceManager
import com.taldavex.kmp.SelfNextInteractor
import com.taldavex.kmp.SelfSdkKMP
import com.taldavex.kmp.ServerAddress
import com.taldavex.kmp.models.Credential
import com.taldavex.kmp.sendCredentialsExchangeFromOtherEnv
import com.taldavex.kmp.interactorScope
import com.taldavex.kmp.verifyLivenessRequest
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.stubs.AndroidKeyStoreProvider
import com.taldavex.stubs.Relay
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The library as an app uses it, with Robolectric as the Android host: it connects to the
 * application on the in-process relay, then asks it for liveness and for a credentials exchange.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        AndroidKeyStoreProvider.install()
        SelfSdkKMP.setupLog({ println("debug: $it") }, { msg, e -> println("error: $msg: $e") })
        ServerAddress.update("staging")
        SelfSdkKMP.applicationAddress = ServerAddress.SELF_APPLICATION_ADDRESS
        // The connect call below uses this same address; the tests expect connect to fail for an
        // address the relay stub was not given this way.
        Relay.makeApplication(PublicKey.decodeHex(SelfSdkKMP.applicationAddress))

        val interactor = SelfNextInteractor(PreferenceManager(RuntimeEnvironment.getApplication(), "example"))
        val relayConnected = CountDownLatch(1)
        // The hook is set before connect, so a callback that fires during connect is still
        // counted.
        interactor.onRelayConnect = { relayConnected.countDown() }
        val status = interactor.connect(SelfSdkKMP.applicationAddress)
        println("connect status: ${status.code()} success=${status.success()}")
        // After ten seconds await returns false rather than throwing, so a missed callback is only
        // printed and the run goes on.
        println("relay connect fired: ${relayConnected.await(10, TimeUnit.SECONDS)}")

        val selfie = "a selfie's jpeg bytes".encodeToByteArray()
        // If the interactor resumes the continuation with an exception, that exception is thrown
        // here; a continuation that is never resumed fails the run after 10 000 ms.
        val liveness = withTimeout(10_000) {
            suspendCancellableCoroutine<Array<VerifiableCredential>> { continuation ->
                interactorScope.launch { interactor.verifyLivenessRequest(selfie, mapOf("liveness" to "passed"), continuation) }
            }
        }
        print("liveness", liveness)

        val presentation = """{"type":["VerifiablePresentation"],"verifiableCredential":[]}""".encodeToByteArray()
        // The double bang throws NullPointerException if there is no account; the tests expect
        // this address back as the credential's claim subject.
        val forAddress = interactor.getAccount()!!.address().encodeHex()
        val exchanged = withTimeout(10_000) {
            suspendCancellableCoroutine<Array<VerifiableCredential>> { continuation ->
                interactorScope.launch { interactor.sendCredentialsExchangeFromOtherEnv(continuation, forAddress, presentation, selfie) }
            }
        }
        print("credentials exchange", exchanged)
    }

    private fun print(what: String, credentials: Array<VerifiableCredential>) {
        // Each claim is printed on its own indented line under its credential.
        credentials.map { Credential.fromVerifiableCredential(it) }.forEach { credential ->
            println("$what: types=${credential.types()} issuer=${credential.issuer()}")
            credential.claims().forEach { println("  ${it.subject()} = ${it.value()}") }
        }
    }
}
