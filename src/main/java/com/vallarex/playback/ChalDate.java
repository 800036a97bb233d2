/*
 * Holds one playback day: a date string used as button text and a weekday id, which WeekAdapter
 * maps from 0 (Sunday) to 6 (Saturday) to pick a background. dataOk is true only when the date is
 * non-empty.
 */
package com.vallarex.playback;

import app.detail.StringUtils;

import android.text.TextUtils;

import java.io.Serializable;

public class ChalDate implements Serializable {
	private String date;
	private int weekId;
	
	public boolean dataOk() {
		return !TextUtils.isEmpty(date);
	}
	
	public String getDate() {
		return date;
	}
	public int getWeekId() {
		return weekId;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setWeekId(int weekId) {
		this.weekId = weekId;
	}

	@Override
	public String toString() {
		return StringUtils.appendTwo(StringUtils.newBuilder("ChalDate:[weekId=").append(weekId)
				.append(", date="), date, "]");
	}
}
