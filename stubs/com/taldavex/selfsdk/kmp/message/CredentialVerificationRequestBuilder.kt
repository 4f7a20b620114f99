// Stand-in for the maker's native SDK (not served by any registry): builds a credential
// verification request.
package com.taldavex.selfsdk.kmp.message

import com.taldavex.selfsdk.kmp.asset.BinaryObject
import com.taldavex.selfsdk.kmp.credential.VerifiablePresentation

class CredentialVerificationRequestBuilder {
    private val types = mutableListOf<String>()
    private val parameters = mutableMapOf<String, String>()
    private val evidence = mutableMapOf<String, BinaryObject>()
    private val proof = mutableListOf<VerifiablePresentation>()
    private var integrityCheck = false
    private var expires = 0L

    fun credentialType(vararg types: String) = apply { this.types.addAll(types) }

    fun parameters(key: String, value: String) = apply { parameters[key] = value }

    fun evidence(key: String, value: BinaryObject) = apply { evidence[key] = value }

    fun proof(presentation: VerifiablePresentation) = apply { proof.add(presentation) }

    fun integrityCheck() = apply { integrityCheck = true }

    fun expires(timestamp: Long) = apply { expires = timestamp }

    fun finish(): CredentialVerificationRequest {
        require(types.isNotEmpty()) { "a request needs a credential type" }
        return CredentialVerificationRequest(
            types.toList(), parameters.toMap(), evidence.toMap(), proof.toList(),
            if (integrityCheck) evidence.mapValues { it.value.id } else null, expires
        )
    }
}
