/*
 * Event holding a single long ID, set once in the constructor and never changed.
 */
package com.teldelor.pixel.event;

/**
 * Event carrying an ID.
 * 
 */
public class IdEvent {
    
    private long id;

    public IdEvent(final long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }
}
