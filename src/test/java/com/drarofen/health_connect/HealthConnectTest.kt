/*
 * Tests the Health Connect manager and its reader modules through ReactHost. It covers SDK status
 * and initialize, the permission screen round trip, granted-permission queries and revocation, the
 * two settings screens, each reader's output, sleep statistics and the parsing of names into
 * permissions. The readers take ISO-8601 instants and resolve times as epoch-millisecond strings.
 * Permissions are granted through request, which opens the screen and then answers it.
 */
package com.drarofen.health_connect

import android.app.Activity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord.Stage
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Pressure
import com.drarofen.Records
import com.drarofen.ReactHost
import com.drarofen.Rejection
import com.drarofen.maps
import com.drarofen.health_connect.utils.InvalidRecordType
import com.drarofen.health_connect.utils.PermissionUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
  private val host = ReactHost()
  private val hc = "HealthConnectManager"
  private val from = "2024-03-01T00:00:00Z"
  private val to = "2024-03-02T00:00:00Z"

  private val records = Records(host.context)

  private fun at(time: String) = records.instant(time)

  private fun names(vararg names: String): ReadableArray = Arguments.createArray().apply { names.forEach { pushString(it) } }

  /** Asks for the permissions; the screen grants every one asked, or is cancelled. */
  private fun request(method: String, resultCode: Int, vararg asked: String): Any? {
    val settled = host.start(hc, method, names(*asked))
    // Returning the request intent grants everything that was asked; null data with a cancel
    // grants nothing.
    host.answerStartedActivity(resultCode) { if (resultCode == Activity.RESULT_OK) it else null }
    // Waits only after the answer, since the promise settles in onActivityResult.
    return settled.get()
  }

  private fun list(value: Any?) = (value as ReadableArray).toArrayList()

  @Test
  fun statusAndInitialize() {
    assertEquals(HealthConnectClient.SDK_AVAILABLE, host.call(hc, "getSdkStatus"))
    assertEquals(true, host.call(hc, "initialize"))
  }

  @Test
  fun requestPermissionResolvesTheGrantedNames() {
    assertEquals(setOf("Steps", "Weight"), list(request("requestPermission", Activity.RESULT_OK, "Steps", "Weight")).toSet())
    assertEquals(emptyList<Any>(), list(request("askUserAuthorization", Activity.RESULT_CANCELED, "Sleep")))
    // An unknown name rejects before any screen opens, so no answer is needed and call can wait at
    // once.
    assertEquals("InvalidRecordType", (host.call(hc, "requestPermission", names("Stepz")) as Rejection).code)
  }

  @Test
  fun grantedPermissionsNeedTheClientAndCanBeRevoked() {
    // Before initialize the client getter throws, and the rejection code is the exception's class
    // name.
    assertEquals("ClientNotInitialized", (host.call(hc, "getGrantedPermissions") as Rejection).code)
    host.call(hc, "initialize")
    request("requestPermission", Activity.RESULT_OK, "Steps", "Weight")

    assertEquals(setOf("Steps", "Weight"), list(host.call(hc, "getGrantedPermissions")).toSet())
    assertEquals(true, host.call(hc, "isPermissionGranted", "Steps"))
    // Sleep was never asked for, so its permission is not granted.
    assertEquals(false, host.call(hc, "isPermissionGranted", "Sleep"))
    host.call(hc, "revokeAllPermissions")
    assertEquals(emptyList<Any>(), list(host.call(hc, "getGrantedPermissions")))
    assertEquals(false, host.call(hc, "isPermissionGranted", "Steps"))
  }

  @Test
  fun opensHealthConnectScreens() {
    val app = shadowOf(host.context.applicationContext as android.app.Application)
    host.call(hc, "openHealthConnectSettings")
    assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, app.nextStartedActivity.action)
    host.call(hc, "openHealthConnectDataManagement")
    assertEquals(HealthConnectClient.ACTION_MANAGE_HEALTH_DATA, app.nextStartedActivity.action)
  }

  @Test
  fun readersResolveTheStoredRecordsOnceGranted() {
    // Only the steps record carries an origin, yet the reader reports its source as healthconnect
    // rather than the origin package.
    val origin = Metadata(DataOrigin("com.example.tracker"))
    records.put(
      StepsRecord(at("08:00"), at("08:30"), 1200, origin),
      WeightRecord(at("07:00"), Mass.kilograms(71.5)),
      BloodPressureRecord(at("07:05"), Pressure.millimetersOfMercury(120.0), Pressure.millimetersOfMercury(80.0)),
      ExerciseSessionRecord(at("09:00"), at("09:30"), 56),
      ExerciseSessionRecord(at("10:00"), at("10:10"), 12),
      SleepSessionRecord(at("00:00"), at("06:00")),
    )
    // With no read permission yet, the read throws SecurityException, which becomes the rejection
    // code.
    assertEquals("SecurityException", (host.call(hc, "getSteps", from, to) as Rejection).code)
    request("requestPermission", Activity.RESULT_OK, "Steps", "Weight", "BloodPressure", "Exercise", "Sleep")

    val steps = maps(host.call(hc, "getSteps", from, to)).single()
    assertEquals(1200, steps.getInt("walkingSteps"))
    assertEquals(at("08:00").toEpochMilli().toString(), steps.getString("from"))
    assertEquals(at("08:30").toEpochMilli().toString(), steps.getString("to"))
    assertEquals("healthconnect", steps.getString("source"))
    assertEquals(71.5, maps(host.call(hc, "getWeight", from, to)).single().getDouble("weight"), 0.0)
    val pressure = maps(host.call(hc, "getBloodPressure", from, to)).single()
    assertEquals(120.0, pressure.getDouble("systolic"), 0.0)
    assertEquals(80.0, pressure.getDouble("diastolic"), 0.0)
    val exercises = maps(host.call(hc, "getExercise", from, to))
    // The test expects exercise type 56 to come back as running and type 12 as generic.
    assertEquals(listOf("running", "generic"), exercises.map { it.getString("type") })
    // 1800000 ms is the half hour from 09:00 to 09:30.
    assertEquals("1800000", exercises[0].getString("duration"))
    // The session from 00:00 to 06:00 has no stages, so all 360 of its minutes count as sleep.
    assertEquals(360 * 60000L, maps(host.call(hc, "getSleep", from, to)).single().getString("sleep")!!.toLong())

    // The same readers are modules of their own.
    assertEquals(1, list(host.call("StepCounterModule", "getStepRecords", from, to)).size)
    assertEquals(1, list(host.call("WeightModule", "getWeightRecords", from, to)).size)
    assertEquals(1, list(host.call("BloodPressureModule", "getBloodPressureRecords", from, to)).size)
    assertEquals(2, list(host.call("ExerciseModule", "getExercises", from, to)).size)
    assertEquals(1, list(host.call("SleepModule", "getSleepRecords", from, to)).size)
  }

  @Test
  fun sleepCountsMinutesAwakeningsAndEfficiency() {
    records.put(SleepSessionRecord(at("00:00"), at("02:40"), listOf(
      Stage(at("00:00"), at("01:00"), SleepSessionRecord.STAGE_TYPE_LIGHT),
      Stage(at("01:00"), at("01:10"), SleepSessionRecord.STAGE_TYPE_AWAKE),
      Stage(at("01:10"), at("01:20"), SleepSessionRecord.STAGE_TYPE_OUT_OF_BED),
      Stage(at("01:20"), at("02:40"), SleepSessionRecord.STAGE_TYPE_DEEP),
    )))
    request("requestPermission", Activity.RESULT_OK, "Sleep")

    val sleep = maps(host.call(hc, "getSleep", from, to)).single()
    // 140 minutes is 60 light plus 80 deep. The awake and out-of-bed stages are left out, and each
    // counts as one awakening.
    assertEquals((140 * 60000L).toString(), sleep.getString("sleep"))
    assertEquals(2, sleep.getInt("awakenings"))
    // The share of the session asleep: 140 of 160 minutes.
    assertEquals(0.875, sleep.getDouble("efficiency"), 0.0)

    // A session shorter than a minute is read too.
    records.put(SleepSessionRecord(at("03:00"), at("03:00").plusSeconds(30)))
    // The second, sub-minute session is read alongside the first.
    assertEquals(2, maps(host.call(hc, "getSleep", from, to)).size)
  }

  @Test
  fun readerRejectsAMalformedInstant() {
    // The start string fails to parse, and the exception's class name becomes the code.
    assertEquals("DateTimeParseException", (host.call(hc, "getWeight", "yesterday", to) as Rejection).code)
  }

  @Test
  fun parsesAndMapsPermissionNames() {
    // The duplicate Steps name collapses in the returned set.
    assertEquals(setOf("android.permission.health.READ_STEPS", "android.permission.health.READ_BLOOD_PRESSURE"),
      PermissionUtils.parsePermissions(names("Steps", "BloodPressure", "Steps")))
    assertEquals(setOf("android.permission.health.READ_SLEEP"), PermissionUtils.parsePermissions("Sleep"))
    // Names are case sensitive, so lower-case steps is unknown.
    assertThrows(InvalidRecordType::class.java) { PermissionUtils.parsePermissions(names("steps")) }
    // An array element that is not a string is rejected like an unknown name.
    assertThrows(InvalidRecordType::class.java) { PermissionUtils.parsePermissions(Arguments.createArray().apply { pushMap(Arguments.createMap()) }) }
    // Input that is neither a string nor an array is rejected as well.
    assertThrows(InvalidRecordType::class.java) { PermissionUtils.parsePermissions(7) }
    assertEquals(listOf("BloodPressure", "Exercise"),
      PermissionUtils.mapPermissionResult(setOf("android.permission.health.READ_BLOOD_PRESSURE", "android.permission.health.READ_EXERCISE")).toArrayList())
  }
}
