/*
 * Reads exercise sessions from Health Connect for a time window given by JavaScript, and resolves
 * a promise with one map per session. A coroutine on the IO dispatcher does the read. It turns
 * each session's numeric exercise type into a name through the exerciseTypeToString table and
 * convertToSnakeCase. It then settles the promise with the array or through rejectWithException.
 */
package com.drarofen.health_connect.data_types

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.drarofen.health_connect.utils.convertToSnakeCase
import com.drarofen.health_connect.utils.getAppNameFromPackage
import com.drarofen.health_connect.utils.exerciseTypeToString
import com.drarofen.health_connect.utils.rejectWithException

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExerciseModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  @ReactMethod
  fun getExercises(startTime: String, endTime: String, promise: Promise) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val client = HealthConnectClient.getOrCreate(context)
        val start = Instant.parse(startTime)
        // Text that Instant.parse cannot read makes it throw, which rejects the promise through
        // the catch below.
        val end = Instant.parse(endTime)

        // Asks only for the first page (pageToken null) of at most 1000 sessions, oldest first.
        // The empty origin filter excludes no source app.
        val response =
          client.readRecords(
            ReadRecordsRequest(
              ExerciseSessionRecord::class,
              timeRangeFilter = TimeRangeFilter.between(start, end),
              dataOriginFilter = emptySet(),
              ascendingOrder = true,
              pageSize = 1000,
              pageToken = null
            )
          )

        val records = WritableNativeArray()

        for (record in response.records) {
          val recordMap = WritableNativeMap()
          // Session length in milliseconds, so a session ending 30 minutes after it starts gives
          // 1800000, sent below as the string "1800000".
          val duration = record.endTime.toEpochMilli() - record.startTime.toEpochMilli()
          val source = getAppNameFromPackage(record.metadata.dataOrigin.packageName, context)
          // Falls back to the name of exercise type 0 when the converted name is missing
          val type = convertToSnakeCase(exerciseTypeToString[record.exerciseType] ?: exerciseTypeToString[0]!!)

          // energy, calculated and intensity get the same fixed values for every session; only
          // type, source and the times come from the record.
          recordMap.apply {
            putString("type", type)
            putString("source", source)
            putDouble("energy", 0.0)
            putString("from", record.startTime.toEpochMilli().toString())
            putString("to", record.endTime.toEpochMilli().toString())
            putString("duration", duration.toString())
            putBoolean("calculated", false)
            putString("intensity", "medium")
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
   * JavaScript looks the module up by this name.
   */
  override fun getName(): String {
    return "ExerciseModule"
  }
}
