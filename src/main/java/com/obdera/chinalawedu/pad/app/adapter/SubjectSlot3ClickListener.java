/*
 * On a click, opens a course through the MySubjectActivity held as the adapter's context. It
 * passes the class id, chapter title and class name of the group's fourth entry.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.pad.app.bean.CourseGroup;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

final class SubjectSlot3ClickListener implements OnClickListener {
	SubjectSlot3ClickListener(SubjectListAdapter subjectListAdapter,
			CourseGroup subject) {
		this.owner = subjectListAdapter;
		this.subject = subject;
	}

	private final CourseGroup subject;
	
	final SubjectListAdapter owner;

	@Override
	public final void onClick(View v) {
		MySubjectActivity activity = (MySubjectActivity) owner.context;
		// The group's fourth entry is read, not the third, and it must be non-null when the button
		// is clicked.
		activity.saveAndOpenMain(subject.getFourth().getClassId(), subject.getFourth().getChapterTitle(), subject.getFourth().getClassName());
	}

}
