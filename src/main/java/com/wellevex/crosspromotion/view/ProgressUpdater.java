package com.wellevex.crosspromotion.view;

public final class ProgressUpdater implements Runnable {
    public final CountDownProgressBar bar;

    public ProgressUpdater(CountDownProgressBar progressBar) {
        bar = progressBar;
    }

    @Override
    public final void run() {
        bar.elapsedTime += bar.interval;
        // Multiplies before dividing, so integer progress keeps its precision.
        bar.progress = bar.elapsedTime * bar.maxProgress / bar.totalTime;
        // Counts up to the next unit: total 5000, elapsed 1000 and unit 1000 give 4 + 1 = 5.
        bar.remainingCount = (int) ((bar.totalTime - bar.elapsedTime) / bar.countDownTextUnit + 1L);
        if (bar.elapsedTime < bar.totalTime) {
            bar.postDelayed(this, bar.interval);
        } else {
            if (bar.finishCallback != null) {
                bar.finishCallback.run();
            }
            // Cleared after running, so each assigned callback fires once.
            bar.finishCallback = null;
        }

        bar.invalidate();
    }
}
