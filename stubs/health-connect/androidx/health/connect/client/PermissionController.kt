// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

interface PermissionController {
  suspend fun getGrantedPermissions(): Set<String>

  suspend fun revokeAllPermissions()

  companion object {
    const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"

    /** The asked permissions in the screen's intent, and the granted ones in its answer. */
    const val EXTRA_PERMISSIONS = "androidx.health.connect.client.EXTRA_PERMISSIONS"

    /**
     * The permission screen's contract. The answer's permissions are held as granted for the
     * application that asked.
     */
    @JvmStatic
    fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> =
      object : ActivityResultContract<Set<String>, Set<String>>() {
        private var client: HealthConnectClient? = null

        override fun createIntent(context: Context, input: Set<String>): Intent {
          client = HealthConnectClient.clientOf(context)
          return Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input.toTypedArray())
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
          val granted = intent?.getStringArrayExtra(EXTRA_PERMISSIONS)?.toSet().orEmpty()
          client?.grant(granted)
          return granted
        }
      }
  }
}
