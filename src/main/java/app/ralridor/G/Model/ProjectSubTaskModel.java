/*
 * Persisted Realm record for one sub-item that belongs to a task and a project, storing its order,
 * checked state, name, a picked date-time string, a notification number and a file string. Parents
 * are referenced only by plain integer IDs rather than Realm links. Finding a task's sub-items
 * therefore means querying on those IDs, and nothing here checks that the referenced rows exist or
 * removes children when a parent is deleted.
 */
package app.ralridor.G.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProjectSubTaskModel extends RealmObject {


    /**
     * As a primary key, this ID must be unique across all sub-task rows, not just within the task
     * it belongs to.
     */
    @PrimaryKey
    private int _projectSubTask_ID;
    /**
     * Matches the ID of a task record; because it is an int, a value of 0 cannot be told apart
     * from a field that was never set.
     */
    private int _projectSubTask_projectTaskID;
    private int _projectSubTask_projectID;
    private int _projectSubTask_subtaskPosition;
    private boolean _projectSubTask_subtaskChecked;
    private String _projectSubTask_subtaskName;
    /**
     * Kept as free text with no format parsed or enforced here, so writers and readers must agree
     * on one.
     */
    private String _projectSubTask_dateTimePicked;
    private int _projectSubTask_notificationID;
    private String _projectSubTask_fileAdded;

    /**
     * Required by Realm for creating and loading instances.
     */
    public ProjectSubTaskModel(){}

    /**
     * Arguments are copied in order through the setters; a new instance stays unmanaged until it
     * is stored, so these setters can run outside a write transaction.
     */
    public ProjectSubTaskModel(int id, int projectTaskID, int projectID, int position, boolean isChecked, String taskName, String dateTimePicked, int notificationID, String fileAdded) {
        this.set_projectSubTask_ID(id);
        this.set_projectSubTask_projectTaskID(projectTaskID);
        this.set_projectSubTask_projectID(projectID);
        this.set_projectSubTask_subtaskPosition(position);
        this.set_projectSubTask_subtaskChecked(isChecked);
        this.set_projectSubTask_subtaskName(taskName);
        this.set_projectSubTask_dateTimePicked(dateTimePicked);
        this.set_projectSubTask_notificationID(notificationID);
        this.set_projectSubTask_fileAdded(fileAdded);
        
    }

    public int get_projectSubTask_ID() {
        return _projectSubTask_ID;
    }

    public void set_projectSubTask_ID(int _projectSubTask_ID) {
        this._projectSubTask_ID = _projectSubTask_ID;
    }

    public int get_projectSubTask_projectTaskID() {
        return _projectSubTask_projectTaskID;
    }

    public void set_projectSubTask_projectTaskID(int _projectSubTask_projectTaskID) {
        this._projectSubTask_projectTaskID = _projectSubTask_projectTaskID;
    }

    public int get_projectSubTask_projectID() {
        return _projectSubTask_projectID;
    }

    public void set_projectSubTask_projectID(int _projectSubTask_projectID) {
        this._projectSubTask_projectID = _projectSubTask_projectID;
    }

    public int get_projectSubTask_subtaskPosition() {
        return _projectSubTask_subtaskPosition;
    }

    public void set_projectSubTask_subtaskPosition(int _projectSubTask_subtaskPosition) {
        this._projectSubTask_subtaskPosition = _projectSubTask_subtaskPosition;
    }

    public boolean is_projectSubTask_subtaskChecked() {
        return _projectSubTask_subtaskChecked;
    }

    public void set_projectSubTask_subtaskChecked(boolean _projectSubTask_subtaskChecked) {
        this._projectSubTask_subtaskChecked = _projectSubTask_subtaskChecked;
    }

    public String get_projectSubTask_subtaskName() {
        return _projectSubTask_subtaskName;
    }

    public void set_projectSubTask_subtaskName(String _projectSubTask_subtaskName) {
        this._projectSubTask_subtaskName = _projectSubTask_subtaskName;
    }

    public String get_projectSubTask_dateTimePicked() {
        return _projectSubTask_dateTimePicked;
    }

    public void set_projectSubTask_dateTimePicked(String _projectSubTask_dateTimePicked) {
        this._projectSubTask_dateTimePicked = _projectSubTask_dateTimePicked;
    }

    public int get_projectSubTask_notificationID() {
        return _projectSubTask_notificationID;
    }

    public void set_projectSubTask_notificationID(int _projectSubTask_notificationID) {
        this._projectSubTask_notificationID = _projectSubTask_notificationID;
    }

    public String get_projectSubTask_fileAdded() {
        return _projectSubTask_fileAdded;
    }

    public void set_projectSubTask_fileAdded(String _projectSubTask_fileAdded) {
        this._projectSubTask_fileAdded = _projectSubTask_fileAdded;
    }
}
