/*
 * Steps a RoundProgressBar from 0 up to targetProgress one unit at a time, sleeping 50 ms per step
 * on whichever thread runs it; an interrupted sleep is printed and the loop continues.
 */
package com.selrenix.shop.utils;

import com.selrenix.shop.view.RoundProgressBar;

public class ProRunnable implements Runnable {

	private RoundProgressBar loan_pro_rb;
	private int targetProgress;
	private int progress = 0;
	
	public ProRunnable(RoundProgressBar loan_pro_rb,int targetProgress) {
		this.loan_pro_rb = loan_pro_rb;
		this.targetProgress = targetProgress;
	}
	
	@Override
	public void run() {
		// progress is a field, so a second run carries on from where the last one stopped and does
		// nothing once the target is reached. A target of 80 takes about 4 s.
		while(progress < targetProgress) {
			progress++;
			loan_pro_rb.setProgress(progress,loan_pro_rb);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
