/*
 * Returns raw step count data points from Google Fit to JavaScript for a requested time range.
 * getSteps first checks the activity recognition permission, then blocks on a history read. It
 * copies each point into a JS map with its source and logs the total. A verbose flag, switched on
 * from JavaScript, adds one log line per point.
 */
package com.drarofen.data_types.stepcounter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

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
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.drarofen.util.DataSourceUtil;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class StepCounterModule extends ReactContextBaseJavaModule {
	public static final String MODULE_NAME = "StepCounterModule";

	protected String getModuleName() {
		return MODULE_NAME;
	}

	/**
	 * Starts false. enableVerboseLog sets it true, and nothing in this class sets it back, so it
	 * lasts for the life of the module instance.
	 */
	private boolean verboseLog = false;
	/**
	 * Asks for read access to step count delta data, the only type getSteps reads.
	 */
	private GoogleSignInOptionsExtension fitnessOptions =
			FitnessOptions.builder()
					.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
					.build();

	public StepCounterModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void enableVerboseLog() { this.verboseLog = true; }

	@ReactMethod
	public void registerStepCounting() {
	}

	@ReactMethod
	public void unregisterStepCounting() {
	}

	/**
	 * Returns step data points between start and end.
	 * Propagates error "E_ACTIVITY_DOES_NOT_EXIST" if data cannot be acquired or the activity recognition permission is missing.
	 * @param startArgument Start time, Epoch in milliseconds.
	 * @param endArgument End time, Epoch in milliseconds.
	 * @param promise Promise resolves to array of JS object. bridge object fields: walkingSteps: integer, from: Unix time string, to: Unix time string, source: string.
	 */
	@ReactMethod
	public void getSteps(String startArgument, String endArgument, Promise promise) {
		try {
			// Both arguments must be decimal epoch milliseconds; they are parsed again for the
			// request and for the final log line.
			Log.i(MODULE_NAME, "getSteps, start=" + new Date(Long.parseLong(startArgument)) + ", end=" + new Date(Long.parseLong(endArgument)));

			// Checked before any Google Fit call, so a missing permission rejects at once with the
			// permission name in the message. The return keeps the promise from being settled a
			// second time.
			if (ActivityCompat.checkSelfPermission(this.getReactApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
				promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "No permission: " + Manifest.permission.ACTIVITY_RECOGNITION);
				return;
			}

			GoogleSignInAccount googleSignInAccount = GoogleSignIn.getAccountForExtension(this.getReactApplicationContext(), fitnessOptions);

			// No bucketing is requested, so the response holds the individual step delta points
			// rather than per-interval totals.
			DataReadRequest readRequest =
					new DataReadRequest.Builder()
							.read(DataType.TYPE_STEP_COUNT_DELTA)
							.setTimeRange(Long.parseLong(startArgument), Long.parseLong(endArgument), TimeUnit.MILLISECONDS)
							.build();

			HistoryClient historyClient = Fitness.getHistoryClient(this.getReactApplicationContext(), googleSignInAccount);
			Task<DataReadResponse> response = historyClient.readData(readRequest);

			// Blocks the calling thread until the read completes. A failed task surfaces as
			// ExecutionException and an interruption as InterruptedException, and both are
			// rejected below.
			DataReadResponse readDataResult = Tasks.await(response);

			DataSet dataSet = readDataResult.getDataSet(DataType.TYPE_STEP_COUNT_DELTA);

			WritableArray jsDataSet = Arguments.createArray();
			ReactApplicationContext context = this.getReactApplicationContext();

			// Summed only for the log line and never sent to JavaScript. With no points the loop
			// is skipped, the total stays 0 and an empty array is resolved.
			int totalSteps = 0;
			for (DataPoint dataPoint : dataSet.getDataPoints()) {
				if (this.verboseLog) {
					Log.i(MODULE_NAME, "getSteps, single datapoint, " + dataPointToLogString(dataPoint));
				}
				String source = DataSourceUtil.getDataSource(context, dataPoint.getOriginalDataSource());

				WritableMap map = Arguments.createMap();
				map.putInt("walkingSteps", dataPoint.getValue(Field.FIELD_STEPS).asInt());
				// Start and end go out as decimal strings of epoch milliseconds, while
				// walkingSteps is sent as an int.
				map.putString("from", Long.toString(dataPoint.getStartTime(TimeUnit.MILLISECONDS)));
				map.putString("to", Long.toString(dataPoint.getEndTime(TimeUnit.MILLISECONDS)));
				map.putString("source", source);

				jsDataSet.pushMap(map);

				totalSteps += dataPoint.getValue(Field.FIELD_STEPS).asInt();
			}
			Log.i(MODULE_NAME, "getSteps, totalsteps=" + totalSteps + ", start=" + new Date(Long.parseLong(startArgument)) + ", end=" + new Date(Long.parseLong(endArgument)));

			promise.resolve(jsDataSet);
		} catch (InterruptedException | ExecutionException e) {
			promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Failed to get " + this.getName() + " data");
		}
	}

	/**
	 * Formats start and end with Date.toString in the default time zone, then appends the point's
	 * own toString.
	 */
	private String dataPointToLogString(DataPoint dataPoint) {
		return "start=" + new Date(dataPoint.getStartTime(TimeUnit.MILLISECONDS)).toString()
				+ " end=" + new Date(dataPoint.getEndTime(TimeUnit.MILLISECONDS)).toString()
				+ " dataPoint=" + dataPoint.toString();
	}

	@Override
	public String getName() {
		// JavaScript reaches the module under this name, and rejection messages use it: "Failed to
		// get StepCounter data".
		return "StepCounter";
	}

	protected static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

}
