/*
 * Represents a request for a credential of the given types, optionally listing claim details, sent
 * as a Message between two identifiers. The Builder collects the fields, and the constructor
 * checks them before setting the identifiers.
 */
package com.taldavex.kmp.models

class CredentialRequest(
    id: String,
    toIdentifier: String,
    fromIdentifier: String,
    private val types: List<String>,
    private val details: List<Claim>
) : Message() {
    init {
        // Types must be non-empty, while details may be empty. The Builder's types default to an
        // empty list, so setTypes is needed before build().
        if (types.isEmpty())
            throw IllegalArgumentException("types is required")

        // An empty id skips setMessageId, but both identifiers are set regardless.
        if (id.isNotEmpty())
            setMessageId(id)

        setToIdentifier(toIdentifier)
        setFromIdentifier(fromIdentifier)
    }

    fun details(): List<Claim> {
        return details
    }

    fun types(): List<String> {
        return types
    }

    class Builder {
        private var id = ""
        private var toIdentifier = ""
        private var fromIdentifier = ""
        /**
         * Details are kept in a mutable list so that setDetails can clear and refill it. build()
         * passes a copy through toList(), so later Builder changes leave requests that were
         * already built unchanged.
         */
        private val details = mutableListOf<Claim>()
        private var types = listOf<String>()

        fun setId(id: String): Builder {
            this.id = id

            return this
        }

        fun setToIdentifier(toIdentifier: String): Builder {
            this.toIdentifier = toIdentifier

            return this
        }

        fun setFromIdentifier(fromIdentifier: String): Builder {
            this.fromIdentifier = fromIdentifier

            return this
        }

        fun setDetails(claims: List<Claim>): Builder {
            this.details.clear()
            this.details.addAll(claims)

            return this
        }

        fun setTypes(types: List<String>): Builder {
            this.types = types

            return this
        }

        fun build(): CredentialRequest {
            return CredentialRequest(id, toIdentifier, fromIdentifier, types, details.toList())
        }
    }
}
