/*
 * Persisted Realm record for a project, holding an integer key, a title, an expanded-layout flag
 * and an ordering position; the model only stores these values and checks none of them.
 */
package app.ralridor.G.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProjectModel extends RealmObject{

    /**
     * Realm keeps this key unique within the table, so storing a second object with the same ID
     * fails unless an update-style copy is used.
     */
    @PrimaryKey
    private int _project_ID;
    private String _project_title;
    private boolean _project_layoutExpand;
    private int _project_position;

    /**
     * Realm builds instances reflectively and needs this public no-argument constructor.
     */
    public ProjectModel(){}

    public ProjectModel(int id, String title, boolean expand, int position) {
        this.set_project_ID(id);
        this.set_project_title(title);
        this.set_project_layoutExpand(expand);
        this.set_project_position(position);
    }

    public int get_project_ID() {
        return _project_ID;
    }

    public void set_project_ID(int _project_ID) {
        this._project_ID = _project_ID;
    }

    public String get_project_title() {
        return _project_title;
    }

    public void set_project_title(String _project_title) {
        this._project_title = _project_title;
    }

    public boolean is_project_layoutExpand() {
        return _project_layoutExpand;
    }

    public void set_project_layoutExpand(boolean _project_layoutExpand) {
        this._project_layoutExpand = _project_layoutExpand;
    }

    public int get_project_position() {
        return _project_position;
    }

    public void set_project_position(int _project_position) {
        this._project_position = _project_position;
    }
}
