/*
 * Models a response message that carries credentials. The nested Builder collects the recipient,
 * sender, request id, types, status and credentials, then passes them to the constructor.
 * Construction first runs Message's initialiser, which assigns a message id and blank identifiers,
 * then this class's init, which rejects a blank recipient and overwrites the inherited
 * identifiers.
 */
package com.taldavex.kmp.models

class CredentialResponse(
    toIdentifier : String,
    fromIdentifier : String,
    requestId : String,
    types : List<String>,
    status : ResponseStatus,
    credentials : List<Credential>
) : Message() {

    /**
     * Every field starts empty or as ResponseStatus.none, so build throws unless setToIdentifier
     * got a non-blank value first. Setter order is otherwise free, and a later call to the same
     * setter overwrites the earlier value.
     */
    class Builder {

        private val credentials : MutableList<Credential> = mutableListOf()

        private var requestId : String = ""
        private var status: ResponseStatus = ResponseStatus.none
        private var toIdentifier : String = ""
        private var fromIdentifier : String = ""
        private var types : List<String> = listOf()

        fun setToIdentifier(toIdentifier : String) : Builder {
            this.toIdentifier = toIdentifier
            return this
        }

        fun setFromIdentifier(fromIdentifier : String) : Builder {
            this.fromIdentifier = fromIdentifier
            return this
        }

        fun setStatus(status: ResponseStatus): Builder {
            this.status = status
            return this
        }

        fun setRequestId(requestId : String) : Builder {
            this.requestId = requestId
            return this
        }

        fun setTypes(types : List<String>) : Builder{
            this.types = types
            return this
        }

        /**
         * Replaces rather than appends, so calling it twice keeps only the second list. The
         * elements are copied into the builder's own list, so later changes to the passed list do
         * not reach the builder.
         */
        fun setCredentials(credentials : List<Credential>) : Builder {
            this.credentials.clear()
            this.credentials.addAll(credentials)
            return this
        }

        fun build() : CredentialResponse {
            // The response gets a copy of the credential list, so a later setCredentials on the
            // same builder leaves an already built response alone.
            return CredentialResponse(toIdentifier, fromIdentifier, requestId, types, status, credentials.toList())
        }
    }

    private val status: ResponseStatus

    private val requestId: String

    private val types: List<String>

    private val credentials: List<Credential>

    init {
        // isBlank treats whitespace-only text as missing, so " " fails just like "".
        // fromIdentifier has no such check and may stay empty.
        if (toIdentifier.isBlank()) {
            throw IllegalArgumentException("toIdentifier is required")
        }
        this.toIdentifier = toIdentifier
        this.fromIdentifier = fromIdentifier
        this.status = status

        this.requestId = requestId

        this.types = types

        this.credentials = credentials
    }

    fun status() : ResponseStatus {
        return this.status
    }

    fun requestId() : String {
        return this.requestId
    }

    fun types() : List<String> {
        return this.types
    }

    fun credentials() : List<Credential> {
        return this.credentials
    }

}
