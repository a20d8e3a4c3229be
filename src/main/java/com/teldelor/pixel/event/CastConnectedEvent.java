package com.teldelor.pixel.event;

/**
 * Event fired when we have a new ChromeCast connection.
 * 
 *
 */
public final class CastConnectedEvent {
    
}
