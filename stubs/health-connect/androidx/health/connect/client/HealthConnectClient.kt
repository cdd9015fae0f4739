// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.InstantaneousRecord
import androidx.health.connect.client.records.IntervalRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import java.time.Instant
import java.util.WeakHashMap

/**
 * One client per application, holding its records and the permissions granted to it.
 */
class HealthConnectClient private constructor() {
  private val records = mutableListOf<Record>()
  private val granted = mutableSetOf<String>()

  val permissionController: PermissionController = object : PermissionController {
    override suspend fun getGrantedPermissions(): Set<String> = synchronized(granted) { granted.toSet() }

    override suspend fun revokeAllPermissions() = synchronized(granted) { granted.clear() }
  }

  internal fun grant(permissions: Set<String>) = synchronized(granted) { granted.addAll(permissions) }

  suspend fun insertRecords(records: List<Record>) {
    synchronized(this.records) { this.records.addAll(records) }
  }

  /**
   * The stored records of the asked type that start inside the time range (its end left out), from
   * the asked origins, in time order, at most pageSize of them.
   */
  suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
    val permission = HealthPermission.getReadPermission(request.recordType)
    if (permission !in permissionController.getGrantedPermissions()) {
      throw SecurityException("Caller doesn't have $permission")
    }
    val filter = request.timeRangeFilter
    val found = synchronized(records) { records.toList() }
      .filter { request.recordType.java.isInstance(it) }
      .filter { request.dataOriginFilter.isEmpty() || it.metadata.dataOrigin in request.dataOriginFilter }
      .filter { !startOf(it).isBefore(filter.startTime) && startOf(it).isBefore(filter.endTime) }
      .sortedBy { startOf(it) }
    @Suppress("UNCHECKED_CAST")
    val page = (if (request.ascendingOrder) found else found.reversed()).take(request.pageSize) as List<T>
    return ReadRecordsResponse(page, null)
  }

  private fun startOf(record: Record): Instant = when (record) {
    is IntervalRecord -> record.startTime
    is InstantaneousRecord -> record.time
    else -> throw IllegalArgumentException("Unknown record ${record::class.simpleName}")
  }

  companion object {
    const val SDK_UNAVAILABLE = 1
    const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
    const val SDK_AVAILABLE = 3
    const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"
    const val ACTION_MANAGE_HEALTH_DATA = "androidx.health.ACTION_MANAGE_HEALTH_DATA"
    private const val PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"

    private val clients = WeakHashMap<Context, HealthConnectClient>()

    /**
     * Missing below Android 9; part of the platform from Android 14; in between, it needs the
     * provider app.
     */
    @JvmStatic
    fun getSdkStatus(context: Context): Int {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return SDK_UNAVAILABLE
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        return SDK_AVAILABLE
      }
      return try {
        context.packageManager.getPackageInfo(PROVIDER_PACKAGE_NAME, 0)
        SDK_AVAILABLE
      } catch (e: PackageManager.NameNotFoundException) {
        SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
      }
    }

    /** Throws IllegalStateException where Health Connect is not available. */
    @JvmStatic
    fun getOrCreate(context: Context): HealthConnectClient {
      check(getSdkStatus(context) == SDK_AVAILABLE) { "Service not available" }
      return clientOf(context)
    }

    internal fun clientOf(context: Context): HealthConnectClient =
      synchronized(clients) { clients.getOrPut(context.applicationContext) { HealthConnectClient() } }

    @JvmStatic
    fun getHealthConnectManageDataIntent(context: Context): Intent = Intent(ACTION_MANAGE_HEALTH_DATA)
  }
}
