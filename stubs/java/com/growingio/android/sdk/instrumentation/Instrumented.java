// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android.sdk.instrumentation.Instrumented):
// the marker the GrowingIO autotrack plugin puts on instrumented methods. Not served by any registry.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
