/*
 * A delayed retry that re-issues the callback's sync request, but only while the callback's key is
 * still the controller's current key.
 */
package com.synerel.vstv.service;

final class RetrySyncRunnable implements Runnable {
	final SyncResponseCallback owner;

	RetrySyncRunnable(SyncResponseCallback owner) {
		this.owner = owner;
	}

	public void run() {
		if (!owner.owner.isStaleKey(owner.syncKey, owner.extra)) {
			owner.owner.doSync(owner.connectionKey, owner.extra);
		}
	}
}
