/*
 * Realm-stored record for one calendar day, keyed by an int ID, holding the date as a string and
 * an int last task position; the getters and setters only read and write these three fields.
 */
package app.ralridor.D.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DayModel extends RealmObject {
    /**
     * Realm needs this no-argument constructor to create instances itself.
     */
    public DayModel(){}

    @PrimaryKey
    private int _day_ID;
    private int _day_dayTaskLastPosition;
    private String _day_localDate;

    public DayModel(int dayID, String localDate, int dayTaskLastPosition) {
        this._day_ID = dayID;
        this._day_localDate = localDate;
        this._day_dayTaskLastPosition = dayTaskLastPosition;
    }

    public int get_day_ID() {
        return _day_ID;
    }

    public void set_day_ID(int _day_ID) {
        this._day_ID = _day_ID;
    }

    public String get_day_localDate() {
        return _day_localDate;
    }

    public void set_day_localDate(String _day_localDate) {
        this._day_localDate = _day_localDate;
    }

    public int get_day_dayTaskLastPosition() {
        return _day_dayTaskLastPosition;
    }

    public void set_day_dayTaskLastPosition(int _day_dayTaskLastPosition) {
        this._day_dayTaskLastPosition = _day_dayTaskLastPosition;
    }
}
