// Stand-in for the maker's native SDK (not served by any registry): a verifiable credential,
// encoded as JSON.
package com.taldavex.selfsdk.kmp.credential

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

class VerifiableCredential internal constructor(
    private val types: List<String>,
    private val issuer: Address,
    private val subjectClaims: Map<String, JsonElement>,
    private val created: Long,
    private val validFrom: Long
) {
    fun credentialType(): Array<String> = types.toTypedArray()

    fun credentialSubjectClaims(): Map<String, JsonElement> = subjectClaims

    fun issuer(): Address = issuer

    fun created(): Long = created

    fun validFrom(): Long = validFrom

    fun encodeBytes(): ByteArray = JsonObject(
        mapOf(
            "type" to JsonArray(types.map { JsonPrimitive(it) }),
            "issuer" to JsonPrimitive(issuer.toString()),
            "issuanceDate" to JsonPrimitive(created),
            "validFrom" to JsonPrimitive(validFrom),
            "credentialSubject" to JsonObject(subjectClaims)
        )
    ).toString().encodeToByteArray()
}
