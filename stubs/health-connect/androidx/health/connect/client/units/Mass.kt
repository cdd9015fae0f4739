// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.units

class Mass private constructor(val inKilograms: Double) {
  companion object {
    @JvmStatic
    fun kilograms(value: Double): Mass = Mass(value)
  }
}
