/*
 * Reads sleep sessions from Health Connect for a time window given by JavaScript and sums up each
 * one for the bridge. For every session, each stage is checked against a sleep set and an awake
 * set. Sleep stages add their whole minutes to a total, and each awake stage counts as one
 * awakening. That total then drives both the reported sleep duration and the efficiency ratio. Bed
 * and wake-up times are shown as local clock times. All calls launch into one IO-dispatcher scope
 * held by the module, and each call settles its promise from its coroutine.
 */
package com.drarofen.health_connect.data_types

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_AWAKE
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_AWAKE_IN_BED
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_DEEP
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_LIGHT
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_OUT_OF_BED
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_REM
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_SLEEPING
import androidx.health.connect.client.records.SleepSessionRecord.Companion.STAGE_TYPE_UNKNOWN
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

import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SleepModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  /**
   * One scope lasts as long as the module; every getSleepRecords call launches into it rather than
   * making its own.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * STAGE_TYPE_UNKNOWN counts as sleep here, so unlabelled stages add to the sleep total.
   */
  private val inSleepStages = arrayOf(STAGE_TYPE_DEEP, STAGE_TYPE_LIGHT, STAGE_TYPE_REM, STAGE_TYPE_SLEEPING, STAGE_TYPE_UNKNOWN)

  /**
   * Stage types that are in neither array add neither sleep nor awakenings.
   */
  private val awakeStages = arrayOf(STAGE_TYPE_AWAKE, STAGE_TYPE_AWAKE_IN_BED, STAGE_TYPE_OUT_OF_BED)

  /**
   * Formats as 24-hour HH:mm in the device's default zone unless another zone is passed, so one
   * instant can read differently on devices in different zones.
   */
  private fun formatInstantToTimeString(instant: Instant, zoneId: ZoneId = ZoneId.systemDefault()): String {
    val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    val localTime = instant.atZone(zoneId).toLocalTime()
    return localTime.format(timeFormatter)
  }

  @ReactMethod
  fun getSleepRecords(startTime: String, endTime: String, promise: Promise) {
    coroutineScope.launch {
      try {
        val client = HealthConnectClient.getOrCreate(context)
        val start = Instant.parse(startTime)
        val end = Instant.parse(endTime)

        val request = ReadRecordsRequest(
          SleepSessionRecord::class,
          timeRangeFilter = TimeRangeFilter.between(start, end),
        )

        val response = client.readRecords(request)

        val sessions: WritableNativeArray = WritableNativeArray()

        for (record: SleepSessionRecord in response.records) {
          var sleep = 0L
          // Counts awake stages, not changes of state: two back-to-back awake stages give 2.
          var awakenings = 0

          for (s: SleepSessionRecord.Stage in record.stages) {
            if (s.stage in inSleepStages) {
              // toMinutes truncates each stage on its own, so a 90-second stage adds 1 and a
              // 59-second stage adds 0.
              sleep += Duration.between(s.startTime, s.endTime).toMinutes()
            }
            if (s.stage in awakeStages) {
              awakenings++
            }
          }

          // Without stages the whole session counts as sleep
          if(record.stages.isEmpty()){
            sleep = Duration.between(record.startTime, record.endTime).toMinutes()
          }

          // Share of the session spent in sleep stages. For example, 420 sleep minutes in an
          // 8-hour session gives 420*60000/28800000 = 0.875.
          val efficiency = sleep * 60 * 1000.0 / Duration.between(record.startTime, record.endTime).toMillis()

          val source = getAppNameFromPackage(record.metadata.dataOrigin.packageName, context)
          val from = record.startTime.toEpochMilli().toString()
          val to = record.endTime.toEpochMilli().toString()

          val sessionMap =
            WritableNativeMap().apply {
              // Converted back to milliseconds, so the value is always a whole number of minutes.
              putString("sleep", (sleep * 60 * 1000).toString())
              putString("bedTime", formatInstantToTimeString(record.startTime))
              putString("wakeUpTime", formatInstantToTimeString(record.endTime))
              putString("from", from)
              putString("to", to)
              putInt("awakenings", awakenings)
              putDouble("efficiency", efficiency)
              putString("source", source)
            }

          sessions.pushMap(sessionMap)
        }

        promise.resolve(sessions)
      } catch (e: Exception) {
        rejectWithException(promise, e)
      }
    }
  }

  /**
   * JavaScript reaches this module by this name.
   */
  override fun getName(): String {
    return "SleepModule"
  }
}
