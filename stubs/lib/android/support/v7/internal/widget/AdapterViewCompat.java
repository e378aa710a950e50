// Stand-in for the support library's AdapterViewCompat: the type alone, for the app's unused onNothingSelected overloads.
package android.support.v7.internal.widget;

public abstract class AdapterViewCompat<T> {
}
