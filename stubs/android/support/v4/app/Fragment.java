/*
 * Stand-in for the Android support library's Fragment, which no registry here serves: Glide 3's
 * Glide.with overloads name it, so the compiler needs the type; the game never uses it.
 */
package android.support.v4.app;

public class Fragment {
}
