// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import kotlin.reflect.KClass

class HealthPermission {
  companion object {
    private val recordNames: Map<KClass<out Record>, String> = mapOf(
      BloodPressureRecord::class to "BLOOD_PRESSURE",
      ExerciseSessionRecord::class to "EXERCISE",
      SleepSessionRecord::class to "SLEEP",
      StepsRecord::class to "STEPS",
      WeightRecord::class to "WEIGHT",
    )

    /** For example "android.permission.health.READ_STEPS" for StepsRecord. */
    @JvmStatic
    fun getReadPermission(recordType: KClass<out Record>): String =
      "android.permission.health.READ_" + (recordNames[recordType] ?: throw IllegalArgumentException("Unsupported record type"))
  }
}
