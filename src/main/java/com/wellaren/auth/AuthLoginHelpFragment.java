/*
 * Shows a form that asks for an email address to get login help, and acts as the listener for its
 * own submit button. The host activity must implement AuthOnLoadingListener and
 * AuthOnLoginHelpSuccessListener, which onAttach checks. A click works in two stages kept by the
 * submitted flag. The first click with a non-empty email starts loading and marks the form
 * submitted, and any later click reports success to the host.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.myanmar.to.english.R;

public final class AuthLoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {

    private AuthOnLoginHelpSuccessListener successListener;

    private AuthConfig authConfig;

    private TextView instructionsText;
    private EditText emailInput;
    private Button submitButton;

    /**
     * Once true it stays true for this instance, so every later click goes to the success
     * listener.
     */
    private boolean submitted = false;

    /**
     * Makes a new instance of AuthLoginHelpFragment.
     */
    public static AuthLoginHelpFragment newInstance(Bundle configOptions) {
        AuthLoginHelpFragment fragment = new AuthLoginHelpFragment();
        fragment.setArguments(configOptions);
        return fragment;
    }

    /* Startup and Lifecycle Management */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof AuthOnLoadingListener)) {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }
        loadingListener = (AuthOnLoadingListener) activity;

        if (!(activity instanceof AuthOnLoginHelpSuccessListener)) {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
        }
        successListener = (AuthOnLoginHelpSuccessListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Of the config, only the logo is used on this screen.
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

        View v = inflater.inflate(R.layout.auth_login_help_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
        instructionsText = (TextView) v.findViewById(R.id.login_help_instructions);
        emailInput = (EditText) v.findViewById(R.id.login_help_email_input);
        submitButton = (Button) v.findViewById(R.id.login_help_submit);

        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // The submit button must exist in the layout; unlike the logo, it is used without a null
        // check.
        submitButton.setOnClickListener(this);

        return v;
    }

    /* Event Handlers */
    @Override
    public void onClick(View v) {
        if (!submitted) {
            String email = emailInput.getText().toString();
            // Only the length is checked, so a field of spaces passes. An empty field shows a
            // toast and leaves submitted false, so the next click tries again.
            if (email.length() == 0) {
                showToast(R.string.auth_no_email_toast);
            } else {
                startLoading();
                submitted = true;
            }
        } else {
            successListener.onLoginHelpSuccess();
        }
    }
}
