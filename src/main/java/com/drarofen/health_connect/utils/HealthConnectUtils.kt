/*
 * Provides helpers for the React Native bridge. These helpers build an app label from a package
 * name, reject promises from exceptions, turn display names into snake case, and hold two lookup
 * tables. exerciseTypeToString maps Health Connect exercise type codes to display names.
 * reactRecordTypeToClassMap maps the record type strings sent from JavaScript to record classes,
 * and PermissionUtils uses those classes to build read permission strings.
 */
package com.drarofen.health_connect.utils

import android.content.pm.PackageManager
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.reflect.KClass

/**
 * Returns "healthconnect/<label>" when the package is installed, so the label Fit gives
 * "healthconnect/Fit". It returns "healthconnect" when the package manager cannot find the
 * package. Any other exception leaves the initial empty string as the result.
 */
fun getAppNameFromPackage(packageName: String, context: ReactApplicationContext): String {
  var appName = ""
  try {
    val packageManager = context.packageManager
    val appInfo = packageManager.getApplicationInfo(packageName, 0)
    val appLabel = packageManager.getApplicationLabel(appInfo)
    appName = "healthconnect/$appLabel"
  } catch (e: PackageManager.NameNotFoundException) {
    appName = "healthconnect"
  } catch (e: Exception) {
  }
  return appName
}

/**
 * Rejects with the exception's class name as code, e.g. "ClientNotInitialized", and its message.
 */
fun rejectWithException(promise: Promise, e: Exception) {
  promise.reject(e.javaClass.simpleName, e.message, e)
}

/**
 * Only lowercases the input and replaces each space with an underscore, so "Indoor cycling"
 * becomes "indoor_cycling"; all other characters stay as they are.
 */
fun convertToSnakeCase(input: String): String {
  return input.lowercase().replace(" ", "_")
}


// Health Connect exercise type codes mapped to display names
val exerciseTypeToString: Map<Int, String> = mapOf(
  2 to "Badminton",
  4 to "Baseball",
  5 to "Basketball",
  8 to "Cycling",
  9 to "Indoor cycling",
  10 to "Boot camp training",
  11 to "Boxing Punching Bag",
  13 to "Bodyweight Calisthenics",
  14 to "Cricket",
  16 to "Dancing",
  25 to "Elliptical Training",
  26 to "Health Club Exercise",
  27 to "Fencing",
  28 to "Soccer",
  29 to "Soccer",
  31 to "Frisbee playing",
  32 to "Golf",
  33 to "Meditation",
  34 to "Gymnastics",
  35 to "Handball",
  36 to "Cross Training",
  37 to "Hiking",
  38 to "Ice Hockey",
  39 to "Ice Skating",
  44 to "Martial Arts ",
  0 to "Generic",
  46 to "Paddle Boating",
  47 to "Hang Gliding",
  48 to "Pilates",
  50 to "Racquetball",
  51 to "Rock Mountain Climbing",
  52 to "Ice Hockey",
  53 to "Canoeing Rowing",
  54 to "Rowing Stationary",
  55 to "Rugby",
  56 to "Running",
  57 to "Running",
  58 to "Sailing",
  59 to "Scuba Diving",
  60 to "Roller Skating",
  61 to "Roller Skiing",
  62 to "Snowboarding",
  63 to "Snow shoeing",
  64 to "Soccer",
  65 to "Softball",
  66 to "Squash",
  68 to "Stair climbing",
  69 to "StairMaster",
  70 to "Core training",
  71 to "Stretching",
  72 to "Surfing",
  74 to "Swimming",
  75 to "Table tennis",
  76 to "Tennis",
  78 to "Volleyball",
  79 to "Walking",
  80 to "Water polo",
  81 to "Gym Weight lifting",
  82 to "Wheelchair",
  83 to "Ashtange Yoga"
)

/**
 * Keys are the exact record type strings accepted from JavaScript; parsePermissions throws
 * InvalidRecordType for any string not listed here.
 */
val reactRecordTypeToClassMap: Map<String, KClass<out Record>> = mapOf(
  "BloodPressure" to BloodPressureRecord::class,
  "Exercise" to ExerciseSessionRecord::class,
  "Sleep" to SleepSessionRecord::class,
  "Steps" to StepsRecord::class,
  "Weight" to WeightRecord::class,
)
