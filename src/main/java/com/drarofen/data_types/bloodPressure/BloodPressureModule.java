/*
 * Reads blood pressure readings from Google Fit history for a time range that JavaScript passes
 * in, and resolves a promise with an array of maps. getBloodPressure looks up the signed-in
 * account for the read scope held in fitnessOptions and blocks until the history read finishes. It
 * then turns each data point that has both systolic and diastolic values into one record. Each
 * record carries a timestamp and a source label from DataSourceUtil. A failed or interrupted read
 * rejects with E_ACTIVITY_DOES_NOT_EXIST.
 */
package com.drarofen.data_types.bloodPressure;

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
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;
import com.drarofen.util.DataSourceUtil;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class BloodPressureModule extends ReactContextBaseJavaModule {
    protected static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    public static final String MODULE_NAME = "BloodPressureModule";

    /**
     * Used only to look up the account that has this read scope; the read request itself is built
     * separately.
     */
    private GoogleSignInOptionsExtension fitnessOptions = FitnessOptions.builder()
            .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, FitnessOptions.ACCESS_READ)
            .build();

    public BloodPressureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BloodPressure";
    }

    protected String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * fromDate and toDate must be epoch milliseconds written as decimal strings. A non-numeric
     * string makes parseLong throw a NumberFormatException, which the catch below does not handle.
     */
    @ReactMethod
    public void getBloodPressure(String fromDate, String toDate, Promise promise) throws ParseException {
        try {
            GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(getReactApplicationContext(), fitnessOptions);

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .read(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    .setTimeRange(Long.parseLong(fromDate), Long.parseLong(toDate), TimeUnit.MILLISECONDS)
                    .build();
            // Blocks the calling thread until the history read completes
            DataReadResponse res = Tasks.await(Fitness.getHistoryClient(getReactApplicationContext(), account).readData(readRequest));

            WritableArray records = Arguments.createArray();

            List<DataSet> dataSets = res.getDataSets();

            ReactApplicationContext context = getReactApplicationContext();

            // Every returned data set is walked, and records from all of them go into one array in
            // the order they are returned.
            for (DataSet dataSet : dataSets) {
                List<DataPoint> dataPoints = dataSet.getDataPoints();

                for (DataPoint dp : dataPoints) {
                    DataType dpType = dp.getDataType();
                    WritableMap record = Arguments.createMap();
                    // The source label is worked out for every point, even one that is skipped
                    // later for missing fields.
                    String source = DataSourceUtil.getDataSource(context, dp.getOriginalDataSource());

                    // Fields are matched by their name string, and each value is widened from
                    // float to double. Example: a point with systolic 120 and diastolic 80 gives
                    // the record systolic 120.0 and diastolic 80.0.
                    for (Field field : dpType.getFields()) {
                        if ("blood_pressure_systolic".equals(field.getName())) {
                            record.putDouble("systolic", dp.getValue(field).asFloat());
                        } else if ("blood_pressure_diastolic".equals(field.getName())) {
                            record.putDouble("diastolic", dp.getValue(field).asFloat());
                        }
                    }

                    // A point that lacks either value produces no record at all.
                    if (!record.hasKey("systolic") || !record.hasKey("diastolic")) {
                        continue;
                    } else {
                        // A reading is a single instant, so from and to hold the same timestamp in
                        // milliseconds as a decimal string.
                        record.putString("from", Long.toString(dp.getTimestamp(TimeUnit.MILLISECONDS)));
                        record.putString("to", Long.toString(dp.getTimestamp(TimeUnit.MILLISECONDS)));
                        record.putString("source", source);

                        records.pushMap(record);
                    }
                }
            }

            promise.resolve(records);

        } catch (InterruptedException | ExecutionException e) {
            // Only an interrupted or failed read reaches this point, and both cases give the same
            // code and message.
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Failed to get " + getName() + " data");
        }
    }
}
