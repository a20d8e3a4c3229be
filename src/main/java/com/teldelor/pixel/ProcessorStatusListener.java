/*
 * Callback for observers of the processor service's status changes.
 */
package com.teldelor.pixel;

public interface ProcessorStatusListener {

	public void onStatusChanged(ProcessorStatus status);
}
