package com.obdera.chinalawedu.pad.player.ui;

import com.obdera.chinalawedu.pad.player.adapter.ItemActionListener;
import com.obdera.chinalawedu.pad.player.model.Note;

final class NoteActionListener implements ItemActionListener {
	final Player player;

	NoteActionListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onFirstAction(int i) {
		this.player.noteManager.selectNote(i);
		this.player.showDeleteDialog("是否要删除该笔记？");
	}

	@Override
	public final void onSecondAction(int i) {
		try {
			Note note = this.player.noteManager.getNote(i);
			if (note != null) {
				String nodeId = note.getNodeId();
				// Node time is in seconds, so 12 becomes 12000 ms for seekTo. A negative result
				// skips the seek. Any exception is printed, and the position stays as it was.
				int sec = this.player.timeNodeManager.getNodeTime(nodeId) * 1000;
				if ((nodeId != null) && (sec >= 0)) {
					this.player.videoView.seekTo(sec);
					this.player.setPlayPosition(sec);
					this.player.highlightNode(nodeId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onThirdAction(int i) {
		Note note = this.player.noteManager.getNote(i);
		if (note != null) {
			note.getNodeId();
			// Loads the note with the cursor at its end and enters edit mode, so the next save
			// targets this node.
			this.player.noteInput.setText(note.getContent());
			this.player.noteInput.setSelection(this.player.noteInput.getText().length());
			this.player.noteNodeId = note.getNodeId();
			this.player.editingNote = true;
		}
	}
}
