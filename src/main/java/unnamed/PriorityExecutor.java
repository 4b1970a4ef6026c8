/*
 * Runs Runnables on a named ThreadPoolExecutor whose work queue is a PriorityBlockingQueue ordered
 * by higher priority first, then by submission order. Each entry path wraps the command in a
 * PriorityRunnable and silently drops it when no pool is running. start builds a pool from the
 * stored PoolConfig and shutdown detaches it, so the two can alternate, and each start builds a
 * fresh pool.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("ALL")
public class PriorityExecutor implements Executor {

    private static final int DEFAULT_CORE_POOL_SIZE = 3;
    private static final int DEFAULT_MAX_POOL_SIZE = 5;
    private static final int DEFAULT_KEEP_ALIVE = 1000 * 30;
    /**
     * 11 is only the initial capacity. A PriorityBlockingQueue grows without bound, so the pool
     * does not start threads beyond coreSize.
     */
    private static final int QUEUE_CAPACITY = DEFAULT_MAX_POOL_SIZE * 2 + 1;

    /**
     * Runs each command at once on the calling thread, with no queueing or priority.
     */
    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * Shared and mutable. Constructors without a config keep this same object, and each start
     * reads its fields anew.
     */
    public static PoolConfig defaultConfig = new PoolConfig(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, DEFAULT_KEEP_ALIVE, true);

    private final PoolConfig config;
    private final String name;
    private ExecutorService executor;

    public PriorityExecutor(final String name) {
        this(name, defaultConfig);
    }

    public PriorityExecutor(final String name, final PoolConfig config) {
        this(name, config, true);
    }

    public PriorityExecutor(final String name, final PoolConfig config, boolean enabled) {
        this.name = name;
        this.config = config;
        if (enabled) {
            start();
        }
    }

    public void start() {
        synchronized (this) {
            if (executor == null || executor.isShutdown()) {
                executor = createExecutor(config);
            }
        }
    }

    /**
     * The pool is detached under the lock and shut down outside it. ThreadPoolExecutor.shutdown
     * still runs tasks already queued, while enqueue drops new ones.
     */
    public void shutdown() {
        ExecutorService old = null;
        synchronized (this) {
            if (executor != null) {
                old = executor;
                executor = null;
            }
        }
        if (old == null) return;
        if (!old.isShutdown()) {
            old.shutdown();
        }
    }

    @Override
    public void execute(final Runnable command) {
        enqueue(new PriorityRunnable(command, 0));
    }

    /**
     * Returns null when no pool is running. Otherwise the FutureTask lets the caller wait on or
     * cancel the command, which runs at priority 0.
     */
    public Future<?> submit(Runnable task) {
        Future<?> future = null;
        synchronized (this) {
            if (executor != null && !executor.isShutdown()) {
                FutureTask<Object> futureTask = new FutureTask<Object>(task, null);
                executor.execute(new PriorityRunnable(futureTask, 0));
                future = futureTask;
            }
        }
        return future;
    }

    public void executeWithPriority(final Runnable command, int priority) {
        enqueue(new PriorityRunnable(command, priority));
    }

    private void enqueue(Runnable command) {
        synchronized (this) {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(command);
            }
        }
    }

    private ExecutorService createExecutor(PoolConfig config) {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveMs, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(QUEUE_CAPACITY, queueComparator),
                new NamedThreadFactory(name),
                new ThreadPoolExecutor.DiscardPolicy()
        );
        // With allowCoreTimeout set, even core threads end after keepAliveMs idle, which is 30
        // seconds in the default config.
        configureCoreTimeout(threadPool, config.allowCoreTimeout);
        return threadPool;
    }

    private static final void configureCoreTimeout(ThreadPoolExecutor executor, boolean value) {
        // allowCoreThreadTimeOut exists from API 9; on older versions, core threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            applyCoreTimeout(executor, value);
        }
    }

    @TargetApi(9)
    private static final void applyCoreTimeout(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    /**
     * Comparator to execute queue items in priority / natural order
     */
    Comparator<Runnable> queueComparator = new Comparator<Runnable>() {
        // The cast holds because every entry path wraps commands in PriorityRunnable. As an
        // instance field, the comparator is set before any constructor body runs, so a start
        // called from the constructor already sees it.
        public int compare(Runnable d1, Runnable d2) {
            return PriorityRunnable.compareByPriority((PriorityRunnable) d1, (PriorityRunnable) d2);
        }
    };

    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(final String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Threads are named name#1, name#2 and so on, counted per factory.
            namePrefix = name + '#';
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            // A new Thread takes daemon status and priority from the thread that creates it. These
            // checks reset both, so pool threads are non-daemon and run at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    static class PriorityRunnable implements Runnable {
        private static int sequence_count = 0;

        /**
         * Each instance takes the next number from a static counter at creation, which gives the
         * first-in order used to break priority ties.
         */
        private int sequence = sequence_count++;
        private int priority;
        private Runnable r;

        public PriorityRunnable(Runnable r, int priority) {
            this.r = r;
            this.priority = priority;
        }

        @Override
        public void run() {
            if (r != null) r.run();
        }

        public final static int compareByPriority(PriorityRunnable p1, PriorityRunnable p2) {
            // Higher priority should sort to the front of the queue (closer to zero)
            if (p1.priority != p2.priority) {
                // Example: priorities 5 and 1 give 1 - 5 = -4, so the priority-5 item sorts first.
                // At equal priority, sequences 3 and 7 give -4, so the older item runs first.
                return (p2.priority - p1.priority);
            }

            // If same priority, lower sequence (added to queue first) should be run first
            return (p1.sequence - p2.sequence);
        }
    }

    public static class PoolConfig {
        public int coreSize;
        public int maxSize;
        public int keepAliveMs;
        public boolean allowCoreTimeout;

        public PoolConfig(int core, int max, int alive, boolean coreTimeout) {
            coreSize = core;
            maxSize = max;
            keepAliveMs = alive;
            allowCoreTimeout = coreTimeout;
        }
    }

}
