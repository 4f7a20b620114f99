/*
 * An immutable key/value entry with a MIME string and a sensitivity flag. It is assembled by the
 * nested Builder, whose setters may be called in any order before build.
 */
package com.taldavex.kmp.models

class KeyValue(
    private val key: String,
    private val value: String,
    private val mime: String,
    private val sensitive: Boolean
) {
    init {
        // Only the key is checked: a blank or whitespace-only key throws, while value and mime may
        // be empty.
        if (key.isBlank()) {
            throw IllegalArgumentException("key is required")
        }
    }

    fun key(): String {
        return this.key;
    }

    fun value(): String {
        return this.value
    }

    fun mime(): String {
        return this.mime
    }

    fun isSensitive(): Boolean {
        return this.sensitive
    }

    /**
     * The defaults give a non-sensitive entry with an empty value and mime. build throws unless
     * setKey received a non-blank key, because the constructor rejects the empty default.
     */
    class Builder {
        private var key: String = ""
        private var value: String = ""
        private var mime: String = ""
        private var sensitive: Boolean = false

        fun setKey(key: String): Builder {
            this.key = key
            return this
        }

        fun setValue(value: String): Builder {
            this.value = value
            return this
        }

        fun setMime(mime: String): Builder {
            this.mime = mime
            return this
        }

        fun setSensitive(sensitive: Boolean): Builder {
            this.sensitive = sensitive
            return this
        }

        fun build(): KeyValue {
            return KeyValue(key, value, mime, sensitive)
        }
    }
}
