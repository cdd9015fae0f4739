// Stand-in for the Health Connect client (androidx.health.connect.client): the platform service
// that it talks to is missing on the Robolectric host, so records and grants are kept in memory.
package androidx.health.connect.client.units

class Pressure private constructor(val inMillimetersOfMercury: Double) {
  companion object {
    @JvmStatic
    fun millimetersOfMercury(value: Double): Pressure = Pressure(value)
  }
}
