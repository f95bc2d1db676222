/*
 * IntentService that lets only one background sync thread start at a time. Each handled intent
 * checks the static volatile isSyncing flag and, if it is clear, sets it and runs syncTask, a
 * FavoriteSyncRunnable built with this service, on a new thread. removeExpiredFavorites deletes
 * stored products and brands whose end time, in seconds, is earlier than the current server time.
 */
package com.synerel.vstv.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.service.database.dbmodel.BrandDBModel;
import com.synerel.vstv.service.database.dbmodel.ProductDBModel;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;

import java.util.List;

public class FavoriteSyncService extends IntentService {
    public FavoriteSyncService() {
        super("FavoriteSyncService");
    }

    Runnable syncTask = new FavoriteSyncRunnable(this);

    /**
     * Static, so a later service instance still sees a sync that is under way; this class only
     * ever sets it.
     */
    static volatile boolean isSyncing = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent returns at once, since the sync itself runs on its own thread rather than
        // the IntentService worker.
        if (isSyncing) {
            Logger.debug("FavoriteSyncService don't start new thread as there is one");
        } else {
            isSyncing = true;
            Logger.debug("FavoriteSyncService start");
            new Thread(syncTask).start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void onSyncStart() {

    }

    /**
     * remove products and brands that are expired
     */
    void removeExpiredFavorites() {
        // remove product if it is expired
        List<ProductDBModel> products = DatabaseHelper.getInstance().getPage(ProductDBModel.class, 0, 100);
        for (ProductDBModel p : products) {
            {
                // endTime is compared in seconds, so server milliseconds are divided by 1000:
                // 1700000000500 ms becomes 1700000000. An endTime that parses to 0 is always below
                // now, so that row is deleted.
                long pEnd = TimeUtils.parseLongOrZero(p.endTime);
                long now = TimeUtils.getServerTimeMillis() / 1000;

                if (pEnd < now) {
                    Logger.debug(String.format("fav product should be delete, product_id %d, time (%d/%d)", p._id, pEnd, now));
                    DatabaseHelper.getInstance().deleteProduct(p._id.longValue());
                }
            }
        }

        // remove brand if it is expired
        List<BrandDBModel> brands = DatabaseHelper.getInstance().getPage(BrandDBModel.class, 0, 100);
        for (BrandDBModel b : brands) {
            {
                // Same seconds-based test as for products; a brand whose endTime parses to 0 is
                // removed.
                long bEnd = TimeUtils.parseLongOrZero(b.endTime);
                long now = TimeUtils.getServerTimeMillis() / 1000;

                if (bEnd < now) {
                    Logger.debug(String.format("fav product should be delete, brand_id %d, time (%d/%d)", b._id, bEnd, now));
                    DatabaseHelper.getInstance().deleteBrand(b._id);
                }
            }
        }
    }
}
