/*
 * Reads step records from Health Connect for a time range and hands them to JavaScript through
 * React Native's bridge. JavaScript calls getStepRecords with two ISO-8601 instant strings and a
 * promise. The work runs on an IO coroutine: the strings are parsed into a time filter, the
 * matching StepsRecord entries are read, and each record becomes a map of step count, start and
 * end in epoch milliseconds, and the name of the app that wrote it. The promise is resolved with
 * the array, or rejected through rejectWithException if any step throws.
 */
package com.drarofen.health_connect.data_types

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.drarofen.health_connect.utils.getAppNameFromPackage
import com.drarofen.health_connect.utils.rejectWithException
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepCounterModule internal constructor(private val context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  /**
   * React Native registers the module under this string, so JavaScript code looks it up by this
   * exact name.
   */
  override fun getName(): String {
    return "StepCounterModule"
  }

    @ReactMethod
    fun getStepRecords(
        startTime: String,
        endTime: String,
        promise: Promise,
    ) {
        // The method returns at once; the result only reaches JavaScript later, through the
        // promise.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val healthConnectClient = HealthConnectClient.getOrCreate(context)
                // A string that is not an ISO-8601 instant makes Instant.parse throw, which the
                // catch below turns into a rejection.
                val start = Instant.parse(startTime)
                val end = Instant.parse(endTime)
                val timeRangeFilter: TimeRangeFilter = TimeRangeFilter.between(start, end)
                val request =
                    ReadRecordsRequest(StepsRecord::class, timeRangeFilter)
                val response = healthConnectClient.readRecords(request)

                val results = WritableNativeArray()

                for (record in response.records) {
                    // Both bounds are sent as strings of epoch milliseconds, so an instant 1.5
                    // seconds after the epoch arrives as "1500".
                    val from = record.startTime.toEpochMilli().toString()
                    val to = record.endTime.toEpochMilli().toString()

                    // The name may be null, and the map's "source" entry then carries null.
                    val appName: String? = getAppNameFromPackage(record.metadata.dataOrigin.packageName, context)
                    val count = record.count

                    val recordMap = WritableNativeMap()
                    // The count is a Long; toInt keeps only its low 32 bits, so a value above
                    // Int.MAX_VALUE would wrap around.
                    recordMap.putInt("walkingSteps", count.toInt())
                    recordMap.putString("from", from)
                    recordMap.putString("to", to)
                    recordMap.putString("source", appName)

                    results.pushMap(recordMap)

                }
                // An empty range still resolves, with an empty array.
                promise.resolve(results)
            } catch (e: Exception) {
                rejectWithException(promise, e)
            }
        }
    }

}
