// Stand-in for the maker's native SDK (not served by any registry): a verifiable presentation,
// decoded from JSON, that an account signs.
package com.taldavex.selfsdk.kmp.credential

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class VerifiablePresentation private constructor(private val document: JsonObject) {
    internal var proof: JsonElement? = null

    /** The presentation as it is signed: its JSON without a proof. */
    internal fun signingBytes(): ByteArray = JsonObject(document - "proof").toString().encodeToByteArray()

    companion object {
        fun decodeBytes(bytes: ByteArray): VerifiablePresentation {
            val document = Json.parseToJsonElement(bytes.decodeToString()).jsonObject
            val types = document["type"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
            require("VerifiablePresentation" in types) { "not a verifiable presentation" }
            return VerifiablePresentation(document)
        }
    }
}
