// Stand-in for the Facebook SDK's FacebookActivity: a plain Facebook Login screen, built in code. The player enters
// an email or phone and taps "Log in with Facebook": the screen returns RESULT_OK with a user id derived from the
// entered text (the same text always gives the same id), a freshly issued token, the app it was issued to and when
// it expires. Back returns RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class FacebookActivity extends Activity {
    /** The request code the stand-in's LoginManager starts this screen with. */
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    public static final String EXTRA_APPLICATION_ID = "com.facebook.login.application_id";
    public static final String EXTRA_EXPIRES_AT = "com.facebook.login.expires_at";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Facebook Login");
        title.setTextSize(22);
        root.addView(title);

        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        TextView asks = new TextView(this);
        asks.setText(getApplicationInfo().loadLabel(getPackageManager()) + " asks for: "
                + (permissions == null ? "" : TextUtils.join(", ", permissions)));
        root.addView(asks);

        account = new EditText(this);
        account.setHint("Email or phone");
        account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        account.setText("player@example.com");
        root.addView(account);

        Button login = new Button(this);
        login.setText("Log in with Facebook");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        root.addView(login);

        setContentView(root);
    }

    private void logIn() {
        String entered = account.getText().toString().trim();
        if (entered.length() == 0) {
            account.setError("Enter your email or phone");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userIdFor(entered));
        data.putExtra(EXTRA_TOKEN, "fb-token-" + UUID.randomUUID().toString().replace("-", ""));
        data.putExtra(EXTRA_APPLICATION_ID, getPackageName());
        data.putExtra(EXTRA_EXPIRES_AT, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A numeric user id derived from the entered email or phone (case and spaces around it do not matter). */
    private static String userIdFor(String entered) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(entered.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, Arrays.copyOf(md5, 7)).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
