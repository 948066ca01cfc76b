// Stand-in for androidx.fragment's FragmentActivity: the served gms tasks classes check whether the activity a
// listener is scoped to is one (LifecycleActivity's instanceof) and, as none of this app's activities is, scope it
// with the platform's own fragments. Only the type is used.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
