/*
 * Thread factory giving each new thread Thread.MAX_PRIORITY (10), used by ThreadHelp's priority
 * pools.
 */
package com.selrenix.shop.threadpool;

import java.util.concurrent.ThreadFactory;

public class MaxPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.MAX_PRIORITY);
		return t;
	}

}
