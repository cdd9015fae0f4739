package com.drarofen

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The maps of a resolved array, as JavaScript reads them. */
fun maps(value: Any?) = (value as ReadableArray).toArrayList().map { it as ReadableMap }

/** What a promise was rejected with. */
data class Rejection(val code: String, val message: String?)

/**
 * Does React Native's part, for the host example and the tests: it makes the context over the
 * Robolectric application, takes the modules from the package, resumes an activity as the current
 * one, and calls module methods on a native-modules thread as JavaScript would.
 */
class ReactHost {
  val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
  val modules: Map<String, NativeModule> = DrarofenPackage().createNativeModules(context).associateBy { it.name }
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val nativeModulesThread = Executors.newSingleThreadExecutor()

  init {
    context.onHostResume(activity)
  }

  /**
   * Calls a @ReactMethod on the native-modules thread and waits until it returns; the future gets
   * what its promise settles with (a Rejection when rejected), or null for a method without one.
   */
  fun start(module: String, method: String, vararg args: Any?): CompletableFuture<Any?> {
    val target = modules.getValue(module)
    val m = target.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
    val settled = CompletableFuture<Any?>()
    val promise = PromiseImpl({ settled.complete(it[0]) }, {
      val error = it[0] as ReadableMap
      settled.complete(Rejection(error.getString("code"), error.getString("message")))
    })
    val hasPromise = m.parameterTypes.lastOrNull() == Promise::class.java
    nativeModulesThread.submit {
      try {
        if (hasPromise) m.invoke(target, *args, promise) else m.invoke(target, *args)
        if (!hasPromise) settled.complete(null)
      } catch (e: Exception) {
        settled.completeExceptionally(e.cause ?: e)
      }
    }.get(10, TimeUnit.SECONDS)
    return settled
  }

  /** Answers the screen that the current activity started for result, as that screen would. */
  fun answerStartedActivity(resultCode: Int, answer: (Intent) -> Intent?) {
    val started = shadowOf(activity).nextStartedActivityForResult
    context.onActivityResult(activity, started.requestCode, resultCode, answer(started.intent))
  }

  /** Calls and waits for the promise. */
  fun call(module: String, method: String, vararg args: Any?): Any? = start(module, method, *args).get(10, TimeUnit.SECONDS)
}
