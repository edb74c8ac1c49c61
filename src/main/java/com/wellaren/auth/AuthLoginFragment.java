/*
 * Builds the login screen from an AuthConfig read from the fragment arguments. The
 * username/password form and each social login button are turned on only when the config enables
 * them and the layout holds the views they need. The host activity must implement three listener
 * interfaces, and onAttach checks each one. Google sign-in uses a GoogleApiClient built in
 * onCreate whose callbacks come back to this fragment. A connection failure that has a resolution
 * starts it through the activity, and its result returns as an ActivityResultEvent on the
 * EventBus, which is why the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.ActivityResultEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.myanmar.to.english.R;

import de.greenrobot.event.EventBus;

public final class AuthLoginFragment extends AuthBaseFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<People.LoadPeopleResult> {

    /**
     * Set in onAttach to the host activity, which must implement AuthLoginFragmentListener.
     */
    AuthLoginFragmentListener authHost;
    /**
     * The request code of the resolution that onConnectionFailed starts. onEventMainThread matches
     * the result against it.
     */
    private static final int RC_SIGN_IN = 0;

    AuthOnLoginSuccessListener loginSuccessListener;
    AuthConfig authConfig;

    /**
     * Cleared in onEventMainThread when the resolution result is not OK, and read there to decide
     * whether the client reconnects.
     */
    boolean pendingLogin;
    /**
     * True from the moment a resolution is started until its result arrives or it fails to start,
     * so repeated connection failures do not launch a second resolution.
     */
    private boolean resolvingError;

    /**
     * Built once in onCreate and disconnected in onDestroy; its connection callbacks are the
     * methods of this fragment below.
     */
    GoogleApiClient googleApiClient;

    private View loginView;
    EditText usernameInput;
    EditText passwordInput;
    private Button loginButton;
    private Button signupButton;
    private TextView helpButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button googleButton;
    /**
     * The cast in onCreate throws ClassCastException if the application object is not an
     * ApplicationContext.
     */
    ApplicationContext appContext;

    /**
     * Makes a new instance of AuthLoginFragment.
     */
    public static AuthLoginFragment newInstance(Bundle configOptions) {
        AuthLoginFragment fragment = new AuthLoginFragment();
        fragment.setArguments(configOptions);
        return fragment;
    }

    /* Startup and Lifecycle Management */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each interface is checked before its cast, so a wrong host fails at attach time with a
        // clear message instead of a ClassCastException later.
        if (!(activity instanceof AuthLoginFragmentListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthLoginFragmentListener");
        }
        authHost = (AuthLoginFragmentListener) activity;

        if (!(activity instanceof AuthOnLoginSuccessListener)) {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
        }
        loginSuccessListener = (AuthOnLoginSuccessListener) activity;

        if (!(activity instanceof AuthOnLoadingListener)) {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }
        loadingListener = (AuthOnLoadingListener) activity;
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) this.getActivity().getApplicationContext();

		// The client asks for the Plus API with the profile and login scopes. Building it does not
		// connect it; connection results arrive in onConnected, onConnectionSuspended and
		// onConnectionFailed.
		googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

    	// The isRegistered check keeps the fragment from being registered on the bus twice. The
    	// registration lets onEventMainThread receive activity results.
    	if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The config is read again from the arguments each time the view is created. Auto-login
        // and remember-login are then forced off in the config this fragment holds.
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());
        authConfig.setAutoLogin(false);
        authConfig.setRememberLogin(false);

        View v = inflater.inflate(R.layout.auth_login_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);

        loginView = v.findViewById(R.id.auth_login);
        usernameInput = (EditText) v.findViewById(R.id.login_username_input);
        passwordInput = (EditText) v.findViewById(R.id.login_password_input);
        helpButton = (Button) v.findViewById(R.id.auth_login_help);
        loginButton = (Button) v.findViewById(R.id.auth_login_button);
        signupButton = (Button) v.findViewById(R.id.auth_signup_button);
        facebookButton = (Button) v.findViewById(R.id.facebook_login);
        twitterButton = (Button) v.findViewById(R.id.twitter_login);
        googleButton = (Button) v.findViewById(R.id.google_login);

        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // The config's Boolean flags may be null, and null counts as disabled.
        boolean loginEnabled = false;
        if (authConfig.loginEnabled != null) {
            loginEnabled = authConfig.loginEnabled;
        }

        // The form stays enabled only if all five views exist in the layout. For example, a layout
        // without the help button turns the whole form off, and loginView is then not made visible
        // here.
        if (loginEnabled) {
            boolean loginEnabledOK = true;

            if (usernameInput == null) {
                getString(R.string.auth_login_warning_layout_missing_username_field);
            }
            if (passwordInput == null) {
                getString(R.string.auth_login_warning_layout_missing_password_field);
            }

            if (loginButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_button);
            }

            if (signupButton == null) {
                getString(R.string.auth_login_warning_layout_missing_signup_button);
            }

            if (helpButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_help_button);
            }

            loginEnabledOK = !(usernameInput == null || passwordInput == null || loginButton == null ||
                    signupButton == null || helpButton == null);

            if (!loginEnabledOK) {
                getString(R.string.auth_login_warning_disabled_username_password_login);
            }

            loginEnabled = loginEnabledOK;
        }

        if (loginEnabled) {
            loginView.setVisibility(View.VISIBLE);

            // With email as username, the username field gets the email hint and an email-address
            // input type.
            if (authConfig.isEmailAsUsername()) {
                usernameInput.setHint(R.string.auth_email_input_hint);
                usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (authConfig.loginButtonText != null) {
                loginButton.setText(authConfig.loginButtonText);
            }
            // Each listener receives this fragment and reads its package-private fields.
            // AuthLoginClickListener uses usernameInput, passwordInput and authConfig, so these
            // must be set before any click.
            loginButton.setOnClickListener(new AuthLoginClickListener(this));

            if (authConfig.signupButtonText != null) {
                signupButton.setText(authConfig.signupButtonText);
            }
            signupButton.setOnClickListener(new AuthSignupClickListener(this));

            if (authConfig.loginHelpText != null) {
                helpButton.setText(authConfig.loginHelpText);
            }
            helpButton.setOnClickListener(new AuthLoginHelpClickListener(this));
        }

        // Each social button follows the same rule: enabled in the config and present in the
        // layout. A missing button turns off only that one provider.
        boolean facebookEnabled = false;
        if (authConfig.facebookLoginEnabled != null) {
            facebookEnabled = authConfig.facebookLoginEnabled;
        }

        if (facebookEnabled) {
            boolean facebookEnabledOK = true;

            if (facebookButton == null) {
                getString(R.string.auth_login_warning_disabled_facebook_login);
                facebookEnabledOK = false;
            }

            facebookEnabled = facebookEnabledOK;
        }

        // A provider's button is made visible only here, so a disabled provider keeps whatever
        // visibility the layout gives it.
        if (facebookEnabled) {
            facebookButton.setVisibility(View.VISIBLE);
            if (authConfig.facebookLoginButtonText != null) {
                facebookButton.setText(authConfig.facebookLoginButtonText);
            }
            facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
        }

        boolean twitterEnabled = false;
        if (authConfig.twitterLoginEnabled != null) {
            twitterEnabled = authConfig.twitterLoginEnabled;
        }

        if (twitterEnabled) {
            boolean twitterEnabledOK = true;

            if (twitterButton == null) {
                getString(R.string.auth_login_warning_disabled_twitter_login);
                twitterEnabledOK = false;
            }

            twitterEnabled = twitterEnabledOK;
        }

        if (twitterEnabled) {
            twitterButton.setVisibility(View.VISIBLE);
            if (authConfig.twitterLoginButtonText != null) {
                twitterButton.setText(authConfig.twitterLoginButtonText);
            }
            twitterButton.setOnClickListener(new TwitterLoginClickListener(this));
        }

        boolean googleEnabled = false;
        if (authConfig.googleLoginEnabled != null) {
            googleEnabled = authConfig.googleLoginEnabled;
        }

        if (googleEnabled) {
            boolean googleEnabledOK = true;

            if (googleButton == null) {
                getString(R.string.auth_login_warning_disabled_google_login);
                googleEnabledOK = false;
            }

            googleEnabled = googleEnabledOK;
        }

        if (googleEnabled) {
            googleButton.setVisibility(View.VISIBLE);
            if (authConfig.googleLoginButtonText != null) {
                googleButton.setText(authConfig.googleLoginButtonText);
            }
            googleButton.setOnClickListener(new GoogleLoginClickListener(this));
        }

        return v;
    }

    @Override
    public void onDestroy() {
		// Disconnecting and unregistering undo the setup done in onCreate, so a destroyed fragment
		// stops getting connection callbacks and bus events.
		googleApiClient.disconnect();

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
        
		super.onDestroy();
	}
    
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While a resolution is already running, further failures are ignored. A failure without a
        // resolution is not acted on here either.
        if (!resolvingError) {
            if (result.hasResolution()) {
                try {
                    // The flag is set before the intent is launched, so a failure reported during
                    // the launch cannot start a second resolution. The result is handled in
                    // onEventMainThread under RC_SIGN_IN.
                    resolvingError = true;
                    getActivity().startIntentSenderForResult(result.getResolution().getIntentSender(),
                            RC_SIGN_IN, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Clearing the flag first lets a failure from this new connect start a
                    // resolution again.
                    resolvingError = false; // Will retry with a fresh connect
                    googleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        googleApiClient.connect(); // Will retry connection
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The people load reports back to onResult through this fragment. The SocialLoginTask
        // starts right away and does not wait for that load to finish.
        Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(this);
        new SocialLoginTask(this).executeTask();

    }

    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
    }

    public void onEventMainThread(ActivityResultEvent event) {
        // Handles the result of the resolution started in onConnectionFailed. A cancelled or
        // failed result drops the pending login, and only a login still pending connects again.
        // Either way the flag is cleared so later failures can resolve again.
        if (event.requestCode == RC_SIGN_IN) {

            if (event.resultCode != Activity.RESULT_OK) {
                pendingLogin = false;
            }

            resolvingError = false;
            // The isConnected check skips a client that has connected in the meantime. reconnect
            // drops any current connection and connects again.
            if (pendingLogin && !googleApiClient.isConnected()) {
                googleApiClient.reconnect();
            }
        }
    }
}
