/*
 * SQLite store behind analytics. It has a single session row with id 1, holding user id, level,
 * VIP, current stage and counters; a table of open stages with their start times; and a table of
 * prop counts. init must run before any other method, because each one goes through the helper it
 * creates.
 */
package com.zeus.analytics.event.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.event.storage.entity.PropsRecord;
import com.zeus.analytics.event.storage.entity.SessionRecord;
import com.zeus.analytics.event.storage.entity.StageRecord;

/**
 * 统计数据的本地存储(SQLite)：会话、进行中的关卡、道具余量
 */
public class SessionStore {

    private static final String DB_NAME = "zeus_analytics.db";

    private SQLiteOpenHelper helper;

    public void init(Context context) {
        // Creating the helper does not open the database. The first getReadableDatabase or
        // getWritableDatabase call opens it and runs onCreate once for a new file.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Every write here uses id 1, so the session table holds at most one row.
                db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY, user_id TEXT, level INTEGER, vip INTEGER,"
                        + " stage_segment TEXT, stage_id INTEGER, event_times INTEGER, last_launch_time INTEGER)");
                // AUTOINCREMENT ids grow with each insert, so the highest id is the most recently
                // started stage.
                db.execSQL("CREATE TABLE stage (id INTEGER PRIMARY KEY AUTOINCREMENT, stage_segment TEXT,"
                        + " stage_id INTEGER, start_time INTEGER)");
                db.execSQL("CREATE TABLE props (props_id TEXT PRIMARY KEY, props_num INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Reads row 1 column by column in select order, and returns null when no session row exists
     * yet. The cursor is closed in finally on both paths.
     */
    public SessionRecord getRecord() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT user_id, level, vip, stage_segment, stage_id,"
                + " event_times, last_launch_time FROM session WHERE id = 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SessionRecord record = new SessionRecord();
            record.setUserId(cursor.getString(0));
            record.setLevel(cursor.getInt(1));
            record.setVip(cursor.getInt(2));
            record.setStageSegment(cursor.getString(3));
            record.setStageId(cursor.getInt(4));
            record.setEventTimes(cursor.getInt(5));
            record.setLastLaunchTime(cursor.getLong(6));
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 会话记录，没有时新建：首次启动时间为现在
     */
    public SessionRecord requireRecord() {
        // Only a new record is written here. An existing one is returned as read, so callers must
        // call update after changing it.
        SessionRecord record = getRecord();
        if (record == null) {
            record = new SessionRecord();
            record.setLastLaunchTime(System.currentTimeMillis());
            save(record);
        }
        return record;
    }

    public void save(SessionRecord record) {
        // CONFLICT_REPLACE overwrites row 1 if it exists, so save serves both for the first insert
        // and for later writes.
        helper.getWritableDatabase().insertWithOnConflict("session", null, values(record),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(SessionRecord record) {
        // When row 1 is missing this changes nothing and raises no error, which is why callers get
        // the row through requireRecord first.
        helper.getWritableDatabase().update("session", values(record), "id = 1", null);
    }

    private static ContentValues values(SessionRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("user_id", record.getUserId());
        values.put("level", record.getLevel());
        values.put("vip", record.getVip());
        values.put("stage_segment", record.getStageSegment());
        values.put("stage_id", record.getStageId());
        values.put("event_times", record.getEventTimes());
        values.put("last_launch_time", record.getLastLaunchTime());
        return values;
    }

    /**
     * 开始一个关卡，同一关卡之前的记录被替换
     */
    public void saveStage(StageRecord stage) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The new row gets a fresh, higher id, so it also becomes the latest stage for
        // getStageRecord.
        db.delete("stage", "stage_segment = ? AND stage_id = ?",
                new String[]{stage.getStageSegment(), String.valueOf(stage.getStageId())});
        ContentValues values = new ContentValues();
        values.put("stage_segment", stage.getStageSegment());
        values.put("stage_id", stage.getStageId());
        values.put("start_time", stage.getStartTime());
        // insert returns the new row id, or -1 on failure. That id is kept on the record for
        // deleteStage.
        stage.setId(db.insert("stage", null, values));
    }

    public StageRecord findStage(String stageSegment, int stageId) {
        // Matches both the name and the id; the id is bound as its string form, for example 3 as
        // "3".
        return queryStage("WHERE stage_segment = ? AND stage_id = ?",
                new String[]{stageSegment, String.valueOf(stageId)});
    }

    /**
     * @return 最近开始的关卡
     */
    public StageRecord getStageRecord() {
        return queryStage("ORDER BY id DESC LIMIT 1", null);
    }

    /**
     * where is appended as raw SQL after the table name, with values bound through args. Only the
     * first row is read, and null comes back if there is none.
     */
    private StageRecord queryStage(String where, String[] args) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id, stage_segment, stage_id, start_time FROM stage " + where, args);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StageRecord stage = new StageRecord();
            stage.setId(cursor.getLong(0));
            stage.setStageSegment(cursor.getString(1));
            stage.setStageId(cursor.getInt(2));
            stage.setStartTime(cursor.getLong(3));
            return stage;
        } finally {
            cursor.close();
        }
    }

    public void deleteStage(StageRecord stage) {
        // Deletes by row id, so the record must come from saveStage or one of this store's
        // queries.
        helper.getWritableDatabase().delete("stage", "id = ?", new String[]{String.valueOf(stage.getId())});
    }

    /**
     * Returns null when the prop has no row yet, which lets callers choose between insertProps and
     * updateProps.
     */
    public PropsRecord queryProps(String propsId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT props_num FROM props WHERE props_id = ?", new String[]{propsId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PropsRecord props = new PropsRecord();
            props.setPropsId(propsId);
            props.setPropsNum(cursor.getInt(0));
            return props;
        } finally {
            cursor.close();
        }
    }

    public void insertProps(PropsRecord props) {
        ContentValues values = new ContentValues();
        values.put("props_id", props.getPropsId());
        values.put("props_num", props.getPropsNum());
        // A plain insert. A second row with the same prop id breaks the primary key, so existing
        // props go through updateProps.
        helper.getWritableDatabase().insert("props", null, values);
    }

    public void updateProps(PropsRecord props) {
        ContentValues values = new ContentValues();
        values.put("props_num", props.getPropsNum());
        // Changes only the count; a prop id with no row updates nothing.
        helper.getWritableDatabase().update("props", values, "props_id = ?", new String[]{props.getPropsId()});
    }

    public void close() {
        helper.close();
    }
}
