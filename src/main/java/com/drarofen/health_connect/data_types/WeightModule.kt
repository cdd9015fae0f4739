/*
 * Reads weight records from Health Connect for a time range and returns them to JavaScript through
 * React Native's bridge. JavaScript calls getWeightRecords with two ISO-8601 instant strings and a
 * promise. The read runs on an IO coroutine, and each WeightRecord becomes a map holding the
 * weight in kilograms, the app it came from, and its time as epoch milliseconds. Rejection goes
 * through rejectWithException, so parse errors and read errors both come back as a rejected
 * promise.
 */
package com.drarofen.health_connect.data_types

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.WeightRecord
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

class WeightModule internal constructor(private val context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  /**
   * JavaScript finds this module by this exact string.
   */
  override fun getName(): String {
    return "WeightModule"
  }

    @ReactMethod
    fun getWeightRecords(
        startTime: String,
        endTime: String,
        promise: Promise,
    ) {
        // The caller gets no return value; it waits on the promise, which this coroutine settles.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val healthConnectClient = HealthConnectClient.getOrCreate(context)
                // Input that is not an ISO-8601 instant throws here and leads to the catch below.
                val start = Instant.parse(startTime)
                val end = Instant.parse(endTime)
                val timeRangeFilter: TimeRangeFilter = TimeRangeFilter.between(start, end)
                val request =
                    ReadRecordsRequest(WeightRecord::class, timeRangeFilter)
                val response = healthConnectClient.readRecords(request)

                val results = WritableNativeArray()

                for (record in response.records) {
                    // A weight record has one instant, so "from" and "to" are the same value; a
                    // record at 2 seconds after the epoch gives "2000" for both.
                    val from = record.time.toEpochMilli().toString()
                    val to = record.time.toEpochMilli().toString()

                    val appName: String? = getAppNameFromPackage(record.metadata.dataOrigin.packageName, context)
                    // The value is a Double in kilograms, so a reading of 70.5 kg is sent as 70.5.
                    val weight = record.weight.inKilograms


                    val recordMap = WritableNativeMap()
                    recordMap.putDouble("weight", weight)
                    recordMap.putString("to", to)
                    recordMap.putString("from", from)
                    // This may be null when no app name is found for the package.
                    recordMap.putString("source", appName)

                    results.pushMap(recordMap)

                }
                // An empty range resolves with an empty array rather than rejecting.
                promise.resolve(results)
            } catch (e: Exception) {
                rejectWithException(promise, e)
            }
        }
    }
}
