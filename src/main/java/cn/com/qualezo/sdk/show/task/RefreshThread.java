/*
 * Runs a task on a dedicated thread each time it is asked and merges requests. refresh sets a
 * pending flag and wakes the loop, which clears the flag before running the task.
 */
package cn.com.qualezo.sdk.show.task;

/**
 * A controller's loading thread: once started it runs its task, then again after each
 * refresh(), until quit(). The controller subclass hands in the task (its requestAd).
 */
public class RefreshThread extends Thread {

    private Runnable task;
    /**
     * True at first, so start runs the task once without a refresh.
     */
    private boolean pending = true;
    private boolean quit;

    public RefreshThread() {
        super("qualezo-refresh");
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    /** Whether start() may still be called. */
    public boolean isStartable() {
        return getState() == State.NEW;
    }

    public synchronized void refresh() {
        pending = true;
        notifyAll();
    }

    public synchronized void quit() {
        quit = true;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                // Several refreshes during one run merge into one more run. quit wins over a
                // pending refresh but never cuts a running task short, and an interrupt while
                // waiting ends the thread.
                while (!pending && !quit) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (quit) {
                    return;
                }
                pending = false;
            }
            if (task != null) {
                task.run();
            }
        }
    }
}
