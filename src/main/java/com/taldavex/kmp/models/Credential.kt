/*
 * Models a credential made of claims, types, an optional attachment and two timestamps, with the
 * raw data and the issuer passed to the Signable base. A credential is either built by hand with
 * the Builder or converted from a VerifiableCredential by the companion function. That function
 * maps each subject claim to a Claim and then uses the same Builder. Both the Builder and the init
 * block reject an empty claim list.
 */
package com.taldavex.kmp.models

import com.taldavex.selfsdk.kmp.credential.VerifiableCredential
import kotlinx.serialization.json.JsonPrimitive

class Credential(
    private var types: List<String>,
    claims: List<Claim>,
    private val attachment: Attachment?,
    data: ByteArray,
    issuer: String,
    private val created: Long,
    private val validFrom: Long,
) : Signable(data, issuer) {
    private val claims: List<Claim>

    init {
        // The claims are checked again here, so a direct constructor call without claims fails
        // too, not only Builder.build().
        if (claims.isEmpty()) {
            throw IllegalArgumentException("claims is required")
        } else {
            this.claims = claims
        }
    }

    fun types(): List<String> {
        return types
    }

    fun claims(): List<Claim> {
        return claims
    }

    fun attachment(): Attachment? {
        return attachment
    }

    fun created(): Long {
        return created
    }

    fun validFrom(): Long {
        return validFrom
    }

    companion object {

        fun fromVerifiableCredential(verifiableCredential: VerifiableCredential): Credential {
            val claims = mutableListOf<Claim>()

            // Each credential subject entry becomes a Claim whose subject is the entry key, and
            // the entry keyed "id" is skipped. If "id" is the only entry, the claim list stays
            // empty and build() throws.
            verifiableCredential.credentialSubjectClaims().forEach {
                if (it.key != "id") {
                    // A primitive JSON value yields its raw content, so the string "abc" becomes
                    // abc without quotes. Objects and arrays fall back to toString(), which gives
                    // their JSON text.
                    val claim = Claim.Builder()
                        .setSubject(it.key)
                        .setValue((it.value as? JsonPrimitive)?.content ?: it.value.toString())
                        .build()

                    claims.add(claim)
                }
            }

            // No attachment is set here, so a converted credential has a null attachment. The
            // issuer string comes from the issuer address through encodeHex().
            val credential = Credential.Builder()
                .setClaims(claims)
                .setTypes(verifiableCredential.credentialType().toList())
                .setData(verifiableCredential.encodeBytes())
                .setCreated(verifiableCredential.created())
                .setValidFrom(verifiableCredential.validFrom())
                .setIssuer(verifiableCredential.issuer().address().encodeHex())
                .build()

            return credential
        }

    }
    class Builder {
        private var types = listOf<String>()
        private var claims = listOf<Claim>()
        private var attachment: Attachment? = null
        private var data = byteArrayOf()
        private var issuer = ""
        /**
         * created and validFrom default to 0. Their setters are internal, so only code in the same
         * module can change them.
         */
        private var created : Long = 0
        private var validFrom : Long = 0

        fun setTypes(types: List<String>): Builder {
            this.types = types

            return this
        }

        fun setClaims(claims: List<Claim>): Builder {
            this.claims = claims

            return this
        }

        fun setAttachment(attachment: Attachment): Builder {
            this.attachment = attachment

            return this
        }

        fun setData(data: ByteArray): Builder {
            this.data = data

            return this
        }

        fun setIssuer(issuer: String): Builder {
            this.issuer = issuer

            return this
        }

        internal fun setCreated(created:Long) : Builder {
            this.created = created

            return this
        }

        internal fun setValidFrom(validFrom:Long) : Builder {
            this.validFrom = validFrom

            return this
        }

        fun build(): Credential {
            // build() fails early with the same message as the constructor's own check.
            if (claims.isEmpty()) throw IllegalArgumentException("claims is required")

            return Credential(types, claims, attachment, data, issuer, created, validFrom)
        }
    }
}
