/*
 * On click, passes the group's first course class id, chapter title and class name to
 * MySubjectActivity.saveAndOpenMain. Only the first slot is read, and the adapter's context must
 * be a MySubjectActivity.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.CourseGroup;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

final class SubjectItemClickListener implements View.OnClickListener {

    private final CourseGroup item;
    final SubjectListAdapter owner;

    SubjectItemClickListener(SubjectListAdapter subject,
            CourseGroup item) {
        this.owner = subject;
        this.item = item;
    }

    public final void onClick(View view) {
        ((MySubjectActivity) owner.context).saveAndOpenMain(this.item.getFirst()
                .getClassId(), this.item.getFirst().getChapterTitle(), this.item
                .getFirst().getClassName());
    }
}
