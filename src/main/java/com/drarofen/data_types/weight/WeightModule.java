/*
 * Exposes a React Native method that reads body-weight samples from the Google Fit history for a
 * time window the caller gives, and returns them to JavaScript as an array of maps. getWeight
 * looks up the account for a read-only weight scope and blocks on the history read. It then turns
 * each data point into a map holding the weight, its start and end times, and a source label built
 * by DataSourceUtil. The promise resolves with that array, or rejects with one fixed code when the
 * read is interrupted or fails.
 */
package com.drarofen.data_types.weight;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;
import com.drarofen.util.DataSourceUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WeightModule extends ReactContextBaseJavaModule {
  protected static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
  public static final String MODULE_NAME = "WeightModule";

  /**
   * This is the read-only weight permission, used to find the account that the history client
   * reads with.
   */
  private GoogleSignInOptionsExtension fitnessOptions =
    FitnessOptions.builder()
      .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
      .build();

  public WeightModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  protected String getModuleName() {
    return MODULE_NAME;
  }

  @Override
  public String getName() {
    // JavaScript reaches the module under this name, not under MODULE_NAME.
    return "Weight";
  }

  @ReactMethod
  public void getWeight(
    final String startTime,
    final String endTime,
    final Promise promise
  ) {
    try {
      GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(getReactApplicationContext(), fitnessOptions);

      // Both bounds must be decimal strings of epoch milliseconds, because they go through
      // Long.parseLong and are read as MILLISECONDS.
      DataReadRequest readRequest =
        new DataReadRequest.Builder().read(DataType.TYPE_WEIGHT)
          .setTimeRange(Long.parseLong(startTime), Long.parseLong(endTime), TimeUnit.MILLISECONDS)
          .build();

      // Tasks.await blocks the calling thread until the read finishes, and a failed task comes
      // back as the ExecutionException caught below.
      DataReadResponse response = Tasks.await(
        Fitness.getHistoryClient(getReactApplicationContext(), account)
          .readData(readRequest)
      );

      DataSet dataSet = response.getDataSet(DataType.TYPE_WEIGHT);

      WritableArray data = Arguments.createArray();

      for (DataPoint dp : dataSet.getDataPoints()) {
        String src = DataSourceUtil.getDataSource(getReactApplicationContext(), dp.getOriginalDataSource());
        WritableMap map = Arguments.createMap();
        // The float weight is widened to a double for the bridge map.
        map.putDouble("weight", dp.getValue(Field.FIELD_WEIGHT).asFloat());
        // Start and end go back as decimal strings of epoch milliseconds, the same form the caller
        // passes in.
        map.putString("from", Long.toString(dp.getStartTime(TimeUnit.MILLISECONDS)));
        map.putString("to", Long.toString(dp.getEndTime(TimeUnit.MILLISECONDS)));
        map.putString("source", src);

        data.pushMap(map);
      }

      promise.resolve(data);
    } catch (InterruptedException | ExecutionException e) {
      // Every interrupted or failed read gets the same code, and the message is built from
      // getName, so it reads "Failed to get Weight data".
      promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Failed to get " + this.getName() + " data");
    }
  }
}
