/*
 * Creates each pool thread at Thread.MIN_PRIORITY so that queued background work yields the CPU to
 * higher-priority threads.
 */
package com.selrenix.shop.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * 线程池工具:最低优先级
 */
public class MinPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		// Priority 1.
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}

}
