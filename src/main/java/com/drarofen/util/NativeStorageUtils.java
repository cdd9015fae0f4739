/*
 * A React Native module with two methods for the app's WebView storage. One writes pending cookie
 * changes to persistent storage, and the other deletes all web storage and every cookie, then
 * flushes.
 */
package com.drarofen.util;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NativeStorageUtils extends ReactContextBaseJavaModule {
  public NativeStorageUtils(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "NativeStorageUtils";
  }

  @ReactMethod
  public void flushCookies() {
    String TAG = "NativeStorageUtils";
    Log.d(TAG, "Flushing cookies, SDK version: " + Build.VERSION.SDK_INT);
    // Write pending cookie changes to persistent storage
    CookieManager.getInstance().flush();
  }

  @ReactMethod
  public void removeAllData() {
    String TAG = "NativeStorageUtils";
    Log.d(TAG, "removeAllData, SDK version: " + Build.VERSION.SDK_INT);
    WebStorage.getInstance().deleteAllData();
    // removeAllCookies works asynchronously, so the flush runs in its callback after removal has
    // finished, whatever Boolean it reports.
    CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
      @Override
      public void onReceiveValue(Boolean value) {
        flushCookies();
      }
    });
  }
}
