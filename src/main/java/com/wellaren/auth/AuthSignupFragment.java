/*
 * Shows the account-creation form, pre-filled with a username and password passed in through the
 * arguments, and checks the entries when the create-account button is clicked. newInstance copies
 * the config bundle and adds the two values under fixed keys, and onCreateView reads them back
 * along with the AuthConfig. The host must implement AuthOnLoginSuccessListener and
 * AuthOnLoadingListener. onClick tests the fields in a fixed order and shows a toast for only the
 * first problem it finds.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.myanmar.to.english.R;

public final class AuthSignupFragment extends AuthBaseFragment implements View.OnClickListener {

    private AuthOnLoginSuccessListener loginSuccessListener;
    private AuthConfig authConfig;

    /**
     * Defaults to 6 unless the config gives a value. It sets both the length check and the count
     * in the too-short message.
     */
    private int minPasswordLength;

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText emailInput;
    private EditText nameInput;
    private Button createAccountButton;

    /**
     * Makes a new instance of AuthSignupFragment.
     * These parameters will be pre-filled into the signup form.
     */
    public static AuthSignupFragment newInstance(Bundle configOptions, String username, String password) {
        AuthSignupFragment ret = new AuthSignupFragment();
        Bundle args = new Bundle(configOptions);
        // These keys must match the ones onCreateView reads back.
        args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
        args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);
        ret.setArguments(args);
        return ret;
    }

    /* Startup and Lifecycle Management */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle args = getArguments();
        authConfig = AuthConfig.fromBundle(args, getActivity());

        minPasswordLength = 6;
        if (authConfig.minPasswordLength != null) {
            minPasswordLength = authConfig.minPasswordLength;
        }

        String username = args.getString("com.parse.ui.AuthSignupFragment.USERNAME");
        String password = args.getString("com.parse.ui.AuthSignupFragment.PASSWORD");

        View v = inflater.inflate(R.layout.auth_signup_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);

        usernameInput = (EditText) v.findViewById(R.id.signup_username_input);
        passwordInput = (EditText) v.findViewById(R.id.signup_password_input);
        confirmPasswordInput = (EditText) v.findViewById(R.id.signup_confirm_password_input);
        emailInput = (EditText) v.findViewById(R.id.signup_email_input);
        nameInput = (EditText) v.findViewById(R.id.signup_name_input);
        createAccountButton = (Button) v.findViewById(R.id.create_account);

        // TextView treats a null text as empty, so a missing username or password leaves that
        // field blank.
        usernameInput.setText(username);
        passwordInput.setText(password);

        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // With email as username, the separate email field is hidden and onClick takes the email
        // from the username field instead.
        if (authConfig.isEmailAsUsername()) {
            usernameInput.setHint(R.string.auth_email_input_hint);
            usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // emailInput and nameInput are optional in the layout. The other inputs and the button
            // are used without null checks.
            if (emailInput != null) {
                emailInput.setVisibility(View.GONE);
            }
        }

        if (authConfig.createAccountButtonText != null) {
            createAccountButton.setText(authConfig.createAccountButtonText);
        }
        createAccountButton.setOnClickListener(this);

        return v;
    }

    /* Event Handlers */
    @Override
    public void onClick(View v) {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // email and name stay null when their field is absent, which skips their checks below.
        // When email doubles as the username, it cannot be empty by the time it is checked,
        // because the username test comes first.
        String email = null;
        if (authConfig.isEmailAsUsername()) {
            email = usernameInput.getText().toString();
        } else if (emailInput != null) {
            email = emailInput.getText().toString();
        }
        String name = null;
        if (nameInput != null) {
            name = nameInput.getText().toString();
        }

        if (username.length() == 0) {
            if (authConfig.isEmailAsUsername()) {
                showToast(R.string.auth_no_email_toast);
            } else {
                showToast(R.string.auth_no_username_toast);
            }
        } else if (password.length() == 0) {
            showToast(R.string.auth_no_password_toast);
        } else if (password.length() < minPasswordLength) {
            showToast(getResources().getQuantityString(R.plurals.auth_password_too_short_toast,
                    minPasswordLength, minPasswordLength));
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.auth_reenter_password_toast);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.auth_mismatch_confirm_password_toast);
            confirmPasswordInput.selectAll();
            confirmPasswordInput.requestFocus();
        } else if (email != null && email.length() == 0) {
            showToast(R.string.auth_no_email_toast);
        } else if (name != null && name.length() == 0) {
            showToast(R.string.auth_no_name_toast);
        }
    }
}
