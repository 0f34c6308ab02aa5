/*
 * Click listener that opens TouchActivity for one local image file, passing the path built by
 * AnswerImageGetter as the "path" extra and starting the activity through the adapter's context.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.faq.ui.TouchActivity;

final class AnswerImageClickListener implements View.OnClickListener {

    final AnswerImageGetter owner;
    private final String imagePath;

    AnswerImageClickListener(AnswerImageGetter imageGetter, String path) {
        owner = imageGetter;
        imagePath = path;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(owner.adapter.context, TouchActivity.class);
        intent.putExtra("path", imagePath);
        owner.adapter.context.startActivity(intent);
    }
}
