/*
 * Marker event class with no fields; subscribers can match only on its type.
 */
package com.teldelor.pixel.event;

public final class ResetEvent {
    
}
