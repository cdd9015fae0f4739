/*
 * Exposes Health Connect operations to React Native under the module name "HealthConnectManager".
 * Each bridge method does no work of its own: it forwards its arguments and promise to one of six
 * helper objects. All six helpers are built once, with the same React context, when the module is
 * created. Results and errors reach JavaScript only through the promise the helper receives, so
 * the return values here carry nothing.
 */
package com.drarofen.health_connect

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.drarofen.health_connect.data_types.BloodPressureModule
import com.drarofen.health_connect.data_types.ExerciseModule
import com.drarofen.health_connect.data_types.SleepModule
import com.drarofen.health_connect.data_types.StepCounterModule
import com.drarofen.health_connect.data_types.WeightModule

class HealthConnectModule internal constructor(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  /**
   * SDK status, settings screens, initialization and all permission calls go to this object; each
   * data read goes to one of the five helpers below.
   */
  private val manager: HealthConnectManager = HealthConnectManager(context)
  private val stepsCounter: StepCounterModule = StepCounterModule(context)
  private val weight: WeightModule = WeightModule(context)
  private val bloodPressure: BloodPressureModule = BloodPressureModule(context)
  private val exercises: ExerciseModule = ExerciseModule(context)
  private val sleep: SleepModule = SleepModule(context)


  /**
   * React Native exposes the module to JavaScript under this returned name, not under the Kotlin
   * class name.
   */
  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun getSdkStatus(promise: Promise) {
    // getSdkStatus returns Unit, so this return passes no value back; the outcome comes through
    // the promise.
    return this.manager.getSdkStatus(promise)
  }

  @ReactMethod
  fun openHealthConnectSettings() {
    this.manager.openHealthConnectSettings()
  }

  @ReactMethod
  fun openHealthConnectDataManagement() {
    this.manager.openHealthConnectDataManagement()
  }

  @ReactMethod
  fun initialize(promise: Promise) {
    return this.manager.initialize(promise)
  }


  @ReactMethod
  fun requestPermission(permissions: ReadableArray, promise: Promise) {
    this.manager.requestPermission(permissions,promise)
  }


  @ReactMethod
  fun getGrantedPermissions(promise: Promise) {
    this.manager.getGrantedPermissions(promise)
  }

  @ReactMethod
  fun revokeAllPermissions(promise: Promise) {
    this.manager.revokeAllPermissions(promise)
  }

  /**
   * The JavaScript name is getExercise, but it calls getExercises; both time bounds go on as raw
   * strings with no parsing or checking here.
   */
  @ReactMethod
  fun getExercise( startTime: String, endTime: String, promise: Promise) {
    this.exercises.getExercises(startTime, endTime, promise)
  }

  @ReactMethod
  fun getSteps( startTime: String, endTime: String, promise: Promise) {
    this.stepsCounter.getStepRecords(startTime, endTime, promise)
  }

  @ReactMethod
  fun getWeight( startTime: String, endTime: String, promise: Promise) {
    this.weight.getWeightRecords(startTime, endTime, promise)
  }

  @ReactMethod
  fun getBloodPressure( startTime: String, endTime: String, promise: Promise) {
    this.bloodPressure.getBloodPressureRecords(startTime, endTime, promise)
  }


  /**
   * This goes to a different manager method than requestPermission does, even though both take the
   * same list-and-promise arguments.
   */
  @ReactMethod
  fun askUserAuthorization(permissions: ReadableArray, promise: Promise) {
    this.manager.askUserAuthorization(permissions, promise)
  }

  @ReactMethod
  fun isPermissionGranted(permission: String, promise: Promise) {
    this.manager.isPermissionGranted(permission, promise)
  }

  @ReactMethod
  fun getSleep( startTime: String, endTime: String, promise: Promise) {
    this.sleep.getSleepRecords(startTime, endTime, promise)
  }


  companion object {
    const val NAME = "HealthConnectManager"
  }

}
