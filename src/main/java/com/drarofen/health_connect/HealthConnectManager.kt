/*
 * Backs the Health Connect module: it reports SDK availability, creates the Health Connect client
 * and handles its read permissions. getGrantedPermissions, revokeAllPermissions and
 * isPermissionGranted reach the client through a getter that throws ClientNotInitialized while it
 * is null, so initialize must run before them. requestPermission stores its promise and opens the
 * permission screen from the current activity. This object is registered as an activity listener
 * when it is created, and it resolves that stored promise when a result arrives with the matching
 * request code. Client queries run in an IO coroutine and answer only through the promise they
 * were given.
 */
package com.drarofen.health_connect

import android.app.Activity
import android.content.Intent
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.drarofen.health_connect.utils.ClientNotInitialized
import com.drarofen.health_connect.utils.PermissionUtils
import com.drarofen.health_connect.utils.rejectWithException
import com.drarofen.util.ResolveOncePromise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Health Connect status, client and permissions for HealthConnectModule. Every answer reaches
 * JavaScript through the passed Promise; the permission screen answers as an activity result.
 */
class HealthConnectManager(private val context: ReactApplicationContext) : ActivityEventListener {
  /**
   * Null until initialize succeeds, and read only through healthConnectClient.
   */
  private var client: HealthConnectClient? = null
  /**
   * One contract serves both directions: it builds the intent that opens the screen, and it parses
   * that screen's result back into the set of granted permission strings.
   */
  private val permissionContract = PermissionController.createRequestPermissionResultContract()
  /**
   * Holds the promise of the latest permission request, which replaces any earlier one. It is
   * wrapped in ResolveOncePromise, so a second result for the same request does not settle it
   * again.
   */
  private var permissionPromise: Promise? = null

  init {
    // Registered for the whole life of this object so that onActivityResult receives the
    // permission screen's answer.
    context.addActivityEventListener(this)
  }

  /** Throws ClientNotInitialized until initialize has created the client. */
  private val healthConnectClient: HealthConnectClient
    get() = client ?: throw ClientNotInitialized()

  fun getSdkStatus(promise: Promise) {
    // Resolves the SDK status integer unchanged; under Robolectric the test expects SDK_AVAILABLE.
    promise.resolve(HealthConnectClient.getSdkStatus(context))
  }

  fun initialize(promise: Promise) {
    try {
      // Any exception from getOrCreate becomes a rejection, and client keeps its earlier value.
      client = HealthConnectClient.getOrCreate(context)
      promise.resolve(true)
    } catch (e: Exception) {
      rejectWithException(promise, e)
    }
  }

  /**
   * Opens Health Connect's permission screen for the named record types; resolves the names that
   * it granted.
   */
  fun requestPermission(permissions: ReadableArray, promise: Promise) {
    try {
      // parsePermissions maps record type names to read-permission strings and throws
      // InvalidRecordType for an unknown name such as Stepz. The catch rejects that before any
      // promise is stored or any screen is opened.
      val intent = permissionContract.createIntent(context, PermissionUtils.parsePermissions(permissions))
      // Stored before the screen is launched, so the result always finds the promise it answers.
      permissionPromise = ResolveOncePromise(promise)
      // If there is no current activity, the !! throws and the catch rejects. Otherwise the answer
      // comes later through onActivityResult, not from this method.
      context.currentActivity!!.startActivityForResult(intent, REQUEST_PERMISSIONS)
    } catch (e: Exception) {
      rejectWithException(promise, e)
    }
  }

  /**
   * Alias of requestPermission; both resolve the granted names.
   */
  fun askUserAuthorization(permissions: ReadableArray, promise: Promise) {
    requestPermission(permissions, promise)
  }

  override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    // Results with other request codes belong to other screens, such as the sign-in, and are
    // ignored here.
    if (requestCode == REQUEST_PERMISSIONS) {
      // A cancelled screen parses to an empty set, so the promise resolves an empty list rather
      // than rejecting.
      val granted = permissionContract.parseResult(resultCode, data)
      // mapPermissionResult turns permission strings back into record type names. For example,
      // READ_BLOOD_PRESSURE and READ_EXERCISE become BloodPressure and Exercise.
      permissionPromise?.resolve(PermissionUtils.mapPermissionResult(granted))
    }
  }

  override fun onNewIntent(intent: Intent?) {
  }

  fun getGrantedPermissions(promise: Promise) {
    // A new scope is made for each call and no handle to it is kept, so the promise is the only
    // way back. Every path inside the coroutine settles it.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // Before initialize the getter throws ClientNotInitialized, and the tests see that class
        // name as the rejection code.
        promise.resolve(PermissionUtils.getGrantedPermissions(healthConnectClient.permissionController))
      } catch (e: Exception) {
        rejectWithException(promise, e)
      }
    }
  }

  fun revokeAllPermissions(promise: Promise) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // Resolves true after revoking; getGrantedPermissions then resolves an empty list.
        healthConnectClient.permissionController.revokeAllPermissions()
        promise.resolve(true)
      } catch (e: Exception) {
        rejectWithException(promise, e)
      }
    }
  }

  /** Whether the read permission of one record type name, such as "Steps", is granted. */
  fun isPermissionGranted(permission: String, promise: Promise) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // The single name is parsed into a set so containsAll can compare it with the granted
        // permissions. An unknown name rejects with InvalidRecordType.
        val asked = PermissionUtils.parsePermissions(permission)
        promise.resolve(healthConnectClient.permissionController.getGrantedPermissions().containsAll(asked))
      } catch (e: Exception) {
        rejectWithException(promise, e)
      }
    }
  }

  fun openHealthConnectSettings() {
    // Started from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
    // needed. Nothing is resolved, because the method takes no promise.
    context.startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  fun openHealthConnectDataManagement() {
    // Uses the same flag for the same reason; the test checks that the started action is
    // ACTION_MANAGE_HEALTH_DATA.
    context.startActivity(HealthConnectClient.getHealthConnectManageDataIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  companion object {
    /**
     * Request code that links startActivityForResult to onActivityResult. It must differ from the
     * codes of other screens whose results reach this listener.
     */
    private const val REQUEST_PERMISSIONS = 9002
  }
}
