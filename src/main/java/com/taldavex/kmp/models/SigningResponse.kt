/*
 * Carries the outcome of a signing request: the request id, a ResponseStatus and a list of
 * Credential objects, with to and from identifiers on a Message. The constructor throws
 * IllegalArgumentException for a blank request id or a null status. The Builder's defaults are an
 * empty id and a null status, so both must be set before build. Credentials are copied into the
 * Builder's list, and build hands over a fresh copy.
 */
package com.taldavex.kmp.models

class SigningResponse :
    Message {

    private var requestId: String
    private val status: ResponseStatus
    private val credentials: List<Credential>

    constructor(requestId: String, toIdentifier: String, fromIdentifier: String, status: ResponseStatus?, credentials: List<Credential>) : super() {
        // isNotBlank also rejects whitespace, so an id of "  " fails here, just as the empty
        // default does.
        require(requestId.isNotBlank()) { "requestId is required" }
        require(status != null) { "status is required" }

        this.requestId = requestId
        this.setToIdentifier(toIdentifier)
        this.setFromIdentifier(fromIdentifier)
        this.status = status
        this.credentials = credentials
    }

    fun requestId() = this.requestId

    fun status() = this.status

    fun credentials() = this.credentials

    class Builder {
        private var requestId = ""
        /**
         * Stays null until setStatus is called, so build fails without that call.
         */
        private var status: ResponseStatus? = null
        private var toIdentifier = ""
        private var fromIdentifier = ""
        private val credentials: MutableList<Credential> = mutableListOf()

        fun setRequestId(requestId: String): Builder {
            this.requestId = requestId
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

        fun setStatus(status: ResponseStatus?): Builder {
            this.status = status
            return this
        }

        fun setCredentials(credentials: List<Credential>): Builder {
            this.credentials.clear()
            this.credentials.addAll(credentials)
            return this
        }

        fun build() = SigningResponse(this.requestId, this.toIdentifier, this.fromIdentifier, this.status, this.credentials.toList())
    }
}
