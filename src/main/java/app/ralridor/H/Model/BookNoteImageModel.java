/*
 * Realm record for one image attached to a book note. It is keyed by its own ID and points to its
 * note through the note's integer ID rather than a Realm link; the image itself is kept as a
 * String.
 */
package app.ralridor.H.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookNoteImageModel extends RealmObject {

    @PrimaryKey
    private int _bookNoteImage_ID;

    /**
     * Holds the _bookNote_ID of the owning BookNoteModel; nothing here checks that such a note
     * exists.
     */
    private int _bookNoteImage_bookNoteID;

    private String _bookNoteImage_image;

    /**
     * Realm needs a public no-argument constructor to create instances when reading records.
     */
    public BookNoteImageModel() {
    }

    public BookNoteImageModel(int _bookNoteImage_ID, int _bookNoteImage_bookNoteID, String _bookNoteImage_image) {
        this._bookNoteImage_ID = _bookNoteImage_ID;
        this._bookNoteImage_bookNoteID = _bookNoteImage_bookNoteID;
        this._bookNoteImage_image = _bookNoteImage_image;
    }

    public int get_bookNoteImage_ID() {
        return _bookNoteImage_ID;
    }

    public void set_bookNoteImage_ID(int _bookNoteImage_ID) {
        this._bookNoteImage_ID = _bookNoteImage_ID;
    }

    public int get_bookNoteImage_bookNoteID() {
        return _bookNoteImage_bookNoteID;
    }

    public void set_bookNoteImage_bookNoteID(int _bookNoteImage_bookNoteID) {
        this._bookNoteImage_bookNoteID = _bookNoteImage_bookNoteID;
    }

    public String get_bookNoteImage_image() {
        return _bookNoteImage_image;
    }

    public void set_bookNoteImage_image(String _bookNoteImage_image) {
        this._bookNoteImage_image = _bookNoteImage_image;
    }
}
