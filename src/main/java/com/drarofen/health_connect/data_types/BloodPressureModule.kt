/*
 * Reads blood pressure records from Health Connect for a time window given by JavaScript, and
 * resolves a promise with one map per reading. The read runs in a coroutine on the IO dispatcher,
 * so the bridge call returns at once. The promise is settled later from that coroutine, either
 * with the array or through rejectWithException.
 */
package com.drarofen.health_connect.data_types

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.BloodPressureRecord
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

/**
 * React Native module whose method builds its own client and coroutine scope on each call, so
 * calls share no state.
 */
class BloodPressureModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  @ReactMethod
  fun getBloodPressureRecords(startTime: String, endTime: String, promise: Promise) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val client = HealthConnectClient.getOrCreate(context)
        // Instant.parse needs ISO-8601 instant text with an offset, such as a trailing Z.
        // Malformed input throws, reaches the catch below and rejects the promise.
        val start = Instant.parse(startTime)
        val end = Instant.parse(endTime)

        // Only a time filter is set, so records from every data origin come back in the library's
        // default order and page size.
        val response =
          client.readRecords(
            ReadRecordsRequest(
              BloodPressureRecord::class,
              timeRangeFilter = TimeRangeFilter.between(start, end)
            )
          )

        val records = WritableNativeArray()

        for (record in response.records) {
          // Both pressures go out as doubles in millimetres of mercury.
          val systolic = record.systolic.inMillimetersOfMercury
          val diastolic = record.diastolic.inMillimetersOfMercury

          // A blood pressure reading is a single point in time
          val from = record.time.toEpochMilli().toString()
          val to = record.time.toEpochMilli().toString()
          val source = getAppNameFromPackage(record.metadata.dataOrigin.packageName, context)

          // Times are sent as epoch-millisecond strings rather than numbers.
          val recordMap = WritableNativeMap().apply {
            putDouble("systolic", systolic)
            putDouble("diastolic", diastolic)
            putString("to", to)
            putString("from", from)
            putString("source", source)
          }

          records.pushMap(recordMap)
        }

        promise.resolve(records)
      } catch (e: Exception) {
        rejectWithException(promise, e)
      }
    }
  }

  /**
   * JavaScript finds this module under this name.
   */
  override fun getName(): String {
    return "BloodPressureModule"
  }
}
