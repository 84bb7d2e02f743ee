/*
 * Keeps watch over the account threads that run in a shared ThreadPoolExecutor. Threads are
 * registered through addThread and dropped through removeThread or stopAll, and the list is
 * guarded by this object's monitor. start launches a daemon thread whose run loop logs pool
 * statistics and calls checkAccounts every thirty minutes until stop clears the running flag.
 * checkAccounts first compares pool counts with the provider's account count through checkPool and
 * restarts the whole service when the pool fails that check; otherwise it cancels any thread that
 * has been silent too long. Either failure broadcasts the start intent so accounts are launched
 * again.
 */
package com.pelnozo.ooolib.service.account;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.AccountCounter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class AccountMonitor implements Runnable {
    static final private String LOG_TAG = AccountMonitor.class.getName();
    /**
     * Raw list of AccountThread. In this class it is only touched while holding this object's
     * lock, since checkPool runs only inside the synchronized checkAccounts.
     */
    private ArrayList accountThreads = new ArrayList();
    private Context context;
    /**
     * Non-null while the monitor loop is alive. start uses it to refuse a second launch, and run
     * resets it to null on exit.
     */
    private volatile Thread monitorThread;
    private ThreadPoolExecutor pool;
    /**
     * Checked only at the head of the loop, so after stop the loop can keep sleeping for up to
     * thirty minutes before it ends.
     */
    private volatile boolean running = true;
    private ServiceRestarter restarter;

    /**
     * Monitors account scanning state
     */
    public AccountMonitor(Context context, ThreadPoolExecutor pool, ServiceRestarter restarter) {
        this.context = context;
        this.pool = pool;
        this.restarter = restarter;
    }

    /**
     * Linear search that returns the first registered thread with a matching account id, or null
     * when there is none.
     */
    private synchronized AccountThread findThread(int accountId) {
        for (Iterator iterator = this.accountThreads.iterator(); iterator.hasNext(); ) {
            AccountThread thread = (AccountThread) iterator.next();
            if (thread.getAccountId() == accountId) {
                return thread;
            }
        }
        return null;
    }

    /**
     * Returns false only for a live thread, one neither finished nor cancelled, that has been
     * silent longer than its allowed gap. The gap is 10 minutes for a push account (check interval
     * -1) and 2 minutes otherwise. Example: an interval account last active 150000 ms ago exceeds
     * 120000 and is stale. Finished or cancelled threads count as fresh, so checkAccounts leaves
     * them alone.
     */
    private boolean isFresh(AccountThread thread) {
        String label = thread.getDescription();
        if (!thread.isFinished() && !thread.isCancelled()) {
            long lastActivity = thread.getLastActivity();
            int checkInterval = thread.getCheckInterval();
            long timeInterval = checkInterval == -1 ? 600000 : 120000;
            long interval = SystemClock.elapsedRealtime() - lastActivity;
            if (interval > timeInterval) {
                if (checkInterval == -1) {
                    Log.i(LOG_TAG, "No activity -- Refreshing push email account thread: " + label);
                } else {
                    Log.w(LOG_TAG, "No activity -- Refreshing interval account thread: " + label);
                }
                return false;
            }
            Log.i(LOG_TAG, "Account active and fresh: " + label);
            return true;
        }
        Log.i(LOG_TAG, "account thread not alive: " + label);
        return true;
    }

    /**
     * Returns false, which makes checkAccounts restart the service, in three cases: the pool is
     * shut down, it is terminated, or its active worker count exceeds three times the account
     * count plus one. Example: with 2 accounts the limit is 7, so 8 active workers fails. Every
     * other mismatch is only logged.
     */
    private boolean checkPool() {
        if (this.pool.isShutdown()) {
            Logger.warn(LOG_TAG, "pool shutdown");
            return false;
        } else if (this.pool.isTerminated()) {
            Log.w(LOG_TAG, "pool termianted");
            return false;
        } else {
            int poolCount = this.pool.getActiveCount();
            long accounts = AccountCounter.countAccounts(this.context);
            if (poolCount > accounts) {
                Log.i(LOG_TAG, "active count is greater than account count: (" + poolCount + ", " + accounts + ")");
                // Cancelled threads may still occupy pool workers, so they are subtracted before
                // the comparison with the account count.
                int activeCount = poolCount - countStopped();
                if (activeCount != accounts) {
                    Logger.warn(LOG_TAG, "active thread count exceeds account count");
                } else {
                    Log.i(LOG_TAG, "active count correct -- Cancelled threads exist");
                }
                if (poolCount > (3 * accounts) + 1) {
                    Logger.error(LOG_TAG, "active thread count high");
                    return false;
                }
            } else if (poolCount < accounts) {
                Log.i(LOG_TAG, "Not all accounts running");
            } else {
                Log.i(LOG_TAG, "All accounts running");
            }
            // Compares pool activity with this monitor's own list. A disagreement here is logged
            // but never fails the check.
            int threadCount = this.accountThreads.size();
            if (poolCount > threadCount) {
                Log.w(LOG_TAG, "pool active count is greater than the recorded active count: (" + poolCount + ", " + threadCount + ")");
            } else if (poolCount < threadCount) {
                Logger.error(LOG_TAG, "Tracked account not completed");
                Log.w(LOG_TAG, "pool active count is less than the recorded active count: (" + poolCount + ", " + threadCount + ")");
            } else {
                Log.i(LOG_TAG, "pool is consistent: (" + poolCount + ", " + threadCount + ")");
            }
            return true;
        }
    }

    private synchronized int countStopped() {
        int stopped = 0;
        for (Iterator iterator = this.accountThreads.iterator(); iterator.hasNext(); ) {
            if (((AccountThread) iterator.next()).isCancelled()) {
                stopped = stopped + 1;
            }
        }
        return stopped;
    }

    /**
     * Resets each account's stored last scan time to 0 through AlarmScheduler before cancelling
     * its thread. It then empties the list so none of those threads is tracked further.
     */
    public synchronized void stopAll() {
        for (Iterator iterator = this.accountThreads.iterator(); iterator.hasNext(); ) {
            AccountThread thread = (AccountThread) iterator.next();
            int accountId = thread.getAccountId();
            AlarmScheduler.updateLastScanTime(this.context, accountId, 0);
            thread.cancel();
        }
        this.accountThreads.clear();
    }

    public synchronized void addThread(AccountThread thread) {
        this.accountThreads.add(thread);
    }

    /**
     * Returns true only for a registered thread that has not been cancelled. An unknown account id
     * or a cancelled thread gives false.
     */
    public boolean isScanning(int accountId) {
        AccountThread thread = findThread(accountId);
        if (thread == null) {
            return false;
        }
        if (thread.isCancelled()) {
            Log.i(LOG_TAG, "isScanning(): true");
            return false;
        }
        Log.i(LOG_TAG, "isScanning(): thread stopped; false");
        return true;
    }

    public synchronized void removeThread(AccountThread thread) {
        this.accountThreads.remove(thread);
    }

    /**
     * True as soon as any registered thread is not cancelled; an empty list gives false.
     */
    public synchronized boolean hasIdleThread() {
        for (Iterator iterator = this.accountThreads.iterator(); iterator.hasNext(); ) {
            if (!((AccountThread) iterator.next()).isCancelled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when a monitor thread already exists. The new thread is a daemon, so it does
     * not keep the process alive on its own.
     */
    public void start() {
        if (this.monitorThread != null) {
            Log.w(LOG_TAG, "monitor thread already running");
            return;
        }
        this.monitorThread = new Thread(this);
        this.monitorThread.setDaemon(true);
        this.monitorThread.start();
    }

    public void stop() {
        this.running = false;
    }

    /**
     * A cancelled stale thread and a service restart both set fail, and a single start broadcast
     * follows so that account threads can be launched again. An exception from one thread's check
     * is printed, and the loop moves on to the next thread.
     */
    public synchronized void checkAccounts() {
        boolean fail = false;
        if (checkPool()) {
            synchronized (this) {
                for (Iterator iterator = this.accountThreads.iterator(); iterator.hasNext(); ) {
                    AccountThread thread = (AccountThread) iterator.next();
                    try {
                        if (!isFresh(thread)) {
                            Logger.warn(LOG_TAG, "Reseting account thread: " + thread.getDescription());
                            thread.cancel();
                            fail = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.warn(LOG_TAG, "Reseting account service");
            Log.w(LOG_TAG, "Service not within normal parameters -- restarting it to clear any problems");
            // The restart is delegated to the ServiceRestarter passed to the constructor; the
            // tracked account threads are not touched on this path.
            this.restarter.restart();
            fail = true;
        }
        if (fail) {
            Intent intent = new Intent();
            intent.setAction(AppConfig.startIntent);
            this.context.sendBroadcast(intent);
        }
    }

    @Override
    public void run() {
        // Any exception, including an InterruptedException from sleep, ends the loop. finally then
        // clears monitorThread so that start can launch a new one.
        try {
            while (this.running) {
                String status = String.format(Locale.getDefault(),"[monitor] [pool: %d, core pool: %d, max pool: %d] Active: %d, Completed: %d, Task: %d, isShutdown: %s, isTerminated: %s",
                                this.pool.getPoolSize(), this.pool.getCorePoolSize(), this.pool.getMaximumPoolSize(),
                                this.pool.getActiveCount(), this.pool.getCompletedTaskCount(), this.pool.getTaskCount(),
                                this.pool.isShutdown(), this.pool.isTerminated()
                );
                Log.i(LOG_TAG, status);
                checkAccounts();
                // Thirty minutes between checks.
                Thread.sleep(1800000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.monitorThread = null;
        }
        Log.i(LOG_TAG, "run complete");
    }
}
