/*
 * Persisted Realm record for a task inside a project, holding its key, the owning project's ID, a
 * title, its position among tasks and a stored position value for its sub-items.
 */
package app.ralridor.G.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProjectTaskModel extends RealmObject {

    @PrimaryKey
    private int _projectTask_ID;
    private int _projectTask_projectID;
    private String _projectTask_title;
    /**
     * No range check is made, so negative or duplicate positions are stored exactly as given.
     */
    private int _projectTask_taskPosition;
    /**
     * Only holds whatever number callers write; nothing in this class updates it when sub-task
     * records are added or removed, so it can drift from the actual sub-tasks unless kept in step.
     */
    private int _projectTask_projectSubTaskLastPosition;

    public ProjectTaskModel(){}

    /**
     * Once the object is managed by Realm, calling these setters needs an open write transaction,
     * whereas this constructor only touches a fresh unmanaged instance.
     */
    public ProjectTaskModel(int id, int projectId, String title, int position, int projectSubTaskLastPosition)
    {
        this.set_projectTask_ID(id);
        this.set_projectTask_projectID(projectId);
        this.set_projectTask_title(title);
        this.set_projectTask_taskPosition(position);
        this.set_projectTask_projectSubTaskLastPosition(projectSubTaskLastPosition);
    }

    public int get_projectTask_ID() {
        return _projectTask_ID;
    }

    public void set_projectTask_ID(int _projectTask_ID) {
        this._projectTask_ID = _projectTask_ID;
    }

    public int get_projectTask_projectID() {
        return _projectTask_projectID;
    }

    public void set_projectTask_projectID(int _projectTask_projectID) {
        this._projectTask_projectID = _projectTask_projectID;
    }

    public String get_projectTask_title() {
        return _projectTask_title;
    }

    public void set_projectTask_title(String _projectTask_title) {
        this._projectTask_title = _projectTask_title;
    }

    public int get_projectTask_taskPosition() {
        return _projectTask_taskPosition;
    }

    public void set_projectTask_taskPosition(int _projectTask_taskPosition) {
        this._projectTask_taskPosition = _projectTask_taskPosition;
    }

    public int get_projectTask_projectSubTaskLastPosition() {
        return _projectTask_projectSubTaskLastPosition;
    }

    public void set_projectTask_projectSubTaskLastPosition(int _projectTask_projectSubTaskLastPosition) {
        this._projectTask_projectSubTaskLastPosition = _projectTask_projectSubTaskLastPosition;
    }
}
