/*
 * Carries a list of Claim details, the to and from identifiers and an optional explicit message id
 * on a Message. The Builder copies claims into its own list, and build passes another copy. As a
 * result, a built request keeps the claims it held at build time.
 */
package com.taldavex.kmp.models

class SigningRequest :
    Message {

    private val details: List<Claim>

    constructor(
        id: String,
        toIdentifier: String,
        fromIdentifier: String,
        details: List<Claim>,
    ) : super() {
        // Only a non-empty id overrides the base class's message id. The Builder's empty default
        // skips this step.
        if (id.isNotEmpty()) {
            this.setMessageId(id)
        }

        this.setToIdentifier(toIdentifier)
        this.setFromIdentifier(fromIdentifier)

        this.details = details
    }

    fun details() = this.details

    class Builder {
        private var id = ""
        private var toIdentifier = ""
        private var fromIdentifier = ""
        private val details: MutableList<Claim> = mutableListOf()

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

        fun build() = SigningRequest(this.id, this.toIdentifier, this.fromIdentifier, this.details.toList())
    }
}
