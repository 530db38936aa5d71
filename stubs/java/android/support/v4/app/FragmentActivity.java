// Stand-in for the Android support library's FragmentActivity: Glide's with() overloads name it.
package android.support.v4.app;

/**
 * Adds nothing to Activity; the library's class brings getSupportFragmentManager.
 */
public class FragmentActivity extends android.app.Activity {
}
