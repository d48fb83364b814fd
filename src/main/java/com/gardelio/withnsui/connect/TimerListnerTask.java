/*
 * Listener with a per-tick callback and a completion callback.
 */
package com.gardelio.withnsui.connect;

public interface TimerListnerTask {
	
	void TimerChanged(String seconds);

	void TimerCompleted();

}
