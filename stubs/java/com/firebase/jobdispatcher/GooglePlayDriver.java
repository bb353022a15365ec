// Stand-in for firebase-jobdispatcher's GooglePlayDriver (the library is not served): the driver
// that runs the dispatcher's jobs, here in the given context.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
