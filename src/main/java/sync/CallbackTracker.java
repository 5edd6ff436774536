/*
 * Counts pending calls and runs one waiting task when the count reaches zero or below. The check
 * runs after every leave and every notifyWhenDone.
 */
package sync;

/**
 * Counts pending calls; the task given to notifyWhenDone runs once, when every
 * enter has had its leave (at once when none is pending).
 */
public class CallbackTracker {

    private int pending;
    private Runnable task;

    public synchronized void enter() {
        pending++;
    }

    public void leave() {
        synchronized (this) {
            pending--;
        }
        runIfDone();
    }

    public void notifyWhenDone(Runnable task) {
        synchronized (this) {
            this.task = task;
        }
        runIfDone();
    }

    private void runIfDone() {
        Runnable ready;
        synchronized (this) {
            if (pending > 0 || task == null) {
                return;
            }
            ready = task;
            task = null;
        }
        // The task is cleared under the lock and then run outside it, so it runs only once even if
        // leave and notifyWhenDone race. For example, with enter, then notifyWhenDone(t), then
        // leave, t runs at the leave.
        ready.run();
    }
}
