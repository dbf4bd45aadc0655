/*
 * Realm record for one book note: its text plus per-note display state, keyed by an integer ID.
 * The list fragment sorts notes by _bookNote_position and renumbers that field to 0..n-1 during a
 * drag. The fragment creates new notes with HTML-encoded empty text, an image last position of 0,
 * image visibility true and a scroll bar position of 0.
 */
package app.ralridor.H.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookNoteModel extends RealmObject {

    /**
     * New IDs are the current maximum plus one, or 0 for the first note.
     */
    @PrimaryKey
    private int _bookNote_ID;

    /**
     * Ordering key for the list, read in ascending order; a new note takes the current maximum
     * plus one, and a drag renumbers all notes to consecutive values from 0.
     */
    private int _bookNote_position;

    /**
     * Stored as HTML produced by Html.toHtml when the note is created from the list.
     */
    private String _bookNote_note;

    private int _bookNote_bookNoteImageLastPosition;

    private boolean _bookNote_bookNoteImageVisible;

    private int _bookNote_bookNoteScrollBarPosition;

    /**
     * Needed by Realm to create instances when reading records.
     */
    public BookNoteModel() {
    }

    public BookNoteModel(int _bookNote_ID, int _bookNote_position, String _bookNote_note, int _bookNote_bookNoteImageLastPosition, boolean _bookNote_bookNoteImageVisible, int _bookNote_bookNoteScrollBarPosition) {
        this._bookNote_ID = _bookNote_ID;
        this._bookNote_position = _bookNote_position;
        this._bookNote_note = _bookNote_note;
        this._bookNote_bookNoteImageLastPosition = _bookNote_bookNoteImageLastPosition;
        this._bookNote_bookNoteImageVisible = _bookNote_bookNoteImageVisible;
        this._bookNote_bookNoteScrollBarPosition = _bookNote_bookNoteScrollBarPosition;
    }

    public int get_bookNote_ID() {
        return _bookNote_ID;
    }

    public void set_bookNote_ID(int _bookNote_ID) {
        this._bookNote_ID = _bookNote_ID;
    }

    public int get_bookNote_position() {
        return _bookNote_position;
    }

    public void set_bookNote_position(int _bookNote_position) {
        this._bookNote_position = _bookNote_position;
    }

    public String get_bookNote_note() {
        return _bookNote_note;
    }

    public void set_bookNote_note(String _bookNote_note) {
        this._bookNote_note = _bookNote_note;
    }

    public int get_bookNote_bookNoteImageLastPosition() {
        return _bookNote_bookNoteImageLastPosition;
    }

    public void set_bookNote_bookNoteImageLastPosition(int _bookNote_bookNoteImageLastPosition) {
        this._bookNote_bookNoteImageLastPosition = _bookNote_bookNoteImageLastPosition;
    }

    public boolean is_bookNote_bookNoteImageVisible() {
        return _bookNote_bookNoteImageVisible;
    }

    public void set_bookNote_bookNoteImageVisible(boolean _bookNote_bookNoteImageVisible) {
        this._bookNote_bookNoteImageVisible = _bookNote_bookNoteImageVisible;
    }

    public int get_bookNote_bookNoteScrollBarPosition() {
        return _bookNote_bookNoteScrollBarPosition;
    }

    public void set_bookNote_bookNoteScrollBarPosition(int _bookNote_bookNoteScrollBarPosition) {
        this._bookNote_bookNoteScrollBarPosition = _bookNote_bookNoteScrollBarPosition;
    }
}
