/*
 * Contract for filling a caller-owned map from route strings to activity classes.
 */
package com.common.component.router;

import android.app.Activity;

import java.util.Map;

public interface RouterCall {
    void router(Map<String, Class<? extends Activity>> routes);
}
