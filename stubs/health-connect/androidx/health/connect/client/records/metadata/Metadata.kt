// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.records.metadata

/** Where a record came from. */
class Metadata(val dataOrigin: DataOrigin = DataOrigin(""))

data class DataOrigin(val packageName: String)
