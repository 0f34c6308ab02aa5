/*
 * Keeps notes in the local table cware_user_note, where a note is identified by the four values
 * CwareID, VideoID, NodeID and UserID. saveNote first runs exists with those four values, then
 * issues either an update of title and content or an insert of all six columns. queryNotes reads
 * back every note for one courseware, video and user. Every method prints and swallows database
 * exceptions; queryNotes alone reports failure, by returning null.
 */
package com.obdera.chinalawedu.pad.player.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.player.model.Note;

import java.util.ArrayList;

/**
 * 笔记数据操作类，它于data层，作为数据读写中介。
 * 操作本地数据库
 */

public final class NoteDao {
    /**
     * Taken once in the constructor from CacheDatabase and used by every query here; no method in
     * this class opens or closes it.
     */
    private SQLiteDatabase db;

    public NoteDao() {
        db = CacheDatabase.getDatabase();
    }


    /**
     * 判断即将插入的笔记对象在DB中是否已经存在，如果存在，则为更新操作，否则为插入操作。
     */
    private boolean exists(Note noteObj) {
        Cursor cursor;
        try {
            // Any matching row counts as existing, so a duplicate key pair in the table still
            // yields true.
            cursor = db.rawQuery(
                    "select * from cware_user_note " +
                            "where CwareID=? and VideoID =? " +
                            "and NodeID=? and UserID = ?", new String[]{
                    noteObj.getCwareId(), noteObj.getVideoId(),
                    noteObj.getNodeId(), noteObj.getUserId()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed query lands here too, so saveNote then takes the insert branch.
        return false;
    }


    /**
     * 查询笔记
     *
     * @return ArrayList
     */
    public final ArrayList queryNotes(String cwareId, String videoId, String userId) {
        Cursor cursor;
        try {
            cursor = db.rawQuery(
                    "select CwareID,VideoID,UserID,NodeID,title,content "
                            + "from cware_user_note "
                            + "where CwareID=? and VideoID =? and UserID = ? "
                            + "order by NodeID asc", new String[]{cwareId, videoId, userId});
            // No matching rows give an empty list, not null; null is reserved for an exception
            // while querying or reading.
            ArrayList noteList = new ArrayList();
            while ((cursor.moveToNext())) {
                Note note = new Note();
                // Columns are looked up by name, so each name must stay in the select list above
                // or getColumnIndex returns -1.
                note.setCwareId(cursor.getString(cursor.getColumnIndex("CwareID")));
                note.setVideoId(cursor.getString(cursor.getColumnIndex("VideoID")));
                note.setUserId(cursor.getString(cursor.getColumnIndex("UserID")));
                note.setNodeId(cursor.getString(cursor.getColumnIndex("NodeID")));
                note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                note.setContent(cursor.getString(cursor.getColumnIndex("content")));
                noteList.add(note);
            }
            cursor.close();
            return noteList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存一条笔记，已存在则更新
     */
    public final void saveNote(Note noteObj) {
        String updateSql = "update cware_user_note set title =?,content=?"
                + " where CwareID = ? and VideoID=? and NodeID=? and UserID=?";
        String insertSql = "insert into cware_user_note"
                + "(CwareID,VideoID,NodeID,UserID,title,content) "
                + " values (?,?,?,?,?,?)";
        // The update only rewrites title and content; the four key columns stay as they were.
        if (exists(noteObj)) {
            try {
                // Argument order follows the placeholders: title and content first, then the four
                // key values in where-clause order.
                db.execSQL(updateSql, new String[]{
                        noteObj.getTitle(),
                        noteObj.getContent(),
                        noteObj.getCwareId(),
                        noteObj.getVideoId(),
                        noteObj.getNodeId(),
                        noteObj.getUserId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                db.execSQL(insertSql, new String[]{
                        noteObj.getCwareId(),
                        noteObj.getVideoId(),
                        noteObj.getNodeId(),
                        noteObj.getUserId(),
                        noteObj.getTitle(),
                        noteObj.getContent()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 保存多个Notes
     */
    public final void saveNotes(ArrayList noteList) {
        // A null list is ignored; each element is cast to Note, so any other element type throws
        // ClassCastException and stops the remaining saves.
        if (null != noteList) {
            for (int i = 0; i < noteList.size(); i++) {
                Note noteObj = (Note) noteList.get(i);
                // Each note is written on its own; a database error in one write is printed inside
                // saveNote and the loop goes on.
                saveNote(noteObj);
            }
        }
    }


    /**
     * 删除指定笔记
     */
    public final void deleteNote(Note noteObj) {
        // Removes every row matching all four values; when none match, nothing changes and no
        // error is raised.
        String deleteSql = "delete from cware_user_note where "
                + "CwareID = ? and VideoID=? and NodeID=? and UserID=?";
        try {
            db.execSQL(deleteSql, new String[]{
                    noteObj.getCwareId(),
                    noteObj.getVideoId(),
                    noteObj.getNodeId(),
                    noteObj.getUserId()
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
