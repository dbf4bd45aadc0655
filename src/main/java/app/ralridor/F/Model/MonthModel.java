/*
 * Realm-persisted record for one month, keyed by _month_ID and carrying a year ID, names, a
 * number, a first-day string and task counters. The month adapter matches _month_ID against task
 * records and compares _month_name with English three-letter names. It highlights rows flagged as
 * the present month and shows the stored checked-task count beside the task total. Accessors read
 * and write the fields directly.
 */
package app.ralridor.F.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MonthModel extends RealmObject {

    /**
     * Primary key: Realm does not allow two stored records with the same ID, and task records
     * refer to the month by this value.
     */
    @PrimaryKey
    private int _month_ID;
    private int _month_yearID;
    private String _month_yearMonth;
    /**
     * Expected to be one of the twelve English abbreviations Jan to Dec, because the adapter
     * compares it with those literals to pick the localized name.
     */
    private String _month_name;
    private int _month_number;
    private boolean _month_presentMonth;
    /**
     * Shown as the numerator of the adapter's checked/total label. It is a stored number and is
     * not counted from the tasks.
     */
    private int _month_monthTaskCheckedCount;
    private String _month_firstDayOfMonth;
    private int _month_monthTaskLastPosition;

    public MonthModel(int _month_ID, int _month_yearID, String _month_yearMonth, String _month_name, int _month_number, boolean _month_presentMonth, int _month_monthTaskCheckedCount, String _month_firstDayOfMonth, int _month_monthTaskLastPosition) {
        this._month_ID = _month_ID;
        this._month_yearID = _month_yearID;
        this._month_yearMonth = _month_yearMonth;
        this._month_name = _month_name;
        this._month_number = _month_number;
        this._month_presentMonth = _month_presentMonth;
        this._month_monthTaskCheckedCount = _month_monthTaskCheckedCount;
        this._month_firstDayOfMonth = _month_firstDayOfMonth;
        this._month_monthTaskLastPosition = _month_monthTaskLastPosition;
    }

    /**
     * Realm needs this public no-argument constructor to create instances when reading records.
     */
    public MonthModel() {
    }

    public int get_month_ID() {
        return _month_ID;
    }

    public void set_month_ID(int _month_ID) {
        this._month_ID = _month_ID;
    }

    public int get_month_yearID() {
        return _month_yearID;
    }

    public void set_month_yearID(int _month_yearID) {
        this._month_yearID = _month_yearID;
    }

    public String get_month_yearMonth() {
        return _month_yearMonth;
    }

    public void set_month_yearMonth(String _month_yearMonth) {
        this._month_yearMonth = _month_yearMonth;
    }

    public String get_month_name() {
        return _month_name;
    }

    public void set_month_name(String _month_name) {
        this._month_name = _month_name;
    }

    public int get_month_number() {
        return _month_number;
    }

    public void set_month_number(int _month_number) {
        this._month_number = _month_number;
    }

    public boolean is_month_presentMonth() {
        return _month_presentMonth;
    }

    public void set_month_presentMonth(boolean _month_presentMonth) {
        this._month_presentMonth = _month_presentMonth;
    }

    public int get_month_monthTaskCheckedCount() {
        return _month_monthTaskCheckedCount;
    }

    public void set_month_monthTaskCheckedCount(int _month_monthTaskCheckedCount) {
        this._month_monthTaskCheckedCount = _month_monthTaskCheckedCount;
    }

    public String get_month_firstDayOfMonth() {
        return _month_firstDayOfMonth;
    }

    public void set_month_firstDayOfMonth(String _month_firstDayOfMonth) {
        this._month_firstDayOfMonth = _month_firstDayOfMonth;
    }

    public int get_month_monthTaskLastPosition() {
        return _month_monthTaskLastPosition;
    }

    public void set_month_monthTaskLastPosition(int _month_monthTaskLastPosition) {
        this._month_monthTaskLastPosition = _month_monthTaskLastPosition;
    }
}
