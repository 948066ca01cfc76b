// Stand-in for Google Sign-In's sign-in screen (internal.SignInHubActivity): a plain screen, built in code. The
// player enters a Google account email and taps "Sign in with Google": the screen returns RESULT_OK with an account
// id, and, when the sign-in asked for them, the email and an id token. Both the id and the token are derived from
// the email (trimmed, lower-cased), so the same email always gives the same ones; the token is
// "gg-idtoken-" + the email's UTF-8 bytes in hex. Back returns RESULT_CANCELED with no data.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public class SignInHubActivity extends Activity {
    /** In the sign-in intent: the server client id an id token is asked for (absent: no id token). */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.signin.server_client_id";
    /** In the sign-in intent: whether the email is asked for. */
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.signin.request_email";
    /** In the result: the signed-in account's id. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.signin.account_id";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.signin.email";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.signin.id_token";

    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Sign in");
        title.setTextSize(22);
        root.addView(title);

        TextView to = new TextView(this);
        to.setText("to continue to " + getApplicationInfo().loadLabel(getPackageManager()));
        root.addView(to);

        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setText("player@gmail.com");
        root.addView(email);

        Button signIn = new Button(this);
        signIn.setText("Sign in with Google");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(signIn);

        setContentView(root);
    }

    private void signIn() {
        String entered = email.getText().toString().trim().toLowerCase(Locale.ROOT);
        if (entered.length() == 0) {
            email.setError("Enter an email");
            return;
        }
        byte[] bytes = entered.getBytes(StandardCharsets.UTF_8);
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT_ID, accountIdFor(bytes));
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
            data.putExtra(EXTRA_EMAIL, entered);
        }
        if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            data.putExtra(EXTRA_ID_TOKEN, "gg-idtoken-" + hex(bytes));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String accountIdFor(byte[] email) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(email);
            return new BigInteger(1, Arrays.copyOf(md5, 8)).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
