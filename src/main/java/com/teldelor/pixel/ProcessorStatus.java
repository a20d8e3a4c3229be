/*
 * Stages the processor service reports to status listeners, ending with DESTROYING.
 */
package com.teldelor.pixel;

public enum ProcessorStatus {
	
	STARTING,
	THUMBNAILS,
	YEARS,
	MONTHS,
	DESTROYING
}
