/*
 * Reads exercise sessions from Google Fit history and resolves a promise with an array of records.
 * The history read is aggregated into one bucket per activity segment. In each bucket, the first
 * point of the activity summary gives the activity, which ActivityTypeUtil maps to a type string,
 * along with the duration. A bucket is dropped when it has no summary or when its type maps to
 * null. A kept bucket also gets a calorie value when one is found, a fixed medium intensity, and
 * its start and end times. A failed or interrupted read rejects with E_ACTIVITY_DOES_NOT_EXIST.
 */
package com.drarofen.data_types.exercise;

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
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;
import com.drarofen.util.ActivityTypeUtil;
import com.drarofen.util.DataSourceUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ExerciseModule extends ReactContextBaseJavaModule {
    protected static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

    public static final String MODULE_NAME = "ExerciseModule";

    /**
     * Used only to look up the account that has read access to activity segments and expended
     * calories.
     */
    private GoogleSignInOptionsExtension fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
            .build();

    public ExerciseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Exercise";
    }

    protected String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * fromDate and toDate must be epoch milliseconds written as decimal strings. A parse failure
     * throws a NumberFormatException, which the catch below does not handle.
     */
    @ReactMethod
    public void getExercise(String fromDate, String toDate, Promise promise) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(getReactApplicationContext(), fitnessOptions);

            // Both types are aggregated per activity segment, with one second as the minimum
            // segment length for a bucket.
            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
                    .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                    .bucketByActivitySegment(1, TimeUnit.SECONDS)
                    .setTimeRange(Long.parseLong(fromDate), Long.parseLong(toDate), TimeUnit.MILLISECONDS)
                    .build();
            // Blocks the calling thread until the history read completes
            DataReadResponse res = Tasks.await(Fitness.getHistoryClient(getReactApplicationContext(), account).readData(readRequest));

            WritableArray records = Arguments.createArray();

            List<Bucket> buckets = res.getBuckets();

            boolean valid = false;

            ReactApplicationContext context = getReactApplicationContext();

            for (Bucket bucket : buckets) {
                // A bucket that starts exactly at fromDate is skipped. Example: with fromDate
                // "1000", a bucket starting at 1000 ms is dropped, while one starting at 1001 ms
                // is kept.
                if (bucket.getStartTime(TimeUnit.MILLISECONDS) == Long.parseLong(fromDate)) {
                    continue;
                }

                // The flag is reset for each bucket, so it only reflects whether the current
                // bucket found a mapped type.
                valid = false;

                WritableMap record = Arguments.createMap();

                String type;
                String source;

                //Checking the activity type
                DataSet summary = bucket.getDataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY);
                if (summary != null) {
                    List<DataPoint> summaryDp = summary.getDataPoints();
                    if (summaryDp != null && summaryDp.size() > 0) {
                        // Only the first summary point is read, and any later points in the same
                        // bucket are ignored.
                        DataPoint dp = summaryDp.get(0);
                        type = ActivityTypeUtil.GetActivityType(dp.getValue(Field.FIELD_ACTIVITY).asActivity());
                        if (type != null) {
                            // The duration is read as an int and sent as a decimal string, for
                            // example 1800 becomes "1800".
                            Integer duration = dp.getValue(Field.FIELD_DURATION).asInt();
                            source = DataSourceUtil.getDataSource(context, dp.getOriginalDataSource());

                            record.putString("type", type);
                            record.putString("duration", Integer.toString(duration));
                            record.putString("source", source);
                            valid = true;
                        }
                    }
                }

                // Calories are looked up only for buckets that already have a type, duration and
                // source.
                if (valid) {
                    //Checking the energy
                    DataSet energySummary = bucket.getDataSet(DataType.TYPE_CALORIES_EXPENDED);
                    if (energySummary != null) {
                        List<DataPoint> energySummaryDp = energySummary.getDataPoints();
                        if (energySummaryDp != null && energySummaryDp.size() > 0) {
                            DataPoint dp = energySummaryDp.get(0);
                            // The value is widened from float to double. When no calorie point is
                            // found, the record has neither energy nor calculated.
                            Float energy = dp.getValue(Field.FIELD_CALORIES).asFloat();
                            record.putDouble("energy", energy);
                            record.putBoolean("calculated", false);
                        }
                    }

                    // Every record gets the same intensity, whatever the activity.
                    record.putString("intensity", "medium");
                    // The bucket's own bounds become from and to, so a session shows both its
                    // start and its end.
                    record.putString("from", Long.toString(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                    record.putString("to", Long.toString(bucket.getEndTime(TimeUnit.MILLISECONDS)));

                    records.pushMap(record);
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
