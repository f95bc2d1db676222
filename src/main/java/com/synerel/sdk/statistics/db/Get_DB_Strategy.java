/*
 * Queues log objects into a SQLite cache on a background thread and uploads cached rows one at a
 * time. cache() posts a CacheRunner to a shared HandlerThread, which turns the object's public
 * fields into JSON and inserts it with a retry count of 0. send() takes one row, deleting it, and
 * passes it to the uploader. On failure it reinserts the row with the count raised and the
 * uploader's extra string. The helper's methods and CacheRunner share the helper's monitor, so the
 * background insert and a caller's send/empty never interleave.
 */
package com.synerel.sdk.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.sdk.statistics.Statistics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Get_DB_Strategy implements DataStrategyImpl {
    private LogDataHelper helper;
    /** 上传接口 */
    private Statistics.IUploader uploader;
    /** 统计线程及消息 */
    private HandlerThread record_th;
    private static final String RECORD = "vip_statistics_record";
    private Handler handler;

    /**
     * Uses Statistics.AqueryGet as the uploader.
     */
    public Get_DB_Strategy(Context context) {
        this(context, new Statistics.AqueryGet(context));
    }

    public Get_DB_Strategy(Context context, Statistics.IUploader uploader) {
        this.uploader = uploader;
        // Reuses the running recorder thread if one exists, so several strategies post to the same
        // thread.
        this.record_th = initRecorder();
        // HandlerThread.getLooper blocks until the thread has prepared its looper, so the handler
        // is usable as soon as the constructor returns.
        this.handler = new Handler(record_th.getLooper());
        this.helper = new LogDataHelper(context);
    }

    private HandlerThread initRecorder() {
        // Scans every live thread for a HandlerThread with the RECORD name; only when none is
        // found is a new one started.
        Set<Thread> set = Thread.getAllStackTraces().keySet();
        Iterator<Thread> iterator = set.iterator();
        HandlerThread handler = null;
        while (iterator.hasNext()) {
            Thread thread = iterator.next();

            if (thread instanceof HandlerThread) {
                if (RECORD.equals(thread.getName())) {
                    handler = (HandlerThread) thread;
                    break;
                }
            }
        }
        if (handler == null) {
            handler = new HandlerThread(RECORD);
            handler.start();
        }
        return handler;
    }

    @Override
	public void cache(Object cache) {
        // Returns at once; serialization and the insert run on the recorder thread, and any
        // exception there is swallowed.
        handler.post(new CacheRunner(helper, cache));
    }

    @Override
	public void save() {
        // SQLiteOpenHelper reopens the database on the next getReadableDatabase call, so the
        // strategy still works after this.
        helper.close();
    }

    @Override
	public void send() {
        // Runs on the caller's thread, and get() has already deleted the row, so the row is lost
        // unless the failure branch below reinserts it.
        LogDatas datas = helper.get();
        if (datas != null && datas.data != null) {
            boolean status = false;
            String response = null;
            try {
                // A non-String upload result throws ClassCastException and is treated as a failed
                // upload.
                response = (String) uploader.upload(datas);
                status = uploader.status(response);
            } catch (Exception e) {
                status = false;
            }
            String extra = "";
            try {
                // Read even when the upload threw, in which case response is still null.
                extra = uploader.extra(response);
            } catch (Exception e) {
            }
            // Example: a row with times 2 that fails comes back with times 3 and a new id, placing
            // it later in the trim order used by record().
            if (!status) {
                datas.times++;
                helper.record(datas.data, datas.times, extra);
            }
        }
    }

    @Override
	public boolean empty() {
        return helper.empty();
    }

    private static class CacheRunner implements Runnable {

        private Object log;
        private LogDataHelper helper;

        public CacheRunner(LogDataHelper helper, Object log) {
            this.log = log;
            this.helper = helper;
        }

        @Override
        public void run() {
            // Holds the same monitor as LogDataHelper's synchronized methods for both
            // serialization and insert.
            synchronized (helper) {
                try {
                    String data = getLogJson(log);
                    helper.record(data, 0, null);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Only public fields, including inherited public ones, are read, and null values are
         * skipped. Example: public int a = 5 and public String b = null give {"a":5}.
         */
        private String getLogJson(Object log) throws IllegalAccessException, NoSuchFieldException, JSONException {
            JSONObject obj = new JSONObject();
            Class<?> clazz = log.getClass();
            Field[] fs = clazz.getFields();

            for (Field f : fs) {
                String name = f.getName();
                Field temp = clazz.getField(name);
                Object field = temp.get(log);
                if (field != null) {
                    // Integer and Long are re-parsed from their text, keeping the same numeric
                    // value; any other type goes to JSONObject.put as is.
                    if (field instanceof Integer) {
                        obj.put(name, Integer.parseInt(field.toString()));
                    } else if (field instanceof String) {
                        obj.put(name, (String) field);
                    } else if (field instanceof Long) {
                        obj.put(name, Long.parseLong(field.toString()));
                    } else {
                        obj.put(name, field);
                    }
                }
            }

            return obj.toString();
        }
    }

    /**
     * data: 日志数据<br>
     * extra: 返回值<br>
     * times: 上传次数
     */
    public static class LogDatas {
        public String extra;
        public String data;
        public int times = 0;
    }

    /**
     * 日志缓存数据库Helper
     */
    private static class LogDataHelper extends SQLiteOpenHelper {
        private Context context;
        private static final String DB = "logcache";
        private static final String TAB = "cache";
        private static final String ID = "id";
        private static final String DATA = "data";
        private static final String EXTRA = "extra";
        private static final String TIMES = "times";
        private static final int VERSION = 1;
        /**
         * Used by onCreate to delete a file named with this prefix plus the package name from the
         * app's files directory.
         */
        private static final String OLDER_PATH = "/vip_statistics_log_";
        /** 最大缓存数量 */
        private static final int MAX_SIZE = 1000;

        public LogDataHelper(Context context) {
            super(context, DB, null, VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createSql = "create table if not exists " +
                    TAB + " (" +
                    ID + " integer primary key autoincrement, " +
                    TIMES + " integer, " +
                    EXTRA + " text, " +
                    DATA + " text);";
            db.execSQL(createSql);

            // Runs only when the database is first created, so the file is checked once per fresh
            // database.
            File file = new File(context.getFilesDir().getAbsolutePath() + OLDER_PATH + context.getPackageName());
            if (file.exists()) {
                file.delete();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every cached row; the recreated table gives times a default of 0.
            db.execSQL("drop table if exists " + TAB);
            String createSql = "create table if not exists " +
                    TAB + " (" +
                    ID + " integer primary key autoincrement, " +
                    TIMES + " integer default 0, " +
                    EXTRA + " text, " +
                    DATA + " text);";
            db.execSQL(createSql);
        }

        public synchronized void record(String data, int times, String extra) {
            try {
                SQLiteDatabase db = getReadableDatabase();
                // Keeps the first MAX_SIZE rows ordered by fewest retries, then newest id, and
                // deletes up to 10 beyond them. Example: with 1005 rows, the 5 most-retried
                // (oldest first among ties) are removed before the insert, leaving 1001.
                String sql = "DELETE FROM " + TAB + " WHERE " + ID + " IN (SELECT "
                        + ID + " FROM " + TAB + " ORDER BY " + TIMES + " ASC,"
                        + ID + " DESC" + " LIMIT " + MAX_SIZE + ",10)";
                db.execSQL(sql);

                ContentValues values = new ContentValues();
                // Null data and extra are stored as empty strings, never SQL NULL.
                values.put(DATA, data == null ? "" : data);
                values.put(EXTRA, extra == null ? "" : extra);
                values.put(TIMES, times);
                db.insert(TAB, null, values);
            } catch (Exception e) {
            }
        }

        public synchronized boolean empty() {
            boolean empty = true;
            try {
                SQLiteDatabase db = getReadableDatabase();
                // Limit 1 is enough to test for any row; if the query throws, the method still
                // reports empty.
                Cursor c = db.query(TAB, new String[]{ID}, null, null, null, null, null, "1");
                if (c == null || !c.moveToFirst()) {
                    empty = true;
                } else {
                    empty = false;
                }
                c.close();
            } catch (Exception e) {
            }

            return empty;
        }



        public synchronized LogDatas get() {
            LogDatas datas = null;
            try {
                SQLiteDatabase db = getReadableDatabase();
                // Without ORDER BY, SQLite chooses which row comes first; the oldest is not
                // guaranteed.
                Cursor c = db.query(TAB, new String[]{ID, TIMES, DATA, EXTRA}, null, null, null, null, null, "1");
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(ID));
                    int times = c.getInt(c.getColumnIndex(TIMES));
                    String data = c.getString(c.getColumnIndex(DATA));
                    String extra = c.getString(c.getColumnIndex(EXTRA));
                    // The row is removed before it is returned; if nothing was deleted, null is
                    // returned instead of the read values.
                    int rep = db.delete(TAB, ID + " = ?", new String[]{String.valueOf(id)});
                    if (rep != 0) {
                        datas = new LogDatas();
                        datas.data = data;
                        datas.extra = extra;
                        datas.times = times;
                    } else {
                        datas = null;
                    }
                } else {
                    datas = null;
                }
                c.close();
            } catch (Exception e) {
            }
            return datas;
        }

        @Override
        public synchronized void close() {
            super.close();
        }
    }

}
