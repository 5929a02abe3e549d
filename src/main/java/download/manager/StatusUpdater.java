/*
 * Delivers one status callback on the UI thread, skipped once a CANCELED callback has cleared the
 * shared flag.
 */
package download.manager;

class StatusUpdater implements Runnable {
    final ProgressPoller poller;
    final boolean[] flags;

    StatusUpdater(ProgressPoller poller, boolean[] flags) {
        this.poller = poller;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (!flags[0]) {
            return;
        }
        poller.task.notifyCallback(flags);
    }
}
