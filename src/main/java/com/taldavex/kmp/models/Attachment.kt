/*
 * Holds one message attachment. The byte payload, content type and hash are stored on the
 * DataObject base, and the name is kept here. A Builder gathers the fields, and the constructor
 * rejects empty data.
 */
package com.taldavex.kmp.models

/**
 * attachment in message
 * constructor must specify data
 */

class Attachment(
    data: ByteArray,
    contentType: String,
    private val name: String,
    hash: String
) : DataObject() {

    init {
        // Only data is checked here. An empty content type, name or hash is accepted as given.
        if (data.isEmpty())
            throw IllegalArgumentException("data is required")

        this.data = data
        this.contentType = contentType
        this.hash = hash
    }

    fun name(): String {
        return name
    }

    class Builder {
        /**
         * Data defaults to an empty array, so calling build() without setData always throws from
         * the constructor's check.
         */
        private var data: ByteArray = ByteArray(0)
        private var contentType: String = ""
        private var name: String = ""
        private var hash: String = ""

        fun setData(data: ByteArray): Builder {
            this.data = data

            return this
        }

        fun setContentType(contentType: String): Builder {
            this.contentType = contentType

            return this
        }

        fun setName(name: String): Builder {
            this.name = name

            return this
        }

        fun setHash(hash: String): Builder {
            this.hash = hash

            return this
        }

        fun build(): Attachment {
            return Attachment(data, contentType, name, hash)
        }
    }
}
