/*
 * Hands React Native one new instance of each native module of this library, all built over the
 * same application context, and no view managers. The Google Fit readers and the Health Connect
 * readers share simple class names, so the Health Connect ones are written with their full
 * package. Both sets are registered side by side, so JavaScript can reach either store.
 */
package com.drarofen;

import com.drarofen.authorization.AuthorizationModule;
import com.drarofen.cleaner.CleanerModule;
import com.drarofen.data_types.bloodPressure.BloodPressureModule;
import com.drarofen.data_types.exercise.ExerciseModule;
import com.drarofen.data_types.sleep.SleepModule;
import com.drarofen.data_types.stepcounter.StepCounterModule;
import com.drarofen.data_types.weight.WeightModule;
import com.drarofen.health_connect.HealthConnectModule;
import com.drarofen.util.NativeStorageUtils;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers every native module with React Native: the Google Fit readers, Health Connect and its
 * readers (each also a module of its own), and the housekeeping modules.
 */
public class DrarofenPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds fresh instances in a fixed order. The fifteen entries must report fifteen
    // distinct names, which HousekeepingTest checks against the set it expects. Because ReactHost
    // keys modules by name, two entries reporting one name would leave one of them unreachable.
    return Arrays.<NativeModule>asList(
        new ToastModule(reactContext),
        new AuthorizationModule(reactContext),
        new CleanerModule(reactContext),
        new NativeStorageUtils(reactContext),
        new BloodPressureModule(reactContext),
        new ExerciseModule(reactContext),
        new SleepModule(reactContext),
        new StepCounterModule(reactContext),
        new WeightModule(reactContext),
        new HealthConnectModule(reactContext),
        new com.drarofen.health_connect.data_types.BloodPressureModule(reactContext),
        new com.drarofen.health_connect.data_types.ExerciseModule(reactContext),
        new com.drarofen.health_connect.data_types.SleepModule(reactContext),
        new com.drarofen.health_connect.data_types.StepCounterModule(reactContext),
        new com.drarofen.health_connect.data_types.WeightModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // The package contributes modules only and registers no native views.
    return Collections.emptyList();
  }
}
