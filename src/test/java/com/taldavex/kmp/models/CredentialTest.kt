/*
 * Tests Credential.fromVerifiableCredential, which copies a VerifiableCredential's types, issuer,
 * timestamps and encoded bytes into a Credential and makes each subject claim except id into a
 * claim of its own.
 */
package com.taldavex.kmp.models

import com.taldavex.selfsdk.kmp.credential.Address
import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import com.taldavex.selfsdk.kmp.keypair.signing.PublicKey
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CredentialTest {
    private val issuer = "00ab1d970ba97d16c9339546dcd079066cc66406cfa7d7e421fe6ec8eaaf0fb5ea"
    private val subject = "00ce17857e3aa9e969f6db7e7922eac6aaa254ee77a65e947ff6020f711edd5765"

    @Test
    fun fromVerifiableCredentialLeavesTheIdClaimOut() {
        val verifiable = VerifiableCredential(
            listOf("VerifiableCredential", "EmailCredential"),
            Address.key(PublicKey.decodeHex(issuer)),
            mapOf("id" to JsonPrimitive(subject), "email" to JsonPrimitive("a@b.c"), "age" to JsonPrimitive(30)),
            1700000000, 1700000100
        )

        val credential = Credential.fromVerifiableCredential(verifiable)

        // Claims keep the map's order, and a non-string value becomes its JSON text, so 30 becomes
        // "30".
        assertEquals(listOf("email" to "a@b.c", "age" to "30"), credential.claims().map { it.subject() to it.value() })
        assertEquals(listOf("VerifiableCredential", "EmailCredential"), credential.types())
        // The issuer comes back as the hex of its key, which is how Address prints itself.
        assertEquals(issuer, credential.issuer())
        assertEquals(1700000000L, credential.created())
        assertEquals(1700000100L, credential.validFrom())
        assertArrayEquals(verifiable.encodeBytes(), credential.data())
    }

    @Test
    fun aSubjectWithOnlyAnIdIsRejected() {
        val verifiable = VerifiableCredential(
            listOf("VerifiableCredential"), Address.key(PublicKey.decodeHex(issuer)), mapOf("id" to JsonPrimitive(subject)), 0, 0
        )
        // Once id is dropped no claim is left, and a credential without claims is refused.
        assertThrows(IllegalArgumentException::class.java) { Credential.fromVerifiableCredential(verifiable) }
    }
}
