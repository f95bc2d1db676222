/*
 * Stores brand and product records in a local SQLite database through Cupboard, behind a single
 * lazily built helper instance. Inserts, lookups, deletes and counts all go through the one
 * Cupboard object registered in the constructor. Row counts per type are cached in memory after
 * the first count, then kept in step by inserts and deletes made through this class. Lookups treat
 * rows flagged isRemoved as absent, and pages list only unflagged rows, newest update first, by
 * walking a sorted cursor.
 */
package com.synerel.vstv.service.database;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.QueryResultIterable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.service.database.dbmodel.BaseDBModel;
import com.synerel.vstv.service.database.dbmodel.BrandDBModel;
import com.synerel.vstv.service.database.dbmodel.ProductDBModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared single instance, created on the first getInstance call and never reset by this class.
     */
    private static DatabaseHelper instance;

    /**
     * Incremented once on every insert call and every delete call, whether or not a row was
     * written.
     */
    int writeCount = 0;

    //各类型记录数量缓存，-1表示尚未统计
    private int[] cachedCounts = new int[2];

    /**
     * Cupboard instance with both model classes registered; every database call wraps a
     * SQLiteDatabase with it.
     */
    Cupboard dao;

    private DatabaseHelper(Context context) {
        // Database file name and schema version; raising the version makes SQLiteOpenHelper call
        // onUpgrade on the next open.
        super(context, "myapp.db", null, 7);
        // Classes are registered here, before any database is opened, because onCreate and
        // onUpgrade build tables only for registered classes.
        dao = new Cupboard();
        dao.register(BrandDBModel.class);
        cachedCounts[0] = -1;
        dao.register(ProductDBModel.class);
        cachedCounts[1] = -1;
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // Builds the helper from AppInstance.appContext, so that context has to be set
                    // before the first call.
                    instance = new DatabaseHelper(AppInstance.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Maps BrandDBModel to slot 0 and any other class to slot 1 of cachedCounts, so ProductDBModel
     * lands in slot 1.
     */
    private <T> int getTypeIndex(Class<T> clz) {
        int result = 0;
        if (clz == BrandDBModel.class) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * 插入商品／品牌记录
     */
    public long insert(Object tmpModel) {
        long _id = -1;
        // Objects of any other type are not stored, and the call returns -1.
        if (tmpModel instanceof BrandDBModel || tmpModel instanceof ProductDBModel) {
            _id = dao.withDatabase(getWritableDatabase()).put(tmpModel);
            // A count that was never loaded stays -1, so the next countModels call reads the real
            // total.
            if (cachedCounts[getTypeIndex(tmpModel.getClass())] != -1) {
                cachedCounts[getTypeIndex(tmpModel.getClass())]++;
            }
        }
        writeCount++;
        return _id;
    }

    /**
     * 查询商品／品牌记录
     */
    private <T> Object queryModel(long _id, Class<T> clz) {
        Object tmpResult = dao.withDatabase(getReadableDatabase()).get(clz, _id);
        //如果对象不为空，但是数据库中的值为删除值(isRemoved = 1),认为无缓存，返回null
        if (tmpResult != null && ((BaseDBModel) tmpResult).isRemoved == 1) {
            tmpResult = null;
        }
        return tmpResult;
    }

    public synchronized Object getProduct(long _id) {
        return queryModel(_id, ProductDBModel.class);
    }

    public Object getBrand(long _id) {
        return queryModel(_id, BrandDBModel.class);
    }

    /**
     * 删除商品／品牌记录
     */
    private <T> void removeModel(long _id, Class<T> clz) {
        // The cached count is lowered only when the delete removed a row with this _id.
        writeCount++;
        if (dao.withDatabase(getWritableDatabase()).delete(clz, _id)
                && cachedCounts[getTypeIndex(clz)] != -1) {
            cachedCounts[getTypeIndex(clz)]--;
        }
    }

    public void deleteProduct(long _id) {
        removeModel(_id, ProductDBModel.class);
    }

    public void deleteBrand(long _id) {
        removeModel(_id, BrandDBModel.class);
    }

    public int getProductCount() {
        return countModels(ProductDBModel.class);
    }

    public int getBrandCount() {
        return countModels(BrandDBModel.class);
    }

    /**
     * 统计商品／品牌记录数量
     */
    private <T> int countModels(Class<T> clz) {
        // Once set, the cached value is returned without touching the database. A failed count
        // is not stored.
        if (cachedCounts[getTypeIndex(clz)] != -1) {
            return cachedCounts[getTypeIndex(clz)];
        } else {
            try {
                // Loads every row of the type, with no isRemoved filter, and uses the list size as
                // the count.
                List list = dao.withDatabase(getReadableDatabase()).query(clz)
                        .list();
                if (list != null) {
                    cachedCounts[getTypeIndex(clz)] = list.size();
                } else {
                    cachedCounts[getTypeIndex(clz)] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed count returns 0 without caching it, so the next call queries again.
                return 0;
            }
            return cachedCounts[getTypeIndex(clz)];
        }
    }

    public <T> List<T> getPage(Class<T> clz, int pageIndex, int pageSize) {
        List<T> resultList = new ArrayList<>();
        // Skips the query when the page starts at or past the row count; for example, 3 rows with
        // pageSize 10 give an empty list for pageIndex 1, since 10 >= 3.
        if (pageIndex * pageSize >= countModels(clz)) {
            return resultList;
        }
        int startIndex = pageIndex * pageSize;
        int endIndex = startIndex + pageSize;
        // Walks the cursor of unflagged rows newest first, keeping rows whose index is in
        // [startIndex, endIndex); pageIndex 2 with pageSize 10 keeps rows 20 to 29 and stops at
        // row 30.
        QueryResultIterable resultSet = dao.withDatabase(getReadableDatabase()).query(clz)
                        .withSelection("isRemoved==0", new String[0])
                        .orderBy("timeLastUpdated DESC")
                        .query();
        if (resultSet != null) {
            int i = 0;
            for (Object restaurant : resultSet) {
                if (i >= endIndex) {
                    break;
                }
                if (i >= startIndex) {
                    resultList.add((T) restaurant);
                }
                i++;
            }
            // Closes the cursor whether the loop ran out of rows or broke at endIndex.
            resultSet.close();
        }
        return resultList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates a table for each class registered in the constructor.
        dao.withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Lets Cupboard update the tables of the registered classes; the old and new version
        // numbers are not used.
        dao.withDatabase(sqLiteDatabase).upgradeTables();
    }

}
