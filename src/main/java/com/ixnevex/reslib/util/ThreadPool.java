/*
 * Wraps a fixed pool of five worker threads. Tasks beyond five wait in the executor's queue. After
 * shutDown, submit is rejected with a RejectedExecutionException.
 */
package com.ixnevex.reslib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定大小的线程池：提交任务、关闭后等待全部结束
 */
public class ThreadPool {

    static final int POOL_SIZE = 5;

    protected ExecutorService executor;

    public ThreadPool() {
        executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }

    /**
     * 不再接受新任务，已提交的任务继续执行
     */
    public void shutDown() {
        executor.shutdown();
    }

    /**
     * shutDown 之后全部任务执行完毕时为 true
     */
    public boolean isTerminated() {
        return executor.isTerminated();
    }
}
