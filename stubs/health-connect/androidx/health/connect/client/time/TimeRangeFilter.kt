// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.time

import java.time.Instant

class TimeRangeFilter private constructor(val startTime: Instant, val endTime: Instant) {
  companion object {
    @JvmStatic
    fun between(startTime: Instant, endTime: Instant): TimeRangeFilter = TimeRangeFilter(startTime, endTime)
  }
}
