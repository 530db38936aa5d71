// Stand-in for the Android support annotations' Nullable.
package android.support.annotation;

public @interface Nullable {
}
