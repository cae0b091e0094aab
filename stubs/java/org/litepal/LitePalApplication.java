package org.litepal;

import android.app.Application;

/**
 * Stand-in for LitePal's application base class (LitePal is not served); the app stores nothing
 * through LitePal, so a plain Application is enough.
 */
public class LitePalApplication extends Application {
}
