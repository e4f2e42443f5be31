/*
 * Carries a sync outcome flag from SyncTask to EventBus subscribers.
 */
package com.zalnoza.cursodeingles.app.sync;

public class SyncEvent {
    public Boolean success = false;
    public SyncEvent(Boolean success) {
        this.success = success;
    }
}
