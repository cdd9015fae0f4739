// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant

class SleepSessionRecord(
  override val startTime: Instant,
  override val endTime: Instant,
  val stages: List<Stage> = emptyList(),
  override val metadata: Metadata = Metadata(),
) : IntervalRecord {
  class Stage(val startTime: Instant, val endTime: Instant, val stage: Int)

  companion object {
    const val STAGE_TYPE_UNKNOWN = 0
    const val STAGE_TYPE_AWAKE = 1
    const val STAGE_TYPE_SLEEPING = 2
    const val STAGE_TYPE_OUT_OF_BED = 3
    const val STAGE_TYPE_LIGHT = 4
    const val STAGE_TYPE_DEEP = 5
    const val STAGE_TYPE_REM = 6
    const val STAGE_TYPE_AWAKE_IN_BED = 7
  }
}
