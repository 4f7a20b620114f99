/*
 * Drives SelfNextInteractor against the in-process stub relay, backed by keystore-encrypted
 * preferences. setUp selects the staging addresses and registers the application key with the
 * relay, which is what lets a connect to the application address succeed. Two helpers carry the
 * repeated work: connectedInteractor connects and waits for onRelayConnect, and credentialsOf
 * turns a continuation-taking request into a blocking call. That call returns Credential objects
 * or rethrows the exception the continuation was resumed with.
 */
package com.taldavex.kmp

import com.taldavex.common.exception.InvalidException
import com.taldavex.kmp.models.Credential
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.stubs.AndroidKeyStoreProvider
import com.taldavex.stubs.Relay
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SelfNextInteractorTest {
    private val selfie = "selfie".encodeToByteArray()
    private val presentation = """{"type":["VerifiablePresentation"]}""".encodeToByteArray()
    /**
     * Every interactor a test builds shares this one manager, including both sides of the peer
     * test.
     */
    private lateinit var preferences: PreferenceManager

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        ServerAddress.update("staging")
        // This is set before the relay registration and before any connect, because connect is
        // given this same address.
        SelfSdkKMP.applicationAddress = ServerAddress.SELF_APPLICATION_ADDRESS
        Relay.makeApplication(PublicKey.decodeHex(SelfSdkKMP.applicationAddress))
        preferences = PreferenceManager(RuntimeEnvironment.getApplication(), "interactor")
    }

    /**
     * runBlocking lets non-suspending tests call this helper. The helper fails the test if connect
     * reports failure or if the relay hook does not fire within ten seconds.
     */
    private fun connectedInteractor(): SelfNextInteractor = runBlocking {
        val interactor = SelfNextInteractor(preferences)
        val relayConnected = CountDownLatch(1)
        // The hook is set before connect, so a callback that fires during connect is counted.
        interactor.onRelayConnect = { relayConnected.countDown() }
        assertTrue(interactor.connect(SelfSdkKMP.applicationAddress).success())
        assertTrue(relayConnected.await(10, TimeUnit.SECONDS))
        interactor
    }

    /**
     * The request is launched on interactorScope while this call suspends. A resumeWithException
     * comes out here as a thrown exception, which the failure tests catch with assertThrows. A
     * continuation that is never resumed fails after 10 000 ms.
     */
    private fun credentialsOf(send: suspend (kotlinx.coroutines.CancellableContinuation<Array<VerifiableCredential>>) -> Unit) =
        runBlocking {
            withTimeout(10_000) {
                suspendCancellableCoroutine { continuation -> interactorScope.launch { send(continuation) } }
            }
        }.map { Credential.fromVerifiableCredential(it) }

    @Test
    fun connectingToTheApplicationStoresTheConnectionAndFiresRelayConnect() {
        val interactor = connectedInteractor()

        // The stored messaging address is looked up by the connected address and must encode back
        // to it.
        assertEquals(SelfSdkKMP.applicationAddress, interactor.getMessagingAddress(SelfSdkKMP.applicationAddress)?.encodeHex())
        assertNotNull(interactor.getGroupAddressFromConnection(SelfSdkKMP.applicationAddress))
        assertFalse(interactor.hasMessagingAddress(SelfSdkKMP.applicationAddress, ServerAddress.SELF_PROVIDER_ADDRESS))
    }

    @Test
    fun aPeersKeyPackageIsEstablishedAndBothSidesStoreTheGroup() = runBlocking {
        val peer = SelfNextInteractor(preferences)
        val interactor = SelfNextInteractor(preferences)
        var relayConnected = false
        interactor.onRelayConnect = { relayConnected = true }
        val address = interactor.getAccount()!!.address().encodeHex()
        val peerAddress = peer.getAccount()!!.address().encodeHex()

        assertTrue(interactor.connect(peerAddress).success())
        // The group appears asynchronously after connect returns, so this polls every 50 ms until
        // both sides hold it, failing after 10 000 ms.
        withTimeout(10_000) {
            while (interactor.getGroupAddressFromConnection(peerAddress) == null || peer.getGroupAddressFromConnection(address) == null) {
                delay(50)
            }
        }

        // Both sides must map each other's address to the same group address.
        assertEquals(peer.getGroupAddressFromConnection(address), interactor.getGroupAddressFromConnection(peerAddress))
        // The relay hook stays unfired when connecting to a peer, while connecting to the
        // application fires it.
        assertFalse(relayConnected)
    }

    @Test
    fun connectingToAnUnknownAddressFails() = runBlocking {
        val interactor = SelfNextInteractor(preferences)
        // setUp never registered the provider address with the relay, so connect must fail and
        // must store no messaging address.
        assertFalse(interactor.connect(ServerAddress.SELF_PROVIDER_ADDRESS).success())
        assertNull(interactor.getMessagingAddress(ServerAddress.SELF_PROVIDER_ADDRESS))
    }

    @Test
    fun aCredentialsExchangeResumesWithTheVerifiedCredentials() {
        val interactor = connectedInteractor()
        val forAddress = interactor.getAccount()!!.address().encodeHex()

        // forAddress is this interactor's own account, and the test expects it back as the only
        // claim subject.
        val credentials = credentialsOf { interactor.sendCredentialsExchangeFromOtherEnv(it, forAddress, presentation, selfie) }

        // single fails the test unless exactly one credential comes back.
        val credential = credentials.single()
        assertEquals(listOf("VerifiableCredential", "LivenessCredential"), credential.types())
        assertEquals(SelfSdkKMP.applicationAddress, credential.issuer())
        assertEquals(listOf("subject" to forAddress), credential.claims().map { it.subject() to it.value() })
        // A completed exchange must leave the shared sentMessages empty.
        assertTrue(SelfNextInteractor.sentMessages.isEmpty())
    }

    @Test
    fun aCredentialsExchangeWithoutAConnectionFailsAsInvalid() {
        // connect is never called, so the exchange has no connection to use and must fail with
        // InvalidException.
        val interactor = SelfNextInteractor(preferences)
        val forAddress = interactor.getAccount()!!.address().encodeHex()

        assertThrows(InvalidException::class.java) {
            credentialsOf { interactor.sendCredentialsExchangeFromOtherEnv(it, forAddress, presentation, selfie) }
        }
    }

    @Test
    fun aCredentialsExchangeThatCannotBeSentFailsAndRecordsNothing() {
        val interactor = SelfNextInteractor(preferences)
        val account = interactor.getAccount()!!.address()
        val groupTheRelayDoesNotHold = PublicKey.decodeHex(ServerAddress.SELF_PROVIDER_ADDRESS)
        // sendIntroduction stores a connection to the application whose group the relay stub does
        // not hold, so the exchange finds a connection but cannot send.
        interactor.sendIntroduction(account, PublicKey.decodeHex(SelfSdkKMP.applicationAddress), groupTheRelayDoesNotHold)

        assertThrows(InvalidException::class.java) {
            credentialsOf { interactor.sendCredentialsExchangeFromOtherEnv(it, account.encodeHex(), presentation, selfie) }
        }
        // The failed send must also leave sentMessages empty.
        assertTrue(SelfNextInteractor.sentMessages.isEmpty())
    }

    @Test
    fun livenessResumesWithCredentialsWhoseClaimsAreTheProperties() {
        val interactor = connectedInteractor()

        // Each entry in the properties map must come back as one claim, with the key as subject
        // and the value as value.
        val credentials = credentialsOf { interactor.verifyLivenessRequest(selfie, mapOf("liveness" to "passed", "device" to "pixel"), it) }

        // The claims are compared as sets, so their order is not checked.
        assertEquals(setOf("liveness" to "passed", "device" to "pixel"), credentials.single().claims().map { it.subject() to it.value() }.toSet())
    }

    @Test
    fun aLivenessRequestThatCannotBeSentResumesWithItsException() {
        // There is no connection, so no messaging address exists for the request.
        val interactor = SelfNextInteractor(preferences)

        val failure = assertThrows(InvalidException::class.java) {
            credentialsOf { interactor.verifyLivenessRequest(selfie, mapOf("liveness" to "passed"), it) }
        }
        // The message thrown here must be the one the continuation was resumed with, passed
        // through unchanged.
        assertEquals("can't get messaging address", failure.message)
    }
}
