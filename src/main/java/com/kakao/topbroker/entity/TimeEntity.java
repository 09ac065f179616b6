/*
 * Holds a countdown in seconds that can only go down, stops at zero, and is rendered as
 * zero-padded minutes and seconds.
 */
package com.kakao.topbroker.entity;

public class TimeEntity {
    private String timeFormate = "mm:ss";//时间格式
    private String time = "00:00";//时间字串
    private int countTime;//初始总时间：秒
	
	public TimeEntity(int countTime) {
		this.countTime = countTime;
	}

	public void minus(int minus) {
		this.countTime -= minus;
		if (countTime <= 0)
			countTime = 0;
	}

    /**
     * For example, 125 seconds gives 2 minutes and 5 seconds, shown as "02:05". A count of 6000 or
     * more prints minutes with three or more digits.
     */
    public String getTime(){
        int mins = countTime / 60;
        int secs = countTime - mins * 60;
        return (mins < 10 ? "0" + mins : "" + mins) + ":"
        		+ (secs < 10 ? "0" + secs : "" + secs);
    }
    
	public int getCountTime() {
    	return countTime;
    }    
}
