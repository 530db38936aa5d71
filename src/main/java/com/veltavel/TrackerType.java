/*
 * Enumerates two kinds of tracker, an app tracker and a global tracker.
 */
package com.veltavel;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
}
