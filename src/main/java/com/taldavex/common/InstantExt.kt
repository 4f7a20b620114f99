/*
 * Converts kotlinx Instants to java.util.Date through epoch milliseconds, and to RFC 3339 text.
 */
package com.taldavex.common

import java.util.Date
import kotlinx.datetime.Instant

fun Instant.toDate(): Date = Date(toEpochMilliseconds())

/**
 * ISO 8601 in UTC, such as 1970-01-01T00:00:00Z, which is an RFC 3339 date-time.
 */
fun Instant.toRFC3339String(): String = toString()
