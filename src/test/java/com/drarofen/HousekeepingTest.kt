/*
 * Checks the parts that are not record readers. The package registers fifteen modules under
 * distinct names and no view managers, and the cleaner empties the default preferences and deletes
 * only the named database. The cookie calls first flush and then remove, the rationale activity
 * loads its page and closes, and ResolveOncePromise settles only once. Each test builds its own
 * ReactHost over the Robolectric application.
 */
package com.drarofen

import android.preference.PreferenceManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import com.drarofen.health_connect.PermissionsRationaleActivity
import com.drarofen.util.ResolveOncePromise
import com.facebook.react.bridge.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HousekeepingTest {
  /**
   * Building the host already creates every module through the package.
   */
  private val host = ReactHost()

  @Test
  fun packageCreatesEveryModule() {
    // These are the names the modules report, not their class names: the Google Fit ones are
    // short, the Health Connect ones end in Module, and the cleaner's is lower case.
    assertEquals(
      setOf("ToastExample", "Authorization", "cleaner", "NativeStorageUtils", "BloodPressure", "Exercise", "Sleep", "StepCounter", "Weight",
        "HealthConnectManager", "BloodPressureModule", "ExerciseModule", "SleepModule", "StepCounterModule", "WeightModule"),
      host.modules.keys)
    assertTrue(DrarofenPackage().createViewManagers(host.context).isEmpty())
  }

  @Test
  fun cleanerClearsPreferencesAndTheOldDatabase() {
    val prefs = PreferenceManager.getDefaultSharedPreferences(host.context)
    prefs.edit().putString("token", "abc").commit()
    // The database files exist once closed, so their existence below shows whether the cleaner
    // deleted them.
    host.context.openOrCreateDatabase("wellnessdiary.db", 0, null).close()
    host.context.openOrCreateDatabase("other.db", 0, null).close()

    host.call("cleaner", "deleteOldAndroidNativeStorage")
    assertTrue(prefs.all.isEmpty())
    assertFalse(host.context.getDatabasePath("wellnessdiary.db").exists())
    // The other database survives, because the cleaner removes only that one file.
    assertTrue(host.context.getDatabasePath("other.db").exists())
  }

  @Test
  fun nativeStorageRemovesCookies() {
    CookieManager.getInstance().setCookie("https://company.example", "session=1")
    host.call("NativeStorageUtils", "flushCookies")
    // Flushing writes cookies out but keeps them.
    assertEquals("session=1", CookieManager.getInstance().getCookie("https://company.example"))
    host.call("NativeStorageUtils", "removeAllData")
    // getCookie returns null once every cookie is removed.
    assertNull(CookieManager.getInstance().getCookie("https://company.example"))
  }

  @Test
  fun rationaleShowsThePolicyAndCloses() {
    val activity = Robolectric.buildActivity(PermissionsRationaleActivity::class.java).setup().get()
    val webView = activity.findViewById<WebView>(R.id.web_view)
    assertEquals("https://company.example/super-app-privacy-policy/", shadowOf(webView).lastLoadedUrl)
    val close = activity.findViewById<Button>(R.id.close_button)
    assertEquals("Close", close.text.toString())
    close.performClick()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun resolveOncePromiseSettlesOnce() {
    val settled = mutableListOf<Any?>()
    // PromiseImpl passes resolve's first argument to the first callback and any reject to the
    // second, so the list records each settling in order.
    val promise = ResolveOncePromise(PromiseImpl({ settled.add(it[0]) }, { settled.add("rejected") }))
    promise.resolve("first")
    promise.reject("E", "late")
    promise.resolve("second")
    // Only the first settling passes through; the later reject and resolve are dropped.
    assertEquals(listOf<Any?>("first"), settled)
  }
}
