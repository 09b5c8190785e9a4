/*
 * Hands out two shared executors: a cached multi-thread pool and a single-thread pool. Each is
 * created lazily and recreated if it has been shut down. All threads come from one factory that
 * numbers them and marks them daemon.
 */
package com.syvovio.acsmart.air.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池.
 */
public class AppThreadPool {

	private static ExecutorService mCachedPool;
	private static ExecutorService mSinglePool;
	private static final AtomicInteger mCount = new AtomicInteger();

	/**
	 * @param isMulity true: 共享的多线程池; false: 共享的单线程池(任务按提交顺序执行)
	 */
	public static synchronized ExecutorService getTheadPool(boolean isMulity) {
		if (isMulity) {
			if (mCachedPool == null || mCachedPool.isShutdown()) {
				mCachedPool = Executors.newCachedThreadPool(FACTORY);
			}
			return mCachedPool;
		}
		if (mSinglePool == null || mSinglePool.isShutdown()) {
			mSinglePool = Executors.newSingleThreadExecutor(FACTORY);
		}
		return mSinglePool;
	}

	private static final ThreadFactory FACTORY = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// The counter is shared by both pools, so thread names run AppThreadPool-1, -2, and so
			// on across them.
			Thread t = new Thread(r, "AppThreadPool-" + mCount.incrementAndGet());
			// 不阻止进程退出
			t.setDaemon(true);
			return t;
		}
	};
}
