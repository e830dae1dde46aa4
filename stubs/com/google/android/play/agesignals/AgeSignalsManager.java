// Stand-in for Google Play Age Signals' manager: answers a check with the result it was made with.
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManager {
    private final AgeSignalsResult result;

    AgeSignalsManager(AgeSignalsResult result) {
        this.result = result;
    }

    public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
        return Tasks.forResult(result);
    }
}
