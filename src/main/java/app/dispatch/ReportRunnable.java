package app.dispatch;

import config.SettingsSource;

/**
 * Defers delivery of a settings source to a consumer so it can run on another thread.
 */
public final class ReportRunnable implements Runnable {
    public final int mode;
    public final SettingsSource report;
    public final SettingsConsumer owner;

    public ReportRunnable(SettingsConsumer owner, SettingsSource report, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.report = report;
    }

    @Override
    public final void run() {
        // Every mode does the same thing: the report is passed to the owner.
        switch (mode) {
            case 0: {
                owner.accept(report);
                return;
            }

            default: {
                owner.accept(report);
                return;
            }
        }
    }
}
