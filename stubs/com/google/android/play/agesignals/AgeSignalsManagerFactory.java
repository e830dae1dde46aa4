// Stand-in for Google Play Age Signals' manager factory: a manager that answers with no age signal unless a test sets one.
package com.google.android.play.agesignals;

import android.content.Context;

public final class AgeSignalsManagerFactory {
    private static AgeSignalsResult nextResult = new AgeSignalsResult(null, null, null, null, null);

    /** A test's own call sets what Play answers next. */
    public static void setNextResult(AgeSignalsResult result) {
        nextResult = result;
    }

    public static AgeSignalsManager create(Context context) {
        return new AgeSignalsManager(nextResult);
    }
}
