package com.selrenix.shop.utils;

import com.selrenix.shop.view.RoundProgressBar;

public class ProRunnable implements Runnable {

	private RoundProgressBar loan_pro_rb;
	private int currentProgress;
	private int progress = 0;
	
	public ProRunnable(RoundProgressBar loan_pro_rb,int currentProgress) {
		this.loan_pro_rb = loan_pro_rb;
		this.currentProgress = currentProgress;
	}
	
	@Override
	public void run() {
		while(progress < currentProgress) {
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
