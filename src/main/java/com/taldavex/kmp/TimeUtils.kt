/*
 * Converts epoch-second strings into kotlinx-datetime Instants and compares them with the current
 * time from Timestamp.now(). Malformed input never throws: isExpired treats it as expired and
 * fromExpires returns null.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.time.Timestamp
import kotlinx.datetime.Instant

class TimeUtils {
    companion object {
        fun now():Instant{
            return Instant.fromEpochSeconds(Timestamp.now())
        }
        /**
         * The comparison is strict, so an expiry of "100" is not expired at second 100 but is
         * expired at 101.
         */
        fun isExpired(expires:String):Boolean {
            if (expires.isEmpty()){
                return true
            }
            return try{
                val serverdate = Instant.fromEpochSeconds(expires.toLong())
                val current = now()
                return current > serverdate
            } catch (ex:Exception){
                return true
            }
        }
        fun fromExpires(expires:String):Instant? {
            if (expires.isEmpty()){
                return null
            }
            return try{
                Instant.fromEpochSeconds(expires.toLong())
            } catch (ex:Exception){
                return null
            }
        }
    }
}
