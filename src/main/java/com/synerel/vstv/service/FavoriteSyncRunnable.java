/*
 * A background task that logs how many products and brands are stored, then tells the given
 * service a sync has started and removes expired favorites.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.utils.Logger;

final class FavoriteSyncRunnable implements Runnable {
	final FavoriteSyncService syncService;

	FavoriteSyncRunnable(FavoriteSyncService syncService) {
		this.syncService = syncService;
	}

	public void run() {
		try {
			int productCount = DatabaseHelper.getInstance()
					.getProductCount();
			int brandCount = DatabaseHelper.getInstance().getBrandCount();
			Logger.debug(String.format(
					"favorite info, product = %d, brand = %d", productCount,
					brandCount));

			syncService.onSyncStart();
			syncService.removeExpiredFavorites();

			Logger.debug("FavoriteSyncService done");
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a failing step still reaches the flag reset
			// below.
			e.printStackTrace();
		}

		// This runs after the try block, so the syncing flag is cleared whether the steps
		// succeeded or threw.
		FavoriteSyncService.isSyncing = false;
	}
}
