/*
 * Realm-persisted task belonging to a month, keyed by _monthTask_ID. The month adapter finds a
 * month's tasks by querying _monthTask_monthID, and the number of matches is the total shown on
 * the month row. Besides the name and checked flag, it carries a position, a year ID, a picked
 * date-time string, a notification ID and a file string. Each field is read and written through
 * plain accessors.
 */
package app.ralridor.F.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MonthTaskModel extends RealmObject {
    /**
     * Primary key: Realm does not allow two stored tasks with the same ID.
     */
    @PrimaryKey
    private int _monthTask_ID;
    /**
     * Must equal the owning MonthModel's _month_ID. The month adapter queries this field by its
     * name as a string, so renaming it breaks that query.
     */
    private int _monthTask_monthID;
    private int _monthTask_yearID;
    private int _monthTask_taskPosition;
    /**
     * The adapter's checked count comes from MonthModel rather than from this flag, so the two are
     * separate stored values.
     */
    private boolean _monthTask_taskChecked;
    private String _monthTask_taskName;
    private String _monthTask_dateTimePicked;
    private int _monthTask_notificationID;
    private String _monthTask_fileAdded;

    public MonthTaskModel(int _monthTask_ID, int _monthTask_monthID, int _monthTask_yearID, int _monthTask_taskPosition, boolean _monthTask_taskChecked, String _monthTask_taskName, String _monthTask_dateTimePicked, int _monthTask_notificationID, String _monthTask_fileAdded) {
        this._monthTask_ID = _monthTask_ID;
        this._monthTask_monthID = _monthTask_monthID;
        this._monthTask_yearID = _monthTask_yearID;
        this._monthTask_taskPosition = _monthTask_taskPosition;
        this._monthTask_taskChecked = _monthTask_taskChecked;
        this._monthTask_taskName = _monthTask_taskName;
        this._monthTask_dateTimePicked = _monthTask_dateTimePicked;
        this._monthTask_notificationID = _monthTask_notificationID;
        this._monthTask_fileAdded = _monthTask_fileAdded;
    }

    /**
     * Public no-argument constructor that Realm needs to build instances when reading records.
     */
    public MonthTaskModel() {
    }

    public int get_monthTask_ID() {
        return _monthTask_ID;
    }

    public void set_monthTask_ID(int _monthTask_ID) {
        this._monthTask_ID = _monthTask_ID;
    }

    public int get_monthTask_monthID() {
        return _monthTask_monthID;
    }

    public void set_monthTask_monthID(int _monthTask_monthID) {
        this._monthTask_monthID = _monthTask_monthID;
    }

    public int get_monthTask_yearID() {
        return _monthTask_yearID;
    }

    public void set_monthTask_yearID(int _monthTask_yearID) {
        this._monthTask_yearID = _monthTask_yearID;
    }

    public int get_monthTask_taskPosition() {
        return _monthTask_taskPosition;
    }

    public void set_monthTask_taskPosition(int _monthTask_taskPosition) {
        this._monthTask_taskPosition = _monthTask_taskPosition;
    }

    public boolean is_monthTask_taskChecked() {
        return _monthTask_taskChecked;
    }

    public void set_monthTask_taskChecked(boolean _monthTask_taskChecked) {
        this._monthTask_taskChecked = _monthTask_taskChecked;
    }

    public String get_monthTask_taskName() {
        return _monthTask_taskName;
    }

    public void set_monthTask_taskName(String _monthTask_taskName) {
        this._monthTask_taskName = _monthTask_taskName;
    }

    public String get_monthTask_dateTimePicked() {
        return _monthTask_dateTimePicked;
    }

    public void set_monthTask_dateTimePicked(String _monthTask_dateTimePicked) {
        this._monthTask_dateTimePicked = _monthTask_dateTimePicked;
    }

    public int get_monthTask_notificationID() {
        return _monthTask_notificationID;
    }

    public void set_monthTask_notificationID(int _monthTask_notificationID) {
        this._monthTask_notificationID = _monthTask_notificationID;
    }

    public String get_monthTask_fileAdded() {
        return _monthTask_fileAdded;
    }

    public void set_monthTask_fileAdded(String _monthTask_fileAdded) {
        this._monthTask_fileAdded = _monthTask_fileAdded;
    }
}
