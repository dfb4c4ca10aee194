/*
 * Lazily creates five process-wide executors, one per kind of work, and submits runnables to them.
 * Each *Execute method builds its pool on first use in a check, lock, recheck block with its own
 * lock object, then keeps reusing that pool; no method here shuts a pool down. The pools differ in
 * size and thread priority, and the factory helpers wrap Executors with the Max, Norm or Min
 * priority thread factories.
 */
package com.selrenix.shop.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具
 * 优先级
 * 1.MAX_PRIORITY = 10;
 * 2.MIN_PRIORITY = 1;
 * 3.NORM_PRIORITY = 5;
 */
public class ThreadHelp {
	
	/**
	 * Each pool field has its own lock, so creating one pool never waits on another.
	 */
	private static ExecutorService normalService = null;
	private static final Object normalServiceLock = new Object();
	
	private static ExecutorService baseLogicService = null;
	private static final Object baseLogicServiceLock = new Object();
	
	private static ExecutorService otherDownloaderService = null;
	private static final Object otherDownloaderServiceLock = new Object();
	
	private static ExecutorService asyncImageLoadPoolService = null;
	private static final Object asyncImageLoadPoolServiceLock = new Object();

	private static ExecutorService dataSynchronizationService = null;
	private static final Object dataSynchronizationServiceLock = new Object();
	
	public static void normalExecute(Runnable r) {
		if (normalService == null) {
			synchronized (normalServiceLock) {
				if (normalService == null) {
					// Uses the default thread factory, so these ten threads run at normal
					// priority; a fixed pool queues extra tasks rather than adding threads.
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		normalService.execute(r);
	}

	public static void baseLogicExecute(Runnable r) {
		if (baseLogicService == null) {
			synchronized (baseLogicServiceLock) {
				if (baseLogicService == null) {
					// Ten maximum-priority threads; otherDownloader below gets five of the same
					// kind.
					baseLogicService = newMaxPriorityFixedThreadPool(10);
				}
			}
		}
		baseLogicService.execute(r);
	}
	
	public static void otherDownloaderExecute(Runnable r) {
		if (otherDownloaderService == null) {
			synchronized (otherDownloaderServiceLock) {
				if (otherDownloaderService == null) {
					otherDownloaderService = newMaxPriorityFixedThreadPool(5);
				}
			}
		}
		otherDownloaderService.execute(r);
	}
	
	public static void asyncImageLoadPoolExecute(Runnable r) {
		if (asyncImageLoadPoolService == null) {
			synchronized (asyncImageLoadPoolServiceLock) {
				if (asyncImageLoadPoolService == null) {
					asyncImageLoadPoolService = newNormPriorityFixedThreadPool(4);
				}
			}
		}
		asyncImageLoadPoolService.execute(r);
	}

	public static void dataSynchronizationExecute(Runnable r) {
		if (dataSynchronizationService == null) {
			synchronized (dataSynchronizationServiceLock) {
				if (dataSynchronizationService == null) {
					// A single thread runs these tasks one at a time, in the order they were
					// submitted.
					dataSynchronizationService = newMinPrioritySingleThreadPool();
				}
			}
		}
		dataSynchronizationService.execute(r);
	}
	
	/**
	 * Each of these helpers returns a new pool on every call, and ThreadHelp does not keep that
	 * pool.
	 */
	public static ExecutorService newMaxPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,new MaxPriorityThreadFactory());
	}

	public static ExecutorService newMinPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,new MinPriorityThreadFactory());
	}
	
	public static ExecutorService newNormPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,new NormPriorityThreadFactory());
	}
	
	public static ExecutorService newMaxPrioritySingleThreadPool() {
		return Executors.newSingleThreadExecutor(new MaxPriorityThreadFactory());
	}
	
	public static ExecutorService newMinPrioritySingleThreadPool() {
		return Executors.newSingleThreadExecutor(new MinPriorityThreadFactory());
	}
}
