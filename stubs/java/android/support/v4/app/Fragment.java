package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which this AndroidX app does not use:
 * arouter-compiler looks the type up by name when it reads the @Route targets.
 */
public class Fragment {
}
