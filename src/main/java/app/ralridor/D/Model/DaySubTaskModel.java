/*
 * Realm-stored record for one sub-task: its own int primary key, the task and day it belongs to as
 * plain int IDs, its position, checked flag, name, picked date-time string, notification ID and
 * attached file string. There are no Realm link fields, so finding a task's sub-tasks means
 * querying on these int values. The nine-argument constructor fills every field at once, and each
 * getter and setter touches one field.
 */
package app.ralridor.D.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DaySubTaskModel extends RealmObject {

    /**
     * No-argument constructor used by Realm when it creates or reads objects.
     */
    public DaySubTaskModel() {}

    /**
     * Inserting with createObject or copyToRealm fails on a duplicate value here, while
     * copyToRealmOrUpdate overwrites the existing object instead.
     */
    @PrimaryKey
    private int _daySubTask_ID;
    private int _daySubTask_dayTaskID;
    private int _daySubTask_dayID;
    private int _daySubTask_subTaskPosition;
    private boolean _daySubTask_subTaskChecked;
    private String _daySubTask_subTaskName;
    /**
     * Stored as a string, so its format is whatever the writer used; Realm does not parse it.
     */
    private String _daySubTask_dateTimePicked;
    private int _daySubTask_notificationID;
    private String _daySubTask_fileAdded;

    /**
     * Arguments follow the field order and nothing is validated, so swapping the several int
     * arguments still compiles but stores wrong IDs.
     */
    public DaySubTaskModel(int _daySubTask_ID,
                           int _daySubTask_dayTaskID,
                           int _daySubTask_dayID,
                           int _daySubTask_subTaskPosition,
                           boolean _daySubTask_subTaskChecked,
                           String _daySubTask_subTaskName,
                           String _daySubTask_dateTimePicked,
                           int _daySubTask_notificationID,
                           String _daySubTask_fileAdded) {
        this._daySubTask_ID = _daySubTask_ID;
        this._daySubTask_dayTaskID = _daySubTask_dayTaskID;
        this._daySubTask_dayID = _daySubTask_dayID;
        this._daySubTask_subTaskPosition = _daySubTask_subTaskPosition;
        this._daySubTask_subTaskChecked = _daySubTask_subTaskChecked;
        this._daySubTask_subTaskName = _daySubTask_subTaskName;
        this._daySubTask_dateTimePicked = _daySubTask_dateTimePicked;
        this._daySubTask_notificationID = _daySubTask_notificationID;
        this._daySubTask_fileAdded = _daySubTask_fileAdded;
    }

    public int get_daySubTask_ID() {
        return _daySubTask_ID;
    }

    public void set_daySubTask_ID(int _daySubTask_ID) {
        this._daySubTask_ID = _daySubTask_ID;
    }

    public int get_daySubTask_dayTaskID() {
        return _daySubTask_dayTaskID;
    }

    public void set_daySubTask_dayTaskID(int _daySubTask_dayTaskID) {
        this._daySubTask_dayTaskID = _daySubTask_dayTaskID;
    }

    public int get_daySubTask_dayID() {
        return _daySubTask_dayID;
    }

    public void set_daySubTask_dayID(int _daySubTask_dayID) {
        this._daySubTask_dayID = _daySubTask_dayID;
    }

    public int get_daySubTask_subTaskPosition() {
        return _daySubTask_subTaskPosition;
    }

    public void set_daySubTask_subTaskPosition(int _daySubTask_subTaskPosition) {
        this._daySubTask_subTaskPosition = _daySubTask_subTaskPosition;
    }

    public boolean is_daySubTask_subTaskChecked() {
        return _daySubTask_subTaskChecked;
    }

    /**
     * Once the object is managed by Realm, this and the other setters write to the database and
     * need an open write transaction.
     */
    public void set_daySubTask_subTaskChecked(boolean _daySubTask_subTaskChecked) {
        this._daySubTask_subTaskChecked = _daySubTask_subTaskChecked;
    }

    public String get_daySubTask_subTaskName() {
        return _daySubTask_subTaskName;
    }

    public void set_daySubTask_subTaskName(String _daySubTask_subTaskName) {
        this._daySubTask_subTaskName = _daySubTask_subTaskName;
    }

    public String get_daySubTask_dateTimePicked() {
        return _daySubTask_dateTimePicked;
    }

    public void set_daySubTask_dateTimePicked(String _daySubTask_dateTimePicked) {
        this._daySubTask_dateTimePicked = _daySubTask_dateTimePicked;
    }

    public int get_daySubTask_notificationID() {
        return _daySubTask_notificationID;
    }

    public void set_daySubTask_notificationID(int _daySubTask_notificationID) {
        this._daySubTask_notificationID = _daySubTask_notificationID;
    }

    public String get_daySubTask_fileAdded() {
        return _daySubTask_fileAdded;
    }

    public void set_daySubTask_fileAdded(String _daySubTask_fileAdded) {
        this._daySubTask_fileAdded = _daySubTask_fileAdded;
    }
}
