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
        Runnable ready;
        synchronized (this) {
            pending--;
            ready = takeTaskIfDone();
        }
        if (ready != null) {
            ready.run();
        }
    }

    public void notifyWhenDone(Runnable task) {
        Runnable ready;
        synchronized (this) {
            this.task = task;
            ready = takeTaskIfDone();
        }
        if (ready != null) {
            ready.run();
        }
    }

    private Runnable takeTaskIfDone() {
        if (pending > 0 || task == null) {
            return null;
        }
        Runnable ready = task;
        task = null;
        return ready;
    }
}
