// Stand-in for the servers behind the maker's SDK (not to be had here): one in-process relay that
// all accounts of a process share. It routes key packages, welcomes and group messages by address,
// each after a network's latency, keeps uploaded objects, and plays the application: an address
// made the application establishes a group with each account that negotiates with it, and answers
// each credential-verification request sent into that group.
package com.taldavex.stubs

import com.taldavex.selfsdk.kmp.account.Account
import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.Address
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.crypto.Hash
import com.taldavex.selfsdk.kmp.crypto.KeyPackage
import com.taldavex.selfsdk.kmp.error.SelfStatus
import com.taldavex.selfsdk.kmp.error.SelfStatusName
import com.taldavex.selfsdk.kmp.event.Welcome
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import com.taldavex.selfsdk.kmp.message.Content
import com.taldavex.selfsdk.kmp.message.CredentialVerificationRequest
import com.taldavex.selfsdk.kmp.message.CredentialVerificationResponse
import com.taldavex.selfsdk.kmp.message.Message
import com.taldavex.selfsdk.kmp.time.Timestamp
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonPrimitive

@OptIn(ExperimentalStdlibApi::class)
object Relay {
    private const val LATENCY_MILLIS = 100L

    private val accounts = ConcurrentHashMap<PublicKey, Account>()
    private val applications = ConcurrentHashMap.newKeySet<PublicKey>()
    private val groups = ConcurrentHashMap<PublicKey, Set<PublicKey>>()
    private val objects = ConcurrentHashMap<String, BinaryObject>()
    private val network = Executors.newSingleThreadScheduledExecutor { Thread(it, "relay").apply { isDaemon = true } }

    /** The relay answers for this address as the application. */
    fun makeApplication(address: PublicKey) {
        applications.add(address)
    }

    internal fun register(account: Account) {
        accounts[account.address()] = account
    }

    internal fun upload(obj: BinaryObject): SelfStatus {
        objects[obj.id.toHexString()] = obj
        return SelfStatusName.Success.status()
    }

    internal fun negotiate(keyPackage: KeyPackage): SelfStatus {
        val toAddress = keyPackage.toAddress()
        val account = accounts[toAddress]
        when {
            toAddress in applications -> later {
                val groupAddress = createGroup(toAddress, keyPackage.fromAddress())
                welcome(Welcome(toAddress, keyPackage.fromAddress(), groupAddress))
            }
            account != null -> later { account.onKeyPackage(keyPackage) }
            else -> return SelfStatusName.NotFound.status()
        }
        return SelfStatusName.Success.status()
    }

    internal fun createGroup(vararg members: PublicKey): PublicKey {
        val groupAddress = PublicKey(ByteArray(PublicKey.SIZE).also { SecureRandom().nextBytes(it) })
        groups[groupAddress] = members.toSet()
        return groupAddress
    }

    internal fun welcome(welcome: Welcome): SelfStatus {
        val account = accounts[welcome.toAddress()] ?: return SelfStatusName.NotFound.status()
        later { account.onWelcome(welcome) }
        return SelfStatusName.Success.status()
    }

    internal fun isMember(groupAddress: PublicKey, address: PublicKey): Boolean = groups[groupAddress]?.contains(address) == true

    internal fun send(fromAddress: PublicKey, groupAddress: PublicKey, content: Content): SelfStatus {
        val members = groups[groupAddress] ?: return SelfStatusName.NotFound.status()
        if (fromAddress !in members) return SelfStatusName.NotMember.status()
        val message = Message(fromAddress, groupAddress, content)
        for (member in members - fromAddress) {
            if (member in applications) {
                later { answer(member, message) }
            } else {
                accounts[member]?.let { later { it.onMessage(message) } }
            }
        }
        return SelfStatusName.Success.status()
    }

    /**
     * A verification request is answered with a credential of the requested types whose subject is
     * the sender and whose claims are the request's parameters, once each evidence object was
     * uploaded (with the hash the request names, under an integrity check) and the request has not
     * expired (one without an expiry never does); otherwise with no credential.
     */
    private fun answer(application: PublicKey, message: Message) {
        val request = message.content() as? CredentialVerificationRequest ?: return
        val now = Timestamp.now()
        val evidenceUploaded = request.evidence.all { (name, evidence) ->
            val uploaded = objects[evidence.id.toHexString()]
            uploaded != null && request.evidenceHashes?.get(name)?.contentEquals(Hash.sha3(uploaded.data)) != false
        }
        val credentials = if (evidenceUploaded && (request.expires == 0L || now <= request.expires)) {
            val claims = mapOf("id" to JsonPrimitive(message.fromAddress().encodeHex())) +
                request.parameters.mapValues { JsonPrimitive(it.value) }
            arrayOf(VerifiableCredential(request.types, Address.key(application), claims, now, now))
        } else {
            emptyArray()
        }
        send(application, message.groupAddress(), CredentialVerificationResponse(request.id(), credentials))
    }

    private fun later(delivery: () -> Unit) {
        network.schedule(delivery, LATENCY_MILLIS, TimeUnit.MILLISECONDS)
    }
}
