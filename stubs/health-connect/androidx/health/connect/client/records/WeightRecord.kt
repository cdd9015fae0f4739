// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import java.time.Instant

class WeightRecord(
  override val time: Instant,
  val weight: Mass,
  override val metadata: Metadata = Metadata(),
) : InstantaneousRecord
