/*
 * Tests the message and data models. Each Builder must pass its values through to the built
 * object, and later setter calls on a reused builder must not touch an object already built.
 * build() and the Credential constructor throw IllegalArgumentException when a required value is
 * missing or blank. Messages get random UUID ids and merge added properties. LocationData prints
 * and encodes its fields in a fixed form.
 */
package com.taldavex.kmp.models

import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelsTest {
    /**
     * Shared by the tests below. A Claim needs a non-blank subject, as one of the rejected cases
     * shows.
     */
    private val claim = Claim.Builder().setSubject("email").setValue("a@b.c").setTypes(listOf("EmailCredential")).build()
    private val proof = DataObject.Builder().setData(byteArrayOf(1)).setContentType("image/jpeg").build()

    @Test
    fun buildersBuildWhatTheyWereGiven() {
        // hash() returns the string that was set, not one computed from the data.
        val attachment = Attachment.Builder().setData(byteArrayOf(1, 2)).setContentType("image/png").setName("a.png").setHash("h").build()
        assertEquals(listOf("image/png", "a.png", "h"), listOf(attachment.contentType(), attachment.name(), attachment.hash()))

        val chat = ChatMessage.Builder().setMessageId("m1").setToIdentifier("to").setFromIdentifier("from")
            .setMessage("hi").setAttachments(listOf(attachment)).build()
        // A non-empty message id given to the builder is kept as the id. An empty one is replaced,
        // as a later test shows.
        assertEquals(listOf("m1", "to", "from", "hi"), listOf(chat.id(), chat.toIdentifier(), chat.fromIdentifier(), chat.message()))
        assertEquals(listOf(attachment), chat.attachments())

        // Types, claims and issuer are enough for a Credential. Leaving out claims and issuer is
        // one of the rejected cases.
        val credential = Credential.Builder().setTypes(listOf("EmailCredential")).setClaims(listOf(claim)).setIssuer("issuer").build()
        val request = CredentialRequest.Builder().setId("r1").setToIdentifier("to").setFromIdentifier("from")
            .setTypes(listOf("EmailCredential")).setDetails(listOf(claim)).build()
        assertEquals(listOf("r1", "to", "from"), listOf(request.id(), request.toIdentifier(), request.fromIdentifier()))

        val response = CredentialResponse.Builder().setToIdentifier("to").setRequestId("r1").setStatus(ResponseStatus.accepted)
            .setCredentials(listOf(credential)).build()
        assertEquals(ResponseStatus.accepted, response.status())
        assertEquals(listOf(credential), response.credentials())

        assertEquals("k", KeyValue.Builder().setKey("k").setValue("v").build().key())
        assertEquals(2, Document.Builder().setDocument(byteArrayOf(1, 2)).build().content().size)
        val receipt = Receipt.Builder().setMessageId("m2").setToIdentifier("to").setRead(listOf("m1")).build()
        assertEquals(listOf("m2", "to"), listOf(receipt.id(), receipt.toIdentifier()))
        // A SecurityCodeRequest given no type defaults to EmailCredential.
        assertEquals("EmailCredential", SecurityCodeRequest.Builder().setProofs(mapOf("code" to proof)).build().type())
        assertEquals(ResponseStatus.verified, SecurityCodeResponse.Builder().setStatus(ResponseStatus.verified).build().status())
        assertEquals(listOf(claim), SigningRequest.Builder().setToIdentifier("to").setDetails(listOf(claim)).build().details())
        assertEquals("r1", SigningResponse.Builder().setRequestId("r1").setStatus(ResponseStatus.rejected).build().requestId())
        assertEquals(mapOf("selfie" to proof), VerificationRequest.Builder().setTypes(listOf("t")).setProofs(mapOf("selfie" to proof)).build().proofs())
        assertEquals(ResponseStatus.none, VerificationResponse.Builder().build().status())
        assertEquals("n1", Notification.Builder().setId("n1").build().id())
    }

    @Test
    fun aReusedBuilderLeavesWhatItBuiltAlone() {
        // A second, different claim, so that the two builds can be told apart.
        val other = Claim.Builder().setSubject("phone").setValue("1").setTypes(listOf("PhoneCredential")).build()
        val requests = CredentialRequest.Builder().setTypes(listOf("EmailCredential")).setDetails(listOf(claim))
        val request = requests.build()
        // Builds again from the same builder with new details. The result is thrown away, because
        // only the first object is checked.
        requests.setDetails(listOf(other)).build()
        assertEquals(listOf(claim), request.details())

        val credential = Credential.Builder().setTypes(listOf("EmailCredential")).setClaims(listOf(claim)).setIssuer("issuer").build()
        val responses = CredentialResponse.Builder().setToIdentifier("to").setCredentials(listOf(credential))
        val response = responses.build()
        responses.setCredentials(emptyList()).build()
        assertEquals(listOf(credential), response.credentials())
    }

    @Test
    fun buildersRejectWhatTheirChecksForbid() {
        // Each case leaves out or blanks one value that the successful builds elsewhere provide,
        // such as data, subject, claims and issuer, types, recipient, document, key, type, proofs,
        // status or request id. The Credential constructor case shows that the check also runs
        // outside build().
        val rejected = listOf(
            { Attachment.Builder().setName("a.png").build() },
            { Claim.Builder().setSubject("  ").build() },
            { Credential.Builder().setTypes(listOf("t")).build() },
            { Credential(listOf("t"), emptyList(), null, byteArrayOf(), "", 0, 0) },
            { CredentialRequest.Builder().setDetails(listOf(claim)).build() },
            { CredentialResponse.Builder().setToIdentifier(" ").build() },
            { Document.Builder().build() },
            { KeyValue.Builder().setValue("v").build() },
            { SecurityCodeRequest.Builder().setType("").setProofs(mapOf("code" to proof)).build() },
            { SecurityCodeRequest.Builder().build() },
            { SecurityCodeResponse.Builder().setRequestId("r1").build() },
            { SigningResponse.Builder().setRequestId(" ").setStatus(ResponseStatus.accepted).build() },
            { SigningResponse.Builder().setRequestId("r1").build() },
            { VerificationRequest.Builder().setProofs(mapOf("selfie" to proof)).build() },
            { VerificationRequest.Builder().setTypes(listOf("t")).build() },
        )
        // The index goes into the failure message, so a case that builds without throwing can be
        // found.
        rejected.forEachIndexed { index, build ->
            assertThrows("case $index", IllegalArgumentException::class.java) { build() }
        }
    }

    @Test
    fun messagesGetFreshIdsAndMergeProperties() {
        val first = VerificationRequest.Builder().setTypes(listOf("t")).setProofs(mapOf("selfie" to proof)).build()
        val second = VerificationRequest.Builder().setTypes(listOf("t")).setProofs(mapOf("selfie" to proof)).build()
        // Every build draws a fresh id, so two otherwise identical requests differ.
        assertNotEquals(first.id(), second.id())
        // The pattern is the lowercase, hyphenated text form of a UUID.
        assertTrue(first.id().matches(Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")))
        // An empty message id is replaced by a generated one.
        assertNotEquals("", ChatMessage.Builder().setMessageId("").build().id())
        // A recipient that was never set reads back as an empty string, not null.
        assertEquals("", SecurityCodeRequest.Builder().setProofs(mapOf("code" to proof)).build().toIdentifier())

        first.addProperties(mapOf("a" to "1", "b" to "2"))
        // addProperties merges into the existing map. A repeated key takes the later value, so b
        // goes from 2 to 3, and a stays.
        first.addProperties(mapOf("b" to "3"))
        assertEquals(mapOf("a" to "1", "b" to "3"), first.properties())
        val response = VerificationResponse.Builder().build()
        response.addProperties(mapOf("a" to "1"))
        assertEquals(mapOf("a" to "1"), response.properties())
    }

    @Test
    fun locationDataFormatsItsFields() {
        val location = LocationData().apply {
            // 86400 seconds is exactly one day after the epoch, which toString prints as an
            // ISO-8601 UTC instant.
            time = 86400
            longitude = 1.5
            latitude = -2.25
            coordinateAccuracy = 3.0
            altitude = 4.0
            altitudeAccuracy = 0.5
        }
        // Fields print one per line as name:value in a fixed order, not the order in which they
        // were set.
        assertEquals(
            "longitude:1.5\nlatitude:-2.25\ncoordinate_accuracy: 3.0\naltitude:4.0\naltitude_accuracy:0.5\ntime:1970-01-02T00:00:00Z",
            location.toString()
        )
        val json = location.getJsonObject()
        // In the JSON, time stays raw epoch seconds rather than the formatted text, and the keys
        // use the same snake_case names as toString.
        assertEquals(86400L, json.getValue("time").jsonPrimitive.long)
        assertEquals("-2.25", json.getValue("latitude").jsonPrimitive.content)
        assertEquals(setOf("time", "longitude", "latitude", "coordinate_accuracy", "altitude", "altitude_accuracy"), json.keys)
    }
}
