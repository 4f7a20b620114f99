/*
 * A mutable position sample that renders its time, coordinates, altitude and accuracies either as
 * readable text or as a JSON object with snake_case keys. Every field starts at zero, and callers
 * set the fields directly before reading either form.
 */
package com.taldavex.kmp.models

import com.taldavex.common.toRFC3339String
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LocationData() {
    /**
     * toString reads this as whole seconds since the epoch, passing it to
     * Instant.fromEpochSeconds, so it must not hold milliseconds.
     */
    var time : Long = 0
    var longitude : Double = 0.0
    var latitude : Double = 0.0
    var coordinateAccuracy : Double = 0.0
    var altitude : Double = 0.0
    var altitudeAccuracy : Double = 0.0

    override fun toString(): String {
        // Each value follows its label and ends with a newline, except time, which comes last in
        // formatted form with no trailing newline.
        return "longitude:" + this.longitude + "\n" +
                "latitude:" + this.latitude + "\n" +
                "coordinate_accuracy: " + this.coordinateAccuracy + "\n" +
                "altitude:" + this.altitude + "\n" +
                "altitude_accuracy:" + this.altitudeAccuracy + "\n" +
                "time:" + Instant.fromEpochSeconds(this.time).toRFC3339String()
    }

    fun getJsonObject() : JsonObject {
        return buildJsonObject {
            // this@LocationData is needed because inside buildJsonObject the receiver is the JSON
            // builder. Time goes out as the raw epoch-seconds number, not the formatted text that
            // toString uses.
            put("time", this@LocationData.time)
            put("longitude", this@LocationData.longitude)
            put("latitude", this@LocationData.latitude)
            put("coordinate_accuracy", this@LocationData.coordinateAccuracy)
            put("altitude", this@LocationData.altitude)
            put("altitude_accuracy", this@LocationData.altitudeAccuracy)
        }
    }
}
