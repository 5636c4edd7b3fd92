package com.ixtaro.clt.utils.other;

import com.ixtaro.clt.ClearLagTimer;

public class ClearLagTimerSecondConverter {

	private ClearLagTimer main;

	public ClearLagTimerSecondConverter(ClearLagTimer main) {
		this.main = main;
	}

	/**
	 * Writes the hours, minutes and seconds that are not zero with the cached labels, joined by
	 * the splitter, so 3725 gives "1 hour, 2 minutes, 5 seconds". 0 gives "0 seconds".
	 */
	public String secondsToString(int totalSeconds) {
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		String text = "";
		if (hours != 0) {
			text = hours + " " + (hours == 1 ? main.hour : main.hours);
		}
		if (minutes != 0) {
			text += (text.isEmpty() ? "" : main.splitter) + minutes + " " + (minutes == 1 ? main.minute : main.minutes);
		}
		if (seconds != 0 || text.isEmpty()) {
			text += (text.isEmpty() ? "" : main.splitter) + seconds + " " + (seconds == 1 ? main.second : main.seconds);
		}
		return text;
	}
}
