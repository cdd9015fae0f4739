/*
 * Runs one scripted session end to end. It seeds both record stores, completes the Google sign-in,
 * grants activity recognition, then calls each Google Fit reader and the housekeeping calls. It
 * then initializes Health Connect, grants its read permissions and calls its readers both through
 * the manager and through their own modules. It opens both settings screens, revokes, asks again
 * and finally opens and closes the rationale activity. Every call goes through ReactHost, so it
 * runs on the native-modules thread and its promise is awaited. Permission-gated calls come after
 * the grants they need.
 */
package com.drarofen

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.Button
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Pressure
import com.drarofen.health_connect.PermissionsRationaleActivity
import com.facebook.react.bridge.Arguments
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host example: does React Native's part under Robolectric (see ReactHost), puts a few records
 * into the Google Fit and Health Connect stand-ins, calls every job once as JavaScript would, and
 * prints what each call settles with, one line a call. Run it with `mvn -q test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  /**
   * One host for the whole run: its context, modules and resumed activity are shared by every call
   * below.
   */
  private val host = ReactHost()
  /**
   * Writes through the same context the modules were built over, so the readers see what it puts.
   */
  private val records = Records(host.context)

  private fun show(call: String, result: Any?) = println("$call -> $result")

  /**
   * Runs the method and prints what it settled with; a rejection prints as a Rejection carrying
   * its code.
   */
  private fun call(module: String, method: String, vararg args: Any?) = show("$module.$method", host.call(module, method, *args))

  /** Asks Health Connect for the names' permissions; its screen grants all that was asked. */
  private fun askPermissions(method: String, vararg names: String) {
    // Uses start rather than call because the promise stays open until the permission screen
    // answers, so the screen must be answered before waiting.
    val asked = host.start("HealthConnectManager", method, Arguments.createArray().apply { names.forEach { pushString(it) } })
    // Handing the request intent back as the result data is how this host grants everything that
    // was asked.
    host.answerStartedActivity(Activity.RESULT_OK) { it }
    show("HealthConnectManager.$method", asked.get())
  }

  @Test
  fun run() {
    // The window runs from minute 0 to minute 1440 in epoch milliseconds, passed as strings
    // because that is the form the Google Fit readers are called with.
    val day = arrayOf(records.at(0).toString(), records.at(24 * 60).toString())
    // The exercise and calories points both span minutes 540 to 570, so the exercise reader can
    // credit the 310 calories to that segment. The two step points stay separate samples.
    records.put(
      records.point(HealthDataTypes.TYPE_BLOOD_PRESSURE, 430).setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, 118f).setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, 76f),
      records.point(DataType.TYPE_ACTIVITY_SEGMENT, 540, 570).setActivityField(Field.FIELD_ACTIVITY, "running"),
      records.point(DataType.TYPE_CALORIES_EXPENDED, 540, 570).setField(Field.FIELD_CALORIES, 310f),
      records.point(DataType.TYPE_STEP_COUNT_DELTA, 480, 495).setField(Field.FIELD_STEPS, 1500),
      records.point(DataType.TYPE_STEP_COUNT_DELTA, 600, 610).setField(Field.FIELD_STEPS, 800),
      records.point(DataType.TYPE_WEIGHT, 420).setField(Field.FIELD_WEIGHT, 71.2f),
    )
    // One session runs from an hour before the window to minute 420, and its segments cover it
    // without gaps; the sleep reader merges them into one night.
    records.putSleep(-60, 420, records.segment(1, -60, -50), records.segment(4, -50, 120), records.segment(1, 120, 130),
      records.segment(5, 130, 410), records.segment(1, 410, 420))
    // Health Connect records are placed by time of day and read later with the ISO window below.
    records.put(
      StepsRecord(records.instant("08:00"), records.instant("08:20"), 2100),
      WeightRecord(records.instant("07:00"), Mass.kilograms(70.8)),
      BloodPressureRecord(records.instant("07:10"), Pressure.millimetersOfMercury(122.0), Pressure.millimetersOfMercury(81.0)),
      ExerciseSessionRecord(records.instant("17:00"), records.instant("17:45"), 8),
      SleepSessionRecord(records.instant("00:00"), records.instant("06:30")),
    )

    // The sign-in opens a screen; answering it with OK resolves the call.
    val signIn = host.start("Authorization", "askUserAuthorization")
    host.answerStartedActivity(Activity.RESULT_OK) { null }
    show("Authorization.askUserAuthorization", signIn.get())
    // getSteps rejects with E_ACTIVITY_DOES_NOT_EXIST until this runtime permission is granted.
    shadowOf(host.context.applicationContext as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
    call("BloodPressure", "getBloodPressure", *day)
    call("Exercise", "getExercise", *day)
    call("Sleep", "getSleep", *day)
    // Called before getSteps so that the step read runs with verbose logging on.
    call("StepCounter", "enableVerboseLog")
    call("StepCounter", "getSteps", *day)
    call("Weight", "getWeight", *day)
    // Clears the default preferences and the old database file, then flushes and removes cookies;
    // HousekeepingTest checks each of these effects.
    call("cleaner", "deleteOldAndroidNativeStorage")
    call("NativeStorageUtils", "flushCookies")
    call("NativeStorageUtils", "removeAllData")

    val hc = "HealthConnectManager"
    // The Health Connect readers take ISO-8601 instants, not epoch strings; a malformed one
    // rejects with DateTimeParseException.
    val iso = arrayOf("2024-03-01T00:00:00Z", "2024-03-02T00:00:00Z")
    call(hc, "getSdkStatus")
    // Must come before getGrantedPermissions, which otherwise rejects with ClientNotInitialized.
    call(hc, "initialize")
    askPermissions("requestPermission", "Steps", "Weight", "BloodPressure", "Exercise", "Sleep")
    call(hc, "getGrantedPermissions")
    call(hc, "isPermissionGranted", "Steps")
    for (method in listOf("getSteps", "getWeight", "getBloodPressure", "getExercise", "getSleep")) {
      call(hc, method, *iso)
    }
    // Each reader module paired with its method name, all called with the same window.
    val readers = mapOf("StepCounterModule" to "getStepRecords", "WeightModule" to "getWeightRecords",
      "BloodPressureModule" to "getBloodPressureRecords", "ExerciseModule" to "getExercises", "SleepModule" to "getSleepRecords")
    readers.forEach { (module, method) -> call(module, method, *iso) }
    for (method in listOf("openHealthConnectSettings", "openHealthConnectDataManagement")) {
      // Uses host.call directly because these methods take no promise; the line printed is the
      // action of the intent they started.
      host.call(hc, method)
      show("$hc.$method, started", shadowOf(host.context.applicationContext as Application).nextStartedActivity.action)
    }
    // After revoking, the last request asks again through the alias method.
    call(hc, "revokeAllPermissions")
    askPermissions("askUserAuthorization", "Sleep")

    // setup drives the activity through create, start and resume, so its views exist before they
    // are looked up.
    val rationale = Robolectric.buildActivity(PermissionsRationaleActivity::class.java).setup().get()
    show("PermissionsRationaleActivity", shadowOf(rationale.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
    // Pressing Close finishes the activity.
    rationale.findViewById<Button>(R.id.close_button).performClick()
    show("PermissionsRationaleActivity Close, finishing", rationale.isFinishing)
  }
}
