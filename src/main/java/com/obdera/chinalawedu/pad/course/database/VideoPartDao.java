/*
 * Maintains the video_part table per courseware id. deleteVideoParts removes all parts of one
 * courseware. saveVideoParts inserts parts from a list of SubjectInfo and skips any whose CwareID
 * and PartID pair already exists. Both do nothing when the courseware id is empty.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.course.playback.SubjectInfo;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoPartDao {

	private SQLiteDatabase db = CacheDatabase.getDatabase();
	
	/**
	 * 删除视频分段信息
	 * @param cwareId 课程Id
	 */
	public final void deleteVideoParts(String cwareId) {
		if (StringUtil.isNotEmpty(cwareId)) {
			try {
				db.execSQL("delete from video_part where CwareID = ?",
						new String[] { cwareId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存视频分段信息
	 * @param subjectInfos 视频分段列表
	 * @param cwareId 课程Id
	 */
	public final void saveVideoParts(ArrayList subjectInfos, String cwareId) {
		// Each SubjectInfo is stamped with cwareId as its subject id before use; its subject name
		// serves as PartID and its subject code as PartName.
		if (subjectInfos != null && StringUtil.isNotEmpty(cwareId)) {
			Iterator iterator = subjectInfos.iterator();
			while (iterator.hasNext()) {
				SubjectInfo subjectInfo = (SubjectInfo) iterator.next();
				subjectInfo.setSubjectId(cwareId);
				boolean exist = false;
				if (subjectInfo != null) {
					Cursor cursor = db
							.rawQuery(
									"select * from video_part where CwareID = ? and PartID=?",
									new String[] { subjectInfo.getSubjectId(),
											subjectInfo.getSubjectName() });
					if (cursor.getCount() > 0) {
						exist = true;
					}
					cursor.close();
				}
				if (!exist && subjectInfo != null) {
					// An insert error is printed and the loop continues with the next entry.
					try {
						db.execSQL(
								"insert into video_part (CwareID,PartID,PartName) values (?,?,?)",
								new String[] { subjectInfo.getSubjectId(),
										subjectInfo.getSubjectName(), subjectInfo.getSubjectCode() });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
