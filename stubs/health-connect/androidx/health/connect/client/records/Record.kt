// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant

interface Record {
  val metadata: Metadata
}

/** A record that spans a time interval. */
interface IntervalRecord : Record {
  val startTime: Instant
  val endTime: Instant
}

/** A record taken at one instant. */
interface InstantaneousRecord : Record {
  val time: Instant
}
