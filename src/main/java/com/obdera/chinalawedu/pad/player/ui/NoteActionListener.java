/*
 * Handles the three actions on a note row: delete after confirmation, jump playback to the note's
 * time node, and load the note into the editor.
 */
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
		this.player.noteList.selectNote(i);
		this.player.showDeleteDialog("是否要删除该笔记？");
	}

	@Override
	public final void onSecondAction(int i) {
		try {
			Note note = this.player.noteList.getNote(i);
			if (note != null) {
				String nodeId = note.getNodeId();
				// The node's start time is in seconds and is scaled to milliseconds, so 75 becomes
				// 75000. A negative result skips the seek, and any exception is only printed.
				int sec = this.player.timePointParser.getStartTimeOfNode(nodeId) * 1000;
				if ((nodeId != null) && (sec >= 0)) {
					this.player.mediaPlayer.seekTo(sec);
					this.player.playbackController.setPosition(sec);
					// The media player, the controller position and both papers move to the same
					// node.
					this.player.syncPapers(nodeId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onThirdAction(int i) {
		Note note = this.player.noteList.getNote(i);
		if (note != null) {
			note.getNodeId();
			this.player.noteEditText.setText(note.getContent());
			this.player.noteEditText.setSelection(this.player.noteEditText.getText().length());
			this.player.currentNodeId = note.getNodeId();
			// PlayerHandler clears both currentNodeId and this flag after a note submission
			// succeeds.
			this.player.skipNodeLookup = true;
		}
	}
}
