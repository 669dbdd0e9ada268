/*
 * Drives CountDownTextView's timer through the view's message queue. Each run changes the view's
 * progress and seconds fields directly, and posts itself again a second later while both stay in
 * range. On the last tick it clamps the progress and calls the listener.
 */
package com.pridefen.ads.view;

/** One tick of the countdown ring: moves the progress a second's share and ticks again until it ends. */
final class CountdownTask implements Runnable {
    private final CountDownTextView view;

    CountdownTask(CountDownTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Dropping any pending post first keeps at most one tick queued, even if run was also
        // posted from elsewhere.
        view.removeCallbacks(this);
        // COUNT fills the ring upward; any other type drains it.
        if (view.progressType == CountDownTextView.ProgressType.COUNT) {
            view.progress += view.progressPerSecond;
        } else {
            view.progress -= view.progressPerSecond;
        }
        if (view.timeSeconds > 0) {
            view.timeSeconds--;
            view.setText(String.valueOf(view.timeSeconds));
        }
        if (view.progress > 0 && view.progress < 100 && view.timeSeconds > 0) {
            view.setProgress(view.progress);
            view.postDelayed(this, 1000);
        } else {
            view.setProgress(CountDownTextView.clamp(view.progress));
            if (view.hasListener == 1 && view.progressListener != null) {
                view.progressListener.onCountdown();
            }
        }
    }
}
