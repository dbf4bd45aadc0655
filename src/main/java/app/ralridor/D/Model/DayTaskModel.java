/*
 * Realm-stored record for one task of a day: an int primary key, the owning day as a plain int ID,
 * its position, checked flag, name and the last position used by its sub-tasks. Each getter and
 * setter touches one field; the six-argument constructor sets them all in declaration order.
 */
package app.ralridor.D.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DayTaskModel extends RealmObject {
    public DayTaskModel() {}

    /**
     * Unique across all tasks; Realm refuses to store a second object with the same ID through a
     * plain insert.
     */
    @PrimaryKey
    private int _dayTask_ID;
    private int _dayTask_dayID;
    private int _dayTask_taskPosition;
    private boolean _dayTask_taskChecked;
    private String _dayTask_taskName;
    private int _dayTask_subTaskLastPosition;

    public DayTaskModel(int _dayTask_ID, int _dayTask_dayID, int _dayTask_taskPosition, boolean _dayTask_taskChecked, String _dayTask_taskName, int _dayTask_subTaskLastPosition) {
        this._dayTask_ID = _dayTask_ID;
        this._dayTask_dayID = _dayTask_dayID;
        this._dayTask_taskPosition = _dayTask_taskPosition;
        this._dayTask_taskChecked = _dayTask_taskChecked;
        this._dayTask_taskName = _dayTask_taskName;
        this._dayTask_subTaskLastPosition = _dayTask_subTaskLastPosition;
    }

    public int get_dayTask_ID() {
        return _dayTask_ID;
    }

    /**
     * Realm does not allow changing the primary key of an object it already manages, so this
     * setter only works before the object is stored.
     */
    public void set_dayTask_ID(int _dayTask_ID) {
        this._dayTask_ID = _dayTask_ID;
    }

    public int get_dayTask_dayID() {
        return _dayTask_dayID;
    }

    public void set_dayTask_dayID(int _dayTask_dayID) {
        this._dayTask_dayID = _dayTask_dayID;
    }

    public int get_dayTask_taskPosition() {
        return _dayTask_taskPosition;
    }

    public void set_dayTask_taskPosition(int _dayTask_taskPosition) {
        this._dayTask_taskPosition = _dayTask_taskPosition;
    }

    public boolean is_dayTask_taskChecked() {
        return _dayTask_taskChecked;
    }

    public void set_dayTask_taskChecked(boolean _dayTask_taskChecked) {
        this._dayTask_taskChecked = _dayTask_taskChecked;
    }

    public String get_dayTask_taskName() {
        return _dayTask_taskName;
    }

    public void set_dayTask_taskName(String _dayTask_taskName) {
        this._dayTask_taskName = _dayTask_taskName;
    }

    public int get_dayTask_subTaskLastPosition() {
        return _dayTask_subTaskLastPosition;
    }

    public void set_dayTask_subTaskLastPosition(int _dayTask_subTaskLastPosition) {
        this._dayTask_subTaskLastPosition = _dayTask_subTaskLastPosition;
    }
}
