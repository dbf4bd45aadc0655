/*
 * Checks project tasks on the projects screen, where each project row holds its own nested task
 * list. Tasks are added from a project's row, stored in Realm with that project's ID and a
 * position within it, and shown in that row's inner list. The static helpers addTask, tasksOf and
 * task are also used by the sub-task tests to reach a task. The tests cover tasks landing under
 * the right project, and the empty-title check, renaming, a delete that removes the task's
 * sub-tasks with undo restoring both, and opening the sub-task screen.
 */
package app.ralridor;

import static app.ralridor.ProjectActivityTest.addProject;
import static app.ralridor.ProjectActivityTest.openProjects;
import static app.ralridor.ProjectActivityTest.project;
import static app.ralridor.ProjectActivityTest.text;
import static app.ralridor.ProjectTestKit.click;
import static app.ralridor.ProjectTestKit.dialog;
import static app.ralridor.ProjectTestKit.popupItem;
import static app.ralridor.ProjectTestKit.row;
import static app.ralridor.ProjectTestKit.snackbarAction;
import static app.ralridor.ProjectTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ralridor.G.Activity.ProjectActivity;
import app.ralridor.G.Activity.ProjectSubTaskActivity;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.G.Model.ProjectTaskModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ProjectTaskTest {
    @Before
    public void startWithNoSnackbarQueued() {
        DayTaskTest.dropSnackbarQueue();
    }


    /** Taps "+ Task" on project row {@code position}, types the title and saves. */
    static void addTask(RecyclerView projects, int position, String title) {
        // Opens the add dialog from the project row at the given position, so the task belongs to
        // that project.
        click(row(projects, position).findViewById(R.id.tv_projectLayoutAddTask));
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        type(dialog.findViewById(R.id.et_addProjectTaskTitle), title);
        click(dialog.findViewById(R.id.tv_addProjectTaskTitleSave));
        // The dialog closing after save shows the title was accepted; an empty title keeps it
        // open.
        assertFalse(dialog.isShowing());
    }

    /**
     * The task list is a RecyclerView nested inside the project row; it needs its own layout pass
     * before row() can find its holders.
     */
    static RecyclerView tasksOf(RecyclerView projects, int position) {
        RecyclerView tasks = row(projects, position).findViewById(R.id.rv_projectTaskLayout);
        ProjectTestKit.layout(tasks);
        return tasks;
    }

    /**
     * Exact title match; null means no such task is stored.
     */
    static ProjectTaskModel task(String title) {
        return Realm.getDefaultInstance().where(ProjectTaskModel.class).equalTo("_projectTask_title", title).findFirst();
    }

    @Test
    public void anAddedTaskShowsUnderItsOwnProject() {
        // The projects are added in order, so House is row 0 and Car is row 1.
        ProjectActivity activity = addProject(addProject(openProjects(), "House"), "Car");
        RecyclerView projects = activity.findViewById(R.id.rv_projectLayout);

        addTask(projects, 0, "Paint walls");
        addTask(projects, 1, "Change oil");
        // Fix roof comes after Change oil but still gets position 1 under House, since positions
        // count within each project, not across all tasks.
        addTask(projects, 0, "Fix roof");

        assertEquals(project("House").get_project_ID(), task("Paint walls").get_projectTask_projectID());
        assertEquals(project("House").get_project_ID(), task("Fix roof").get_projectTask_projectID());
        assertEquals(1, task("Fix roof").get_projectTask_taskPosition());
        assertEquals(project("Car").get_project_ID(), task("Change oil").get_projectTask_projectID());

        RecyclerView house = tasksOf(projects, 0);
        assertEquals(2, house.getAdapter().getItemCount());
        assertEquals("Paint walls", text(row(house, 0), R.id.tv_projectTaskLayoutTitle));
        // The number label shows position plus one, so Fix roof at position 1 shows "2".
        assertEquals("2", text(row(house, 1), R.id.tv_projectTaskLayoutNumber));
        assertEquals("Fix roof", text(row(house, 1), R.id.tv_projectTaskLayoutTitle));
        RecyclerView car = tasksOf(projects, 1);
        assertEquals(1, car.getAdapter().getItemCount());
        assertEquals("Change oil", text(row(car, 0), R.id.tv_projectTaskLayoutTitle));
    }

    @Test
    public void editDeleteWithUndoAndOpenATask() {
        ProjectActivity activity = addProject(openProjects(), "House");
        RecyclerView projects = activity.findViewById(R.id.rv_projectLayout);
        addTask(projects, 0, "Paint walls");
        addTask(projects, 0, "Fix roof");

        // an empty title is refused
        click(row(projects, 0).findViewById(R.id.tv_projectLayoutAddTask));
        Dialog add = dialog();
        click(add.findViewById(R.id.tv_addProjectTaskTitleSave));
        assertEquals("This field cannot be empty", ((EditText) add.findViewById(R.id.et_addProjectTaskTitle)).getError().toString());
        assertTrue(add.isShowing());
        add.dismiss();
        // The refused empty title added nothing; only the two earlier tasks are stored.
        assertEquals(2, Realm.getDefaultInstance().where(ProjectTaskModel.class).findAll().size());

        // edit
        click(row(tasksOf(projects, 0), 1).findViewById(R.id.ib_projectTaskLayoutEditDelete));
        popupItem(0);
        Dialog edit = dialog();
        EditText title = edit.findViewById(R.id.et_editProjectTaskTitle);
        assertEquals("Fix roof", title.getText().toString());
        type(title, "Fix the roof");
        click(edit.findViewById(R.id.tv_editProjectTaskTitleUpdate));
        // The edit renames the stored task instead of adding a second one.
        assertNull(task("Fix roof"));
        assertEquals("Fix the roof", text(row(tasksOf(projects, 0), 1), R.id.tv_projectTaskLayoutTitle));

        // delete takes the task's sub-tasks along; undo brings both back
        int taskID = task("Paint walls").get_projectTask_ID();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealm(new ProjectSubTaskModel(50, taskID,
                project("House").get_project_ID(), 0, true, "Buy paint", "null", 7, "null")));
        click(row(tasksOf(projects, 0), 0).findViewById(R.id.ib_projectTaskLayoutEditDelete));
        popupItem(1);
        // Delete needs a second confirmation in its own dialog before anything is removed.
        click(dialog().findViewById(R.id.tv_deleteProjectTask));
        assertNull(task("Paint walls"));
        // The task's only sub-task is gone as well, so no sub-task rows remain.
        assertEquals(0, realm.where(ProjectSubTaskModel.class).findAll().size());
        assertEquals(1, tasksOf(projects, 0).getAdapter().getItemCount());
        assertEquals("Fix the roof", text(row(tasksOf(projects, 0), 0), R.id.tv_projectTaskLayoutTitle));

        // Undo brings back the task with its original ID and the sub-task linked to that ID.
        snackbarAction(activity);
        assertEquals(taskID, task("Paint walls").get_projectTask_ID());
        assertEquals("Buy paint", realm.where(ProjectSubTaskModel.class).equalTo("_projectSubTask_projectTaskID", taskID)
                .findFirst().get_projectSubTask_subtaskName());
        assertEquals("Paint walls", text(row(tasksOf(projects, 0), 0), R.id.tv_projectTaskLayoutTitle));

        // tapping a task opens its sub-tasks
        click(row(tasksOf(projects, 0), 0).findViewById(R.id.ll_projectTaskLayoutClick));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectSubTaskActivity.class.getName(), open.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the test; the extras carry the task and
        // project IDs the sub-task screen needs.
        assertEquals(taskID, open.getIntExtra("intent_projectTaskID", -1));
        assertEquals(project("House").get_project_ID(), open.getIntExtra("intent_projectID", -1));
        // The projects screen finishes itself once it has opened the sub-task screen.
        assertTrue(activity.isFinishing());
    }
}
