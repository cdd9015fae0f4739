/*
 * Reads sleep sessions and their sleep segment points from Google Fit for all apps and hands them
 * to JavaScript as an array of sleep objects. getSleep blocks on the session read and turns each
 * session without points, and each accepted segment, into a SleepData. Awake segments are counted
 * against entries already collected. Consecutive adjacent entries from the same source are merged
 * through SleepData.attach, awakening counts are adjusted, and entries that start too early in the
 * widened window are dropped.
 */
package com.drarofen.data_types.sleep;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.SessionsClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.drarofen.util.DataSourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class SleepModule extends ReactContextBaseJavaModule {
	public static final String MODULE_NAME = "SleepModule";

	private GoogleSignInOptionsExtension fitnessOptions =
			FitnessOptions.builder()
				.accessSleepSessions(FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
				.build();

	/**
	 * 86,400,000 ms, used both to widen the read window and for the cut-off applied before output.
	 */
	private static final long MILLIS_DAY = 1000*60*60*24;

	public SleepModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	/**
	 * Get data about sleep
	 * Takes start time, end time as Epoch milliseconds. Rejects with "E_ACTIVITY_DOES_NOT_EXIST" if data cannot be read.
	 */
	@ReactMethod
	public void getSleep(String startArgument, String endArgument, Promise promise) {
		// Only InterruptedException and ExecutionException from Tasks.await become a rejection.
		try {

			GoogleSignInAccount googleSignInAccount = GoogleSignIn.getAccountForExtension(getReactApplicationContext(), fitnessOptions);

			// The read starts seven days before the requested start, so for startArgument S it
			// covers S minus 604,800,000 ms up to end.
			Long start = Long.parseLong(startArgument) - 7 * MILLIS_DAY;
			Long end = Long.parseLong(endArgument);

			SessionReadRequest readRequest =
				new SessionReadRequest.Builder()
					.readSessionsFromAllApps()
					.includeSleepSessions()
					.read(DataType.TYPE_SLEEP_SEGMENT)
					.setTimeInterval(start, end, TimeUnit.MILLISECONDS)
					.build();

			SessionsClient sessionsClient = Fitness.getSessionsClient(getReactApplicationContext(), googleSignInAccount);
			Task<SessionReadResponse> response = sessionsClient.readSession(readRequest);

			SessionReadResponse sessionReadResponse = Tasks.await(response);

			List<SleepData> allDataSet = new ArrayList<>();

			for (Session session : sessionReadResponse.getSessions()) {
				for (DataSet dataSet : sessionReadResponse.getDataSet(session)) {
					// A session with no segment points becomes one entry spanning the whole
					// session, with HH:mm times, zero awakenings, efficiency 1 and a null source.
					if (dataSet.getDataPoints().size() == 0) {
						Long sleepStart = session.getStartTime(TimeUnit.MILLISECONDS);
						Long sleepEnd = session.getEndTime(TimeUnit.MILLISECONDS);

						Calendar c = Calendar.getInstance();

						c.setTimeInMillis(sleepStart);
						String bedTime = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

						c.setTimeInMillis(sleepEnd);
						String wakeUpTime = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

						// Duration in milliseconds, e.g. a 23:00 to 07:00 session gives
						// 28,800,000.
						Integer sleep = (int)(sleepEnd - sleepStart);

						allDataSet.add(new SleepData(
								Integer.toString(sleep),
								bedTime,
								wakeUpTime,
								sleepStart,
								sleepEnd,
								0,
								1,
								null
						));
					} else {
						for (DataPoint dataPoint : dataSet.getDataPoints()) {
							Value value = dataPoint.getValue(Field.FIELD_SLEEP_SEGMENT_TYPE);

							Long sleepStart = dataPoint.getStartTime(TimeUnit.MILLISECONDS);
							Long sleepEnd = dataPoint.getEndTime(TimeUnit.MILLISECONDS);

							// Only these five segment types become entries. Type 1 becomes an
							// awake entry with zero sleep and one awakening, and the others get
							// their full span as sleep.
							if (
								(value.asInt() == 2)
								|| (value.asInt() == 4)
								|| (value.asInt() == 5)
								|| (value.asInt() == 6)
								|| (value.asInt() == 1)) {

									Long sleep = 0L;
									int isAwake = 0;

									if (value.asInt() != 1) {
										isAwake = 0;
										sleep = (sleepEnd - sleepStart);
									} else {
										isAwake = 1;
									}

									Calendar c = Calendar.getInstance();

									c.setTimeInMillis(sleepStart);
									// These times carry seconds, unlike the HH:mm session entries,
									// so attach never joins a session entry to a segment entry.
									String bedTime =
											String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));

									c.setTimeInMillis(sleepEnd);
									String wakeUpTime =
											String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));

									String source = DataSourceUtil.getDataSource(this.getReactApplicationContext(), dataPoint.getOriginalDataSource());

									allDataSet.add(new SleepData(
											Long.toString(sleep),
											bedTime,
											wakeUpTime,
											sleepStart,
											sleepEnd,
											isAwake,
											1,
											source
									));
								}

								// An awake segment inside a collected segment counts as an awakening of it
								if (value.asInt() == 1) {
									// The strict comparisons leave out the awake entry just added
									// and any entry sharing a boundary with it. Only entries
									// collected so far are checked, so the order of sessions and
									// points changes the counts.
									for (SleepData s : allDataSet) {
										Long compareStart = s.getSleepStartTime();
										Long compareEnd = s.getSleepEndTime();

										if ((sleepStart > compareStart) && (sleepEnd < compareEnd)) {
											s.SetAwakenings(s.getAwakenings() + 1);
										}
									}
								}
						}
					}
				}
			}

			// Merge adjacent segments of the same source
			List<SleepData> dataSet = new ArrayList<>();
			// previous is the entry being grown: each next entry is attached into it when
			// adjacent, or else previous is stored and replaced. Only neighbours in list order
			// merge, and an empty list gives an empty result.
			SleepData previous = null;
			for (SleepData activity : allDataSet) {
				if (previous != null) {
					if (!previous.attach(activity)) {
						dataSet.add(previous);
						previous = activity;
					}
				} else {
					previous = activity;
				}
			}

			if (previous != null) {
				dataSet.add(previous);
			}

			WritableArray jsDataSet = Arguments.createArray();

			for (SleepData sleepData : dataSet) {
				// Each merged entry loses two awakenings, floored at zero, so 3 becomes 1 and 1
				// becomes 0.
				sleepData.SetAwakenings(sleepData.getAwakenings() - 2);

				if (sleepData.getAwakenings() < 0) {
					sleepData.SetAwakenings(0);
				}

				// Keeps entries starting after start plus one day, which for startArgument S means
				// after S minus six days.
				if (sleepData.getSleepStartTime() > (start + MILLIS_DAY)) {
					jsDataSet.pushMap(sleepData.toWritableMap());
				}
			}

			promise.resolve(jsDataSet);
		} catch (InterruptedException | ExecutionException e) {
			// The message uses getName, so it reads "Failed to get Sleep data".
			promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Failed to get " + this.getName() + " data");
		}
	}

	/**
	 * JavaScript reaches the module under this name, not under MODULE_NAME.
	 */
	@Override
	public String getName() {
		return "Sleep";
	}

	protected String getModuleName() {
		return MODULE_NAME;
	}

	protected static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
}
