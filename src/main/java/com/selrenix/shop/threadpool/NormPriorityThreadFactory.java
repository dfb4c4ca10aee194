/*
 * Thread factory that runs each task on a new thread set to NORM_PRIORITY (5); ThreadHelp uses it
 * for the image-load pool.
 */
package com.selrenix.shop.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * 线程池工具
 * 优先级
 * 1.MAX_PRIORITY = 10;
 * 2.MIN_PRIORITY = 1;
 * 3.NORM_PRIORITY = 5;
 */
public class NormPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.NORM_PRIORITY);
		return t;
	}

}
