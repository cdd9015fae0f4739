// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant

class StepsRecord(
  override val startTime: Instant,
  override val endTime: Instant,
  val count: Long,
  override val metadata: Metadata = Metadata(),
) : IntervalRecord
