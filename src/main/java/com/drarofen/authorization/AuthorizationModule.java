/*
 * Starts a Google sign-in that asks to read sleep, activity, body and blood pressure fitness data,
 * and reports the outcome to JavaScript as one of the string constants below. askUserAuthorization
 * first registers an activity listener and then launches the sign-in screen with request code
 * RC_SIGN_IN. That listener settles the promise when the matching result comes back. The shared
 * pendingSignIns counter pairs overlapping calls with their results. After a successful sign-in it
 * also requests the activity recognition permission if that is missing, but it does not wait for
 * the user's answer.
 */
package com.drarofen.authorization;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

public class AuthorizationModule extends ReactContextBaseJavaModule { 
    private static final String TAG  = "AuthorizationModule";
    /**
     * Marks the sign-in screen's result; the listener returns early for any other request code.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Request code sent with the activity recognition permission request.
     */
    public static final int PERMISSION_REQUEST_ACTIVITY_RECOGNITION = 201;

    /**
     * Values resolved by askUserAuthorization: GRANTED after a successful sign-in, FAILED when the
     * sign-in screen returns any other result code, and DENIED when launching the screen throws.
     */
    public static final String GRANTED = "granted";
    public static final String DENIED = "denied";
    public static final String FAILED = "failed";
    public static final String RETRY = "retry";

    // Sign-ins started and not yet answered.
    private int pendingSignIns = 0;

    public AuthorizationModule(ReactApplicationContext context) {
        super(context);
    }

    protected String getModuleName()
    {
        return TAG;
    }

    @Override
    public String getName() {
        return "Authorization";
    }

    /**
     * The promise is always resolved and never rejected. Example of the counter: two quick calls
     * take signIn 0 and 1 and leave the counter at 2, so a result first matches the call holding 1
     * (2 - 1), because that test compares against the counter's current value.
     */
    @ReactMethod
    public void askUserAuthorization(final Promise originalPromise) {
        final ReactApplicationContext reactContext = this.getReactApplicationContext();
        final Activity currentActivity = this.getCurrentActivity();
        // A new listener is added on every call. It answers only the sign-in result, and is
        // removed once it has. When sign-ins overlap, each result answers the newest call still
        // waiting, as its sign-in screen is the one on top.
        final int signIn = pendingSignIns++;
        final ActivityEventListener listener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                if (requestCode != RC_SIGN_IN || signIn != pendingSignIns - 1) {
                    return;
                }
                // Marks this call as answered and detaches its listener, so later results cannot
                // resolve the same promise again.
                pendingSignIns--;
                reactContext.removeActivityEventListener(this);

                if (resultCode == Activity.RESULT_OK) {
                    // The permission step runs only after a successful sign-in. GRANTED is
                    // resolved whether the request is made, cannot be made, or is later refused.
                    if (ActivityCompat.checkSelfPermission(reactContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Requesting missing permission: " + Manifest.permission.ACTIVITY_RECOGNITION);

                        // The activity passed to the callback can be null; in that case the code
                        // only logs the missing permission.
                        if(activity != null){
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                    PERMISSION_REQUEST_ACTIVITY_RECOGNITION);
                        }
                        else {
                            Log.e(TAG, "activity is null, cannot request permission: " + Manifest.permission.ACTIVITY_RECOGNITION);
                        }
                    }
                    originalPromise.resolve(GRANTED);
                } else {
                    originalPromise.resolve(FAILED);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        };
        reactContext.addActivityEventListener(listener);

        try {
            // Read access to sleep sessions and sleep segments travels as a sign-in extension, and
            // the three scopes below cover activity, body and blood pressure data.
            final FitnessOptions fitnessOptions = FitnessOptions.builder()
					.accessSleepSessions(FitnessOptions.ACCESS_READ)
					.addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
					.build();
			
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .addExtension(fitnessOptions)
					.requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
					.requestScopes(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
					.requestScopes(new Scope("https://www.googleapis.com/auth/fitness.blood_pressure.read"))
					.build();
			GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(currentActivity, options);
			Intent signInIntent = googleSignInClient.getSignInIntent();
			// With no current activity this line throws a NullPointerException, and the catch
			// below then resolves DENIED.
			currentActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
 
        } catch (Exception ex) {
            // No result will come back for this call, so this undoes the counter step and the
            // listener registration made above.
            pendingSignIns--;
            reactContext.removeActivityEventListener(listener);
            originalPromise.resolve(DENIED);
        }
    }

}
