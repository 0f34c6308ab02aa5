package com.obdera.chinalawedu.pad.player.playback;

import com.obdera.chinalawedu.pad.player.model.Note;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Notes plus a current note that lookups by index fall back to.
 */
public final class NoteList {
    private Note currentNote;
    private boolean changed;
    private ArrayList notes;

    /**
     * Starts with an empty list, so index checks never see null.
     */
    public NoteList() {
        if (notes == null) {
            notes = new ArrayList();
        }
    }

    /**
     * Returns the first note with this node id, or null for a null id or no match. A note with a
     * null node id throws here.
     */
    public final Note findNoteByNodeId(String nodeId) {
        if (!(notes == null || nodeId == null)) {
            Iterator it = notes.iterator();
            while (it.hasNext()) {
                Note note = (Note) it.next();
                if (note.getNodeId().equals(nodeId)) {
                    return note;
                }
            }
        }
        return null;
    }

    /**
     * Returns the held list itself, so callers' changes show in this object.
     */
    public final ArrayList getNotes() {
        return notes;
    }

    public final void selectNote(int index) {
        // Out-of-range indexes leave the current note unchanged.
        if (index >= 0 && index < notes.size()) {
            currentNote = (Note) notes.get(index);
        }
    }

    public final void setCurrentNote(Note note) {
        currentNote = note;
    }

    /**
     * Appends the note and makes it the current note, so getNote(-1) reads it back. The note goes
     * into a copy of the list, so an adapter still showing the old one is not changed under it.
     */
    public final void add(Note note) {
        notes = new ArrayList(notes);
        notes.add(note);
        currentNote = note;
    }

    /**
     * Drops the notes of the previous video; a fresh list is taken so an adapter still holding the
     * old one is not changed under it.
     */
    public final void clear() {
        notes = new ArrayList();
        currentNote = null;
        changed = false;
    }

    public final void setNotes(ArrayList notes2) {
        // A null argument keeps the previous list.
        if (notes2 != null) {
            notes = notes2;
            changed = true;
        }
    }

    public final Note getNote(int index) {
        // Any index outside 0..size-1 returns the current note instead, which may be null.
        return (index < 0 || index >= notes.size()) ? currentNote : (Note) notes.get(index);
    }

    public final boolean isLoaded() {
        return changed;
    }

    public final void clearChanged() {
        changed = false;
    }
}
