/*
 * Tests the Google Fit side through ReactHost: the sign-in and permission request, each reader's
 * mapping of stored points into the maps JavaScript receives, sleep merging and data source
 * labels. Each test seeds points with Records at minute offsets and reads them back over the
 * window from minute 0 to minute 1440. The readers resolve times as epoch-millisecond strings and
 * durations as millisecond strings, so the expected values are built with records.at and the same
 * arithmetic.
 */
package com.drarofen.data_types

import android.Manifest
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.text.SpannedString
import com.drarofen.ReactHost
import com.drarofen.Records
import com.drarofen.maps
import com.drarofen.Rejection
import com.drarofen.authorization.AuthorizationModule
import com.drarofen.data_types.sleep.SleepData
import com.drarofen.util.DataSourceUtil
import com.facebook.react.bridge.PromiseImpl
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Device
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleFitTest {
  private val host = ReactHost()
  private val records = Records(host.context)
  private val app = records.app
  /**
   * The bounds are epoch milliseconds as strings, the form these readers are called with.
   */
  private val from = records.at(0).toString()
  private val to = records.at(24 * 60).toString()

  @Test
  fun authorizationSignsInAndAsksForActivityRecognition() {
    // Every answer of every call is kept, so a listener left from an earlier call would show.
    val answers = mutableListOf<Any?>()
    // The reject callback is left empty because every outcome here is a resolved string.
    val promise = PromiseImpl({ answers.add(it[0]) }, {})
    val authorization = host.modules.getValue("Authorization") as AuthorizationModule
    // With no current activity, the call resolves denied at once and opens nothing.
    host.context.onHostResume(null)
    authorization.askUserAuthorization(promise)
    assertEquals(listOf("denied"), answers)

    host.context.onHostResume(host.activity)
    authorization.askUserAuthorization(promise)
    // Another screen's result is not the sign-in's.
    host.context.onActivityResult(host.activity, 1, Activity.RESULT_OK, null)
    assertEquals(listOf("denied"), answers)
    // The screen started is the Google sign-in; OK with null data resolves granted.
    host.answerStartedActivity(Activity.RESULT_OK) {
      assertEquals(GoogleSignInClient.ACTION_SIGN_IN, it.action)
      null
    }
    assertEquals(listOf("denied", "granted"), answers)
    // After sign-in, activity recognition is requested as the only runtime permission.
    assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(host.activity).lastRequestedPermission.requestedPermissions.single())

    authorization.askUserAuthorization(promise)
    // A cancelled sign-in resolves failed instead of rejecting.
    host.answerStartedActivity(Activity.RESULT_CANCELED) { null }
    assertEquals(listOf("denied", "granted", "failed"), answers)

    // Two sign-ins at once: each result answers one call.
    authorization.askUserAuthorization(promise)
    authorization.askUserAuthorization(promise)
    // The first result answers one of the two calls and the second answers the other, so neither
    // call is answered twice.
    host.answerStartedActivity(Activity.RESULT_CANCELED) { null }
    assertEquals(listOf("denied", "granted", "failed", "failed"), answers)
    host.answerStartedActivity(Activity.RESULT_OK) { null }
    assertEquals(listOf("denied", "granted", "failed", "failed", "granted"), answers)
  }

  @Test
  fun bloodPressureReadsSystolicAndDiastolic() {
    // An instant point at minute 60, so from and to come back equal.
    records.put(records.point(HealthDataTypes.TYPE_BLOOD_PRESSURE, 60).setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, 121f).setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, 79f))
    val reading = maps(host.call("BloodPressure", "getBloodPressure", from, to)).single()
    assertEquals(121.0, reading.getDouble("systolic"), 0.0)
    assertEquals(79.0, reading.getDouble("diastolic"), 0.0)
    assertEquals(records.at(60).toString(), reading.getString("from"))
    assertEquals(records.at(60).toString(), reading.getString("to"))
    assertEquals(app, reading.getString("source"))
  }

  @Test
  fun exerciseReportsSegmentsWithTheirCalories() {
    records.put(
      records.point(DataType.TYPE_ACTIVITY_SEGMENT, 540, 570).setActivityField(Field.FIELD_ACTIVITY, "running.treadmill"),
      records.point(DataType.TYPE_CALORIES_EXPENDED, 540, 555).setField(Field.FIELD_CALORIES, 100f),
      records.point(DataType.TYPE_CALORIES_EXPENDED, 555, 570).setField(Field.FIELD_CALORIES, 50f),
      // Starts at fromDate, so its bucket is skipped; an unknown activity is dropped.
      records.point(DataType.TYPE_ACTIVITY_SEGMENT, 0, 20).setActivityField(Field.FIELD_ACTIVITY, "walking"),
      records.point(DataType.TYPE_ACTIVITY_SEGMENT, 600, 620).setActivityField(Field.FIELD_ACTIVITY, "unicycling"),
    )
    val run = maps(host.call("Exercise", "getExercise", from, to)).single()
    assertEquals("running", run.getString("type"))
    // 1800000 is the 30 minutes from 540 to 570 in milliseconds. Energy sums the two calorie
    // points inside that span, 100 plus 50, and the treadmill subtype is reported as running.
    assertEquals("1800000", run.getString("duration"))
    assertEquals(150.0, run.getDouble("energy"), 0.0)
    assertEquals(records.at(540).toString(), run.getString("from"))
    assertEquals(records.at(570).toString(), run.getString("to"))
  }

  @Test
  fun sleepMergesSegmentsAndCountsAwakenings() {
    // Awake at the start and at the end are not counted, so only the awakening at 02:00 is.
    records.putSleep(-60, 420, records.segment(1, -60, -50), records.segment(4, -50, 120), records.segment(1, 120, 130), records.segment(5, 130, 410), records.segment(1, 410, 420))
    val night = maps(host.call("Sleep", "getSleep", from, to)).single()
    assertEquals(records.at(-60).toString(), night.getString("from"))
    assertEquals(records.at(420).toString(), night.getString("to"))
    // 170 and 280 are the lengths of the segments from -50 to 120 and from 130 to 410. The other
    // three segments add nothing to sleep.
    assertEquals(((170 + 280) * 60000L).toString(), night.getString("sleep"))
    assertEquals(1, night.getInt("awakenings"))
    assertEquals(app, night.getString("source"))
  }

  @Test
  fun sleepKeepsSourcesApartAndDropsTheFirstDayOfTheWindow() {
    // This session lies six days before the window start and does not appear in the result.
    records.putSleep(-6 * 1440 - 60, -6 * 1440 + 60, records.segment(4, -6 * 1440 - 60, -6 * 1440 + 60))
    // One session with two sources comes back as two entries, split at minute 120 where the source
    // changes.
    records.putSleep(-60, 420, records.segment(4, -60, 120), records.segment(5, 120, 420, "com.example.other"))
    // A session with no segments comes back with a null source and its whole 60 minutes counted as
    // sleep.
    records.putSleep(600, 660)
    val entries = maps(host.call("Sleep", "getSleep", from, to))
    assertEquals(listOf(records.at(-60), records.at(120), records.at(600)).map { it.toString() }, entries.map { it.getString("from") })
    assertEquals(listOf(app, "com.example.other", null), entries.map { it.getString("source") })
    assertEquals((60 * 60000).toString(), entries[2].getString("sleep"))
  }

  @Test
  fun attachJoinsOnlyTouchingSpansOfOneSource() {
    // Each span's sleep string is its length, and both integer arguments are 1.
    fun span(start: Long, end: Long, source: String? = app) = SleepData("${end - start}", "$start", "$end", start, end, 1, 1, source)
    val first = span(0, 10)
    assertTrue(first.attach(span(10, 25)))
    assertEquals(25L, first.sleepEndTime)
    assertTrue(first.attach(span(-5, 0)))
    assertEquals(-5L, first.sleepStartTime)
    // 30 is 10 + 15 + 5, the three lengths summed, and the awakenings 3 is the three spans' counts
    // of 1 added together.
    assertEquals("30", first.sleep)
    assertEquals(3, first.awakenings)
    // These spans touch, but they come from another source, so the attach is refused.
    assertFalse(first.attach(span(25, 30, "other")))
    // Same source, but there is a one-unit gap after 25, so spans join only when one's end meets
    // the other's start exactly.
    assertFalse(first.attach(span(26, 30)))
  }

  @Test
  fun stepsNeedActivityRecognition() {
    records.put(
      records.point(DataType.TYPE_STEP_COUNT_DELTA, 480, 490).setField(Field.FIELD_STEPS, 700),
      records.point(DataType.TYPE_STEP_COUNT_DELTA, 500, 510).setField(Field.FIELD_STEPS, 900),
    )
    // Without the activity recognition permission, the reader rejects rather than resolving an
    // empty list.
    assertEquals("E_ACTIVITY_DOES_NOT_EXIST", (host.call("StepCounter", "getSteps", from, to) as Rejection).code)

    shadowOf(host.context.applicationContext as android.app.Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
    host.call("StepCounter", "enableVerboseLog")
    val steps = maps(host.call("StepCounter", "getSteps", from, to))
    // The two points stay separate entries in time order rather than one total.
    assertEquals(listOf(700, 900), steps.map { it.getInt("walkingSteps") })
    assertEquals(records.at(480).toString(), steps[0].getString("from"))
    assertEquals(records.at(490).toString(), steps[0].getString("to"))
    assertEquals(app, steps[0].getString("source"))
  }

  @Test
  fun weightReadsSamples() {
    records.put(records.point(DataType.TYPE_WEIGHT, 420).setField(Field.FIELD_WEIGHT, 72.5f))
    val sample = maps(host.call("Weight", "getWeight", from, to)).single()
    assertEquals(72.5, sample.getDouble("weight"), 0.0)
    assertEquals(records.at(420).toString(), sample.getString("from"))
    assertEquals(records.at(420).toString(), sample.getString("to"))
  }

  @Test
  fun dataSourceLabels() {
    // Installing a package with a label lets getDataSource append that label to the package name.
    shadowOf(host.context.packageManager).installPackage(PackageInfo().apply {
      packageName = app
      applicationInfo = ApplicationInfo().apply { packageName = app; nonLocalizedLabel = SpannedString("Tracker") }
    })
    val scale = DataSource.Builder().setDevice(Device("Acme", "S1", "1", Device.TYPE_SCALE)).build()
    assertEquals("$app/Tracker", DataSourceUtil.getDataSource(host.context, records.source(DataType.TYPE_WEIGHT)))
    // A package that is not installed falls back to the bare package name.
    assertEquals("com.example.gone", DataSourceUtil.getDataSource(host.context, records.source(DataType.TYPE_WEIGHT, "com.example.gone")))
    // A source with a device and no package is labelled by its device type.
    assertEquals("device/scale", DataSourceUtil.getDataSource(host.context, scale))
    assertEquals("unknown", DataSourceUtil.getDataSource(host.context, records.source(DataType.TYPE_WEIGHT, null)))
  }
}
