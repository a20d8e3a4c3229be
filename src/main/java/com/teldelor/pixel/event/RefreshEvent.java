package com.teldelor.pixel.event;

/**
 * Event fired to request a reload of the stitches.
 * 
 *
 */
public final class RefreshEvent {
    
}
