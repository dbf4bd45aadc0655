/*
 * Robolectric tests that drive the project screens through their real button, popup, dialog, drag
 * and snackbar wiring, then check both the views and the rows stored in the default Realm.
 * Navigation is never followed by the framework: each helper reads the intent a screen asked to
 * start from its shadow, checks the target class, and builds that next activity itself with the
 * same intent. Helpers like openProjects and addProject are static and package-visible, so they
 * can be chained. Tests confirm changes by querying Realm directly through project, count and
 * addSubTask.
 */
package app.ralridor;

import static app.ralridor.ProjectTestKit.click;
import static app.ralridor.ProjectTestKit.dialog;
import static app.ralridor.ProjectTestKit.drag;
import static app.ralridor.ProjectTestKit.idle;
import static app.ralridor.ProjectTestKit.popupItem;
import static app.ralridor.ProjectTestKit.row;
import static app.ralridor.ProjectTestKit.snackbarAction;
import static app.ralridor.ProjectTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ralridor.D.Activity.MainActivity;
import app.ralridor.G.Activity.AddProjectActivity;
import app.ralridor.G.Activity.EditProjectActivity;
import app.ralridor.G.Activity.ProjectActivity;
import app.ralridor.G.Activity.ProjectSubTaskActivity;
import app.ralridor.G.Model.ProjectModel;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.G.Model.ProjectTaskModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    @Before
    public void startWithNoSnackbarQueued() {
        // Before every test, resets the snackbar queue kept by DayTaskTest, so snackbarAction in
        // the delete test acts on a snackbar raised in that test.
        DayTaskTest.dropSnackbarQueue();
    }


    /** Main screen -> projects button -> project list, as the app joins them. */
    static ProjectActivity openProjects() {
        // setup() takes the activity through create, start and resume before its views are used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.tv_mainProjectsButton));
        // Robolectric records the started intent instead of launching it, so this reads what the
        // projects button asked for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the list with the recorded intent itself, so any extras it carries reach the new
        // screen.
        return Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
    }

    /** Taps the add button, types the title and saves; returns the project screen the app opens next. */
    static ProjectActivity addProject(ProjectActivity projects, String title) {
        click(projects.findViewById(R.id.fab_projectAdd));
        Intent toAdd = shadowOf(projects).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), toAdd.getComponent().getClassName());
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class, toAdd).setup().get();
        type(add.findViewById(R.id.et_addProjectTitle), title);
        click(add.findViewById(R.id.fab_addProjectList));
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), back.getComponent().getClassName());
        return Robolectric.buildActivity(ProjectActivity.class, back).setup().get();
    }

    /**
     * Matches the stored title exactly, and findFirst gives null when nothing matches. Tests use
     * that null to show a delete or rename happened.
     */
    static ProjectModel project(String title) {
        return Realm.getDefaultInstance().where(ProjectModel.class).equalTo("_project_title", title).findFirst();
    }

    /**
     * Casts whatever view has the id, so it only works for ids that name TextViews.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addProjectFromTheMainScreenAndExpandCollapseIt() {
        ProjectActivity projects = openProjects();
        // With no project stored yet, the empty-state view is visible.
        assertEquals(View.VISIBLE, projects.findViewById(R.id.tv_projectEmptyLayout).getVisibility());

        projects = addProject(projects, "  Garden shed ");
        assertEquals("Project added", ShadowToast.getTextOfLatestToast());
        // The title was typed with spaces around it but is found without them, so the add screen
        // trims before saving.
        ProjectModel stored = project("Garden shed");
        assertNotNull(stored);
        // A newly added project is stored expanded, and its task area shows at once.
        assertTrue(stored.is_project_layoutExpand());

        RecyclerView rv = projects.findViewById(R.id.rv_projectLayout);
        assertEquals(View.VISIBLE, rv.getVisibility());
        View row = row(rv, 0);
        // The number label counts from 1, so position 0 reads "Project 1".
        assertEquals("Project 1", text(row, R.id.tv_projectLayoutNumber));
        assertEquals("Garden shed", text(row, R.id.tv_projectLayoutTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_projectLayoutTaskExpand).getVisibility());

        // The arrow collapses the project, and the title area expands it again. Each time, both
        // the stored flag and the task area's visibility change. The row is looked up again after
        // each click instead of reusing the earlier view.
        click(row.findViewById(R.id.ib_projectLayoutArrowTaskExpand));
        assertFalse(project("Garden shed").is_project_layoutExpand());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ll_projectLayoutTaskExpand).getVisibility());
        click(row(rv, 0).findViewById(R.id.ll_projectLayoutClickExpand));
        assertTrue(project("Garden shed").is_project_layoutExpand());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ll_projectLayoutTaskExpand).getVisibility());
    }

    @Test
    public void editAndReorderProjects() {
        ProjectActivity projects = addProject(addProject(openProjects(), "Alpha"), "Beta");
        RecyclerView rv = projects.findViewById(R.id.rv_projectLayout);

        // Row 1 is Beta, the second project added. Popup item 0 opens edit, and item 1 (used
        // below) deletes.
        click(row(rv, 1).findViewById(R.id.ib_projectLayoutEditDelete));
        popupItem(0);
        Intent toEdit = shadowOf(projects).getNextStartedActivity();
        assertEquals(EditProjectActivity.class.getName(), toEdit.getComponent().getClassName());
        EditProjectActivity edit = Robolectric.buildActivity(EditProjectActivity.class, toEdit).setup().get();
        EditText title = edit.findViewById(R.id.et_editProjectTitle);
        assertEquals("Beta", title.getText().toString());
        type(title, "Beta 2");
        click(edit.findViewById(R.id.fab_editProjectList));
        assertEquals("Project edited", ShadowToast.getTextOfLatestToast());
        assertNull(project("Beta"));
        // Renaming keeps the stored position, so Beta 2 stays at 1.
        assertEquals(1, project("Beta 2").get_project_position());

        // The edit screen's next intent leads back to the list, which is rebuilt here to show the
        // new title.
        projects = Robolectric.buildActivity(ProjectActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        rv = projects.findViewById(R.id.rv_projectLayout);
        assertEquals("Beta 2", text(row(rv, 1), R.id.tv_projectLayoutTitle));

        // Dragging row 1 to row 0 swaps the stored positions (Beta 2 becomes 0, Alpha becomes 1),
        // and the number label follows the new position.
        drag(rv, 1, 0);
        assertEquals(0, project("Beta 2").get_project_position());
        assertEquals(1, project("Alpha").get_project_position());
        assertEquals("Beta 2", text(row(rv, 0), R.id.tv_projectLayoutTitle));
        assertEquals("Project 1", text(row(rv, 0), R.id.tv_projectLayoutNumber));
        assertEquals("Alpha", text(row(rv, 1), R.id.tv_projectLayoutTitle));
    }

    @Test
    public void anEmptyTitleIsRefusedOnAddAndEdit() {
        ProjectActivity projects = openProjects();
        click(projects.findViewById(R.id.fab_projectAdd));
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
        EditText title = add.findViewById(R.id.et_addProjectTitle);
        // Only spaces count as empty, matching the trim on add.
        type(title, "   ");
        click(add.findViewById(R.id.fab_addProjectList));
        assertEquals("This field cannot be empty", title.getError().toString());
        // A refused save shows the field error and keeps the screen open without storing anything.
        assertFalse(add.isFinishing());
        assertEquals(0, Realm.getDefaultInstance().where(ProjectModel.class).findAll().size());

        type(title, "Kept");
        click(add.findViewById(R.id.fab_addProjectList));
        // The edit screen is built straight from an intent with the project ID extra, which skips
        // the popup.
        int id = project("Kept").get_project_ID();
        EditProjectActivity edit = Robolectric.buildActivity(EditProjectActivity.class,
                new Intent().putExtra("intent_projectID", id)).setup().get();
        EditText editTitle = edit.findViewById(R.id.et_editProjectTitle);
        type(editTitle, "");
        click(edit.findViewById(R.id.fab_editProjectList));
        assertEquals("This field cannot be empty", editTitle.getError().toString());
        assertFalse(edit.isFinishing());
        // The refused edit leaves "Kept" stored under its old title.
        assertNotNull(project("Kept"));
    }

    /**
     * Writes a sub-task straight into Realm under the task with the lowest _projectTask_ID,
     * copying that task's ID and project ID. At least one task must exist first, or get(0) fails.
     * The id argument also fills three other int arguments of the constructor, and two text
     * arguments get the literal text "null".
     */
    static void addSubTask(int id, String name, boolean checked) {
        ProjectTaskModel task = Realm.getDefaultInstance().where(ProjectTaskModel.class).sort("_projectTask_ID", io.realm.Sort.ASCENDING).findAll().get(0);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(new ProjectSubTaskModel(id,
                task.get_projectTask_ID(), task.get_projectTask_projectID(), id, checked, name, "null", id, "null")));
    }

    static int count(Class<? extends io.realm.RealmObject> kind) {
        return Realm.getDefaultInstance().where(kind).findAll().size();
    }

    @Test
    public void deletingAProjectRemovesItsTasksAndSubTasksAndUndoRestoresThem() {
        // House is row 0 and Car row 1. Paint walls is House's task and Change oil is Car's.
        ProjectActivity projects = addProject(addProject(openProjects(), "House"), "Car");
        RecyclerView rv = projects.findViewById(R.id.rv_projectLayout);
        ProjectTaskTest.addTask(rv, 0, "Paint walls");
        ProjectTaskTest.addTask(rv, 1, "Change oil");
        addSubTask(1, "Buy paint", true);
        addSubTask(2, "Sand walls", false);
        // The ID is read before deleting, so the test can later show that undo restores the same
        // ID.
        int houseID = project("House").get_project_ID();

        click(row(rv, 0).findViewById(R.id.ib_projectLayoutEditDelete));
        popupItem(1);
        // Deleting takes the popup's item 1 and then the dialog's delete button.
        click(dialog().findViewById(R.id.tv_deleteProject));
        assertNull(project("House"));
        // Deleting House also removes its task and both sub-tasks, while Car's task stays.
        assertEquals(1, count(ProjectTaskModel.class));
        assertEquals("Change oil", ProjectTaskTest.task("Change oil").get_projectTask_title());
        assertEquals(0, count(ProjectSubTaskModel.class));
        assertEquals("Car", text(row(rv, 0), R.id.tv_projectLayoutTitle));
        // Car moves up and is numbered again as "Project 1".
        assertEquals("Project 1", text(row(rv, 0), R.id.tv_projectLayoutNumber));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Undo brings back the project with its ID and position 0, its task still linked to that
        // ID, and both sub-tasks with their checked state.
        snackbarAction(projects);
        assertEquals(houseID, project("House").get_project_ID());
        assertEquals(0, project("House").get_project_position());
        assertEquals(houseID, ProjectTaskTest.task("Paint walls").get_projectTask_projectID());
        assertEquals(2, count(ProjectSubTaskModel.class));
        assertTrue(Realm.getDefaultInstance().where(ProjectSubTaskModel.class).equalTo("_projectSubTask_ID", 1)
                .findFirst().is_projectSubTask_subtaskChecked());
        assertEquals("House", text(row(rv, 0), R.id.tv_projectLayoutTitle));
        assertEquals("Car", text(row(rv, 1), R.id.tv_projectLayoutTitle));
        // With projects present, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, projects.findViewById(R.id.tv_projectEmptyLayout).getVisibility());

        // deleting the only project shows the empty state
        click(row(rv, 1).findViewById(R.id.ib_projectLayoutEditDelete));
        // Car (row 1) is deleted first, then House, which is left at row 0.
        popupItem(1);
        click(dialog().findViewById(R.id.tv_deleteProject));
        click(row(rv, 0).findViewById(R.id.ib_projectLayoutEditDelete));
        popupItem(1);
        click(dialog().findViewById(R.id.tv_deleteProject));
        assertEquals(0, count(ProjectModel.class));
        assertEquals(View.VISIBLE, projects.findViewById(R.id.tv_projectEmptyLayout).getVisibility());
    }

    @Test
    public void thePercentFollowsCheckedSubTasksAndIsHiddenWithNone() {
        ProjectActivity projects = addProject(openProjects(), "House");
        RecyclerView rv = projects.findViewById(R.id.rv_projectLayout);
        // The percentage is GONE both with no task and with a task that has no sub-tasks.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_projectLayoutPercentage).getVisibility());
        ProjectTaskTest.addTask(rv, 0, "Paint walls");
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_projectLayoutPercentage).getVisibility());

        addSubTask(1, "Buy paint", true);
        addSubTask(2, "Sand walls", false);
        addSubTask(3, "Paint", false);
        // The sub-tasks were written to Realm outside the UI, so a fresh list is built to show
        // them.
        projects = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        rv = projects.findViewById(R.id.rv_projectLayout);
        TextView percent = row(rv, 0).findViewById(R.id.tv_projectLayoutPercentage);
        assertEquals(View.VISIBLE, percent.getVisibility());
        // 1 of 3 sub-tasks checked gives 33%.
        assertEquals("33% Complete", percent.getText().toString());

        // check one more on the sub-task screen, then come back
        click(row(ProjectTaskTest.tasksOf(rv, 0), 0).findViewById(R.id.ll_projectTaskLayoutClick));
        ProjectSubTaskActivity sub = Robolectric.buildActivity(ProjectSubTaskActivity.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
        RecyclerView subs = sub.findViewById(R.id.rv_projectSubTaskList);
        // Checks the box on the second sub-task row, then the back button starts the list again
        // with the intent used below.
        click(row(subs, 1).findViewById(R.id.cb_projectSubTaskLayoutCheck));
        click(sub.findViewById(R.id.ib_projectSubTaskBackButton));
        projects = Robolectric.buildActivity(ProjectActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
        rv = projects.findViewById(R.id.rv_projectLayout);
        // 2 of 3 checked shows 66, not 67, so the percentage is cut off rather than rounded.
        assertEquals("66% Complete", ((TextView) row(rv, 0).findViewById(R.id.tv_projectLayoutPercentage)).getText().toString());
    }
}
