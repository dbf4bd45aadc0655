/*
 * Realm-persisted year record keyed by _year_ID. It holds the year number and a last-open time as
 * strings, read and written through plain accessors.
 */
package app.ralridor.F.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class YearModel extends RealmObject {
    /**
     * Primary key: Realm does not allow two stored years with the same ID.
     */
    @PrimaryKey
    private int _year_ID;
    private String _year_number;
    private String _year_lastOpenTime;

    public YearModel(int _year_ID, String _year_number, String _year_lastOpenTime) {
        this._year_ID = _year_ID;
        this._year_number = _year_number;
        this._year_lastOpenTime = _year_lastOpenTime;
    }

    /**
     * No-argument constructor that Realm uses to create instances.
     */
    public YearModel() {
    }

    public int get_year_ID() {
        return _year_ID;
    }

    public void set_year_ID(int _year_ID) {
        this._year_ID = _year_ID;
    }

    public String get_year_number() {
        return _year_number;
    }

    public void set_year_number(String _year_number) {
        this._year_number = _year_number;
    }

    public String get_year_lastOpenTime() {
        return _year_lastOpenTime;
    }

    public void set_year_lastOpenTime(String _year_lastOpenTime) {
        this._year_lastOpenTime = _year_lastOpenTime;
    }
}
