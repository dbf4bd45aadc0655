/*
 * Drives the project sub-task screen end to end under Robolectric. Each test reaches the screen
 * the way a user does: it adds a project and a task on the projects screen, taps the task, and
 * builds the activity from the intent that tap started. ProjectTestKit supplies the click, dialog,
 * popup, row and drag steps. Stored rows are read straight from the default Realm, so each step is
 * checked both on screen and in the database. The tests cover a reminder and document through
 * alarm, notification, delete and undo; snackbars under three banner states; and validation,
 * checking, editing, undo and drag reordering.
 */
package app.ralridor;

import static app.ralridor.ProjectActivityTest.addProject;
import static app.ralridor.ProjectActivityTest.openProjects;
import static app.ralridor.ProjectActivityTest.text;
import static app.ralridor.ProjectTestKit.click;
import static app.ralridor.ProjectTestKit.dialog;
import static app.ralridor.ProjectTestKit.drag;
import static app.ralridor.ProjectTestKit.popupItem;
import static app.ralridor.ProjectTestKit.row;
import static app.ralridor.ProjectTestKit.snackbarAction;
import static app.ralridor.ProjectTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import app.ralridor.G.Activity.ProjectActivity;
import app.ralridor.G.Activity.ProjectSubTaskActivity;
import app.ralridor.G.Model.ProjectSubTaskModel;
import io.realm.Realm;
import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class ProjectSubTaskTest {
    /**
     * Runs DayTaskTest's snackbar-queue reset before every test, so each test starts from the same
     * snackbar state whatever ran before it.
     */
    @Before
    public void startWithNoSnackbarQueued() {
        DayTaskTest.dropSnackbarQueue();
    }


    /** Projects -> new project -> new task -> tap the task: the sub-task screen as the app opens it. */
    static ProjectSubTaskActivity openSubTasks() {
        // The returned screen has the new project, so addTask can put the task on project row 0
        // and the tap goes to that task.
        ProjectActivity projects = addProject(openProjects(), "House");
        RecyclerView rv = projects.findViewById(R.id.rv_projectLayout);
        ProjectTaskTest.addTask(rv, 0, "Paint walls");
        // Tapping the task's click area makes the projects screen start ProjectSubTaskActivity;
        // Robolectric only records that intent, so the next line replays it.
        click(row(ProjectTaskTest.tasksOf(rv, 0), 0).findViewById(R.id.ll_projectTaskLayoutClick));
        // setup() runs the create, start and resume steps, so the list and titles are filled in
        // from the intent's extras before the caller looks.
        return Robolectric.buildActivity(ProjectSubTaskActivity.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
    }

    /**
     * Leaves the dialog open with only the name typed, so callers can add a date or a file, or
     * press save themselves.
     */
    static Dialog openAddDialog(ProjectSubTaskActivity activity, String name) {
        click(activity.findViewById(R.id.tv_projectSubTask_addSubTask));
        Dialog add = dialog();
        type(add.findViewById(R.id.et_addProjectSubTaskName), name);
        return add;
    }

    /**
     * Returns every sub-task in the database, not just one task's, in ascending stored position,
     * so its size counts all saved rows.
     */
    static List<ProjectSubTaskModel> stored() {
        return Realm.getDefaultInstance().where(ProjectSubTaskModel.class)
                .sort("_projectSubTask_subtaskPosition", Sort.ASCENDING).findAll();
    }

    /**
     * Matches the name exactly and returns null when no row has it; the tests rely on that null to
     * prove a delete or a rename.
     */
    static ProjectSubTaskModel stored(String name) {
        return Realm.getDefaultInstance().where(ProjectSubTaskModel.class).equalTo("_projectSubTask_subtaskName", name).findFirst();
    }

    @Test
    public void addASubTaskWithReminderAndFileThenTheReminderPostsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime notification permission up front so posting the reminder later is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Registers the test document provider under the same authority as the content Uris handed
        // back from the picker below, so the screen can query the picked document.
        Robolectric.setupContentProvider(DaySubTaskTest.DocsProvider.class, "app.ralridor.test.files");
        ProjectSubTaskActivity activity = openSubTasks();
        assertEquals("Paint walls", ((TextView) activity.findViewById(R.id.tv_projectSubTaskTitle)).getText().toString());
        assertEquals("House", ((TextView) activity.findViewById(R.id.tv_projectSubTaskProjectTitle)).getText().toString());
        // With no sub-tasks yet, the empty-list label shows; it is checked again after the delete
        // further down.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_projectSubTaskEmptyList).getVisibility());

        Dialog add = openAddDialog(activity, "Buy paint");
        assertEquals(View.GONE, add.findViewById(R.id.tv_addProjectSubTaskDate_show).getVisibility());

        // reminder: tomorrow 09:30
        click(add.findViewById(R.id.ib_addProjectSubTaskDate));
        // Tomorrow keeps the 09:30 trigger after the current time, whatever time the test runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        DayTaskTest.pickDate(tomorrow);
        // Picking the date opens a second dialog, the time picker, which is now the newest dialog.
        Dialog timePicker = dialog();
        TimePicker time = timePicker.findViewById(R.id.timePicker_addEditMonthTaskTimePick);
        time.setHour(9);
        time.setMinute(30);
        click(timePicker.findViewById(R.id.btn_addEditMonthTaskTimeOk));
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_addProjectSubTaskDate_show).getVisibility());

        // file: answer the document picker with a Uri
        click(add.findViewById(R.id.ib_addProjectSubTaskFile));
        // Robolectric does not show a picker; it records the request for a result, which the test
        // answers itself.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri file = Uri.parse("content://app.ralridor.test.files/plan.pdf");
        // Hands the Uri back as if the user had picked plan.pdf; the idle after it lets the label
        // update before it is read.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        ProjectTestKit.idle();
        assertEquals("PDF", ((TextView) add.findViewById(R.id.tv_addProjectSubTaskFile_show)).getText().toString());

        click(add.findViewById(R.id.tv_addProjectSubTaskSave));
        assertFalse(add.isShowing());
        ProjectSubTaskModel saved = stored("Buy paint");
        LocalDateTime when = tomorrow.atTime(9, 30);
        // The reminder is stored as LocalDateTime text, so tomorrow at 9:30 is saved as the ISO
        // date followed by T09:30, not as a number.
        assertEquals(String.valueOf(when), saved.get_projectSubTask_dateTimePicked());
        assertEquals(file.toString(), saved.get_projectSubTask_fileAdded());
        // The first sub-task of a task gets position 0 and starts unchecked.
        assertEquals(0, saved.get_projectSubTask_subtaskPosition());
        assertFalse(saved.is_projectSubTask_subtaskChecked());
        RecyclerView rv = activity.findViewById(R.id.rv_projectSubTaskList);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("Buy paint", text(row(rv, 0), R.id.tv_projectSubTaskLayoutName));
        assertEquals("PDF", text(row(rv, 0), R.id.tv_projectSubTaskLayoutFileAdded));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_projectSubTaskLayoutNotificationTime).getVisibility());

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Saving schedules exactly one alarm, and its trigger is the chosen local time converted
        // with the system default zone, so a zone mismatch would shift it by hours.
        assertEquals(1, scheduled.size());
        assertEquals(when.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), scheduled.get(0).getTriggerAtMs());

        // the alarm goes off
        try {
            // Fires the alarm's PendingIntent the way AlarmManager would; send() can throw a
            // checked exception, so it is wrapped to fail the test with its cause.
            scheduled.get(0).operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lets the broadcast run on the main looper so the notification is posted before it is
        // counted.
        ProjectTestKit.idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Taskset ID", n.getChannelId());
        // The notification text is the sub-task name, not the task or project title.
        assertEquals("Buy paint", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The first saved intent is what tapping the notification opens; it must name
        // ProjectSubTaskActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals(ProjectSubTaskActivity.class.getName(), tap.getComponent().getClassName());
        // Building a fresh screen from that intent proves its extras are enough to find the same
        // task and its sub-task.
        ProjectSubTaskActivity reopened = Robolectric.buildActivity(ProjectSubTaskActivity.class, tap).setup().get();
        assertEquals("Paint walls", ((TextView) reopened.findViewById(R.id.tv_projectSubTaskTitle)).getText().toString());
        assertEquals("Buy paint", text(row(reopened.findViewById(R.id.rv_projectSubTaskList), 0), R.id.tv_projectSubTaskLayoutName));

        // deleting the sub-task cancels its reminder; undo sets it again
        DayTaskTest.letSnackbarsClose();
        RecyclerView rv2 = reopened.findViewById(R.id.rv_projectSubTaskList);
        click(row(rv2, 0).findViewById(R.id.ib_projectSubTaskLayoutEditDelete));
        // Item 1 of the row's popup is delete.
        popupItem(1);
        assertNull(stored("Buy paint"));
        // Deleting the sub-task also cancels its alarm, leaving none scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.tv_projectSubTaskEmptyList).getVisibility());
        // Undo restores the row with its stored date and schedules the alarm again, so the count
        // returns to 1.
        snackbarAction(reopened);
        assertEquals(String.valueOf(when), stored("Buy paint").get_projectSubTask_dateTimePicked());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Buy paint", text(row(rv2, 0), R.id.tv_projectSubTaskLayoutName));
    }

    // The reminder and undo messages stand inside the screen whether the banner is hidden, due or removed.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reminderAndUndoMessagesShowOnScreenInEveryBannerState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Each pass sets one banner state and opens a new screen while the Realm data stays, so
        // pass n expects its sub-task at row n, after the rows left by earlier passes.
        for (int state = 0; state < 3; state++) {
            // Closes any snackbar left by the previous pass before this one is checked.
            DayTaskTest.letSnackbarsClose();
            AdsAndReviewTest.bannerState(state);
            ProjectSubTaskActivity activity = openSubTasks();
            Dialog add = openAddDialog(activity, "Buy paint " + state);
            click(add.findViewById(R.id.ib_addProjectSubTaskDate));
            DayTaskTest.pickDate(LocalDate.now().plusDays(1));
            // Takes the picker's default time; only a reminder being set matters here.
            click(dialog().findViewById(R.id.btn_addEditMonthTaskTimeOk));
            click(add.findViewById(R.id.tv_addProjectSubTaskSave));
            // Saving with a reminder shows a snackbar whose text starts with the notification_time
            // string, in every banner state.
            assertTrue(DayTaskTest.snackbarOnScreen(activity).startsWith(app.getString(R.string.notification_time)));
            DayTaskTest.letSnackbarsClose();

            RecyclerView rv = activity.findViewById(R.id.rv_projectSubTaskList);
            // Deletes the row saved in this pass, at index state, through the popup.
            click(row(rv, state).findViewById(R.id.ib_projectSubTaskLayoutEditDelete));
            popupItem(1);
            assertNull(stored("Buy paint " + state));
            // The delete snackbar text is exactly subtask_deleted, and it is this snackbar's
            // action that snackbarAction taps.
            assertEquals(app.getString(R.string.subtask_deleted), DayTaskTest.snackbarOnScreen(activity));
            snackbarAction(activity);
            // Undo puts the sub-task back at the same row index.
            assertEquals("Buy paint " + state, text(row(rv, state), R.id.tv_projectSubTaskLayoutName));
        }
    }

    @Test
    public void checkEditDeleteWithUndoAndReorderSubTasks() {
        // The provider must be registered so the edit dialog's picked document can be resolved.
        Robolectric.setupContentProvider(DaySubTaskTest.DocsProvider.class, "app.ralridor.test.files");
        ProjectSubTaskActivity activity = openSubTasks();
        // A name of only spaces counts as empty: save sets an error on the field and keeps the
        // dialog open, so the test dismisses it itself.
        Dialog add = openAddDialog(activity, "  ");
        click(add.findViewById(R.id.tv_addProjectSubTaskSave));
        assertEquals("This field cannot be empty",
                ((EditText) add.findViewById(R.id.et_addProjectSubTaskName)).getError().toString());
        assertTrue(add.isShowing());
        add.dismiss();
        // Three saves with no reminder or file, stored in this order at positions 0, 1 and 2.
        for (String name : new String[]{"Buy paint", "Sand walls", "Paint"}) {
            click(openAddDialog(activity, name).findViewById(R.id.tv_addProjectSubTaskSave));
        }
        assertEquals(3, stored().size());
        // Without a reminder the date field holds the literal text "null", not a Java null.
        assertEquals("null", stored("Paint").get_projectSubTask_dateTimePicked());
        RecyclerView rv = activity.findViewById(R.id.rv_projectSubTaskList);
        assertEquals(3, rv.getAdapter().getItemCount());

        // check
        CheckBox box = row(rv, 1).findViewById(R.id.cb_projectSubTaskLayoutCheck);
        // Each tap toggles the stored checked flag at once; the third tap leaves Sand walls
        // checked so the undo below can be shown to keep that state.
        click(box);
        assertTrue(stored("Sand walls").is_projectSubTask_subtaskChecked());
        click(row(rv, 1).findViewById(R.id.cb_projectSubTaskLayoutCheck));
        assertFalse(stored("Sand walls").is_projectSubTask_subtaskChecked());
        click(row(rv, 1).findViewById(R.id.cb_projectSubTaskLayoutCheck));

        // edit
        click(row(rv, 2).findViewById(R.id.ib_projectSubTaskLayoutEditDelete));
        // Item 0 of the popup is edit; it opens a dialog filled with the current name.
        popupItem(0);
        Dialog edit = dialog();
        EditText name = edit.findViewById(R.id.et_editProjectSubTaskName);
        assertEquals("Paint", name.getText().toString());
        type(name, "Paint twice");
        // The edit dialog has its own file button, which sends the same open-document request as
        // the add dialog.
        click(edit.findViewById(R.id.ib_editProjectSubTaskFile));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri file = Uri.parse("content://app.ralridor.test.files/colours.pdf");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        ProjectTestKit.idle();
        assertEquals("PDF", ((TextView) edit.findViewById(R.id.tv_editProjectSubTaskFile_show)).getText().toString());
        // Update renames the row in place, so a lookup by the old name now gives null.
        click(edit.findViewById(R.id.tv_editProjectSubTaskUpdate));
        assertNull(stored("Paint"));
        assertEquals(file.toString(), stored("Paint twice").get_projectSubTask_fileAdded());
        assertEquals("Paint twice", text(row(rv, 2), R.id.tv_projectSubTaskLayoutName));
        assertEquals("PDF", text(row(rv, 2), R.id.tv_projectSubTaskLayoutFileAdded));

        // delete with undo
        click(row(rv, 1).findViewById(R.id.ib_projectSubTaskLayoutEditDelete));
        // Deleting row 1 moves Paint twice up from row 2 to row 1.
        popupItem(1);
        assertNull(stored("Sand walls"));
        assertEquals("Paint twice", text(row(rv, 1), R.id.tv_projectSubTaskLayoutName));
        // Undo puts Sand walls back at row 1 with its checked flag kept, in storage and on the
        // row's checkbox.
        snackbarAction(activity);
        assertTrue(stored("Sand walls").is_projectSubTask_subtaskChecked());
        assertEquals("Sand walls", text(row(rv, 1), R.id.tv_projectSubTaskLayoutName));
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_projectSubTaskLayoutCheck)).isChecked());

        // reorder: drag the last row up one place
        drag(rv, 2, 1);
        assertEquals(1, stored("Paint twice").get_projectSubTask_subtaskPosition());
        assertEquals(2, stored("Sand walls").get_projectSubTask_subtaskPosition());
        assertEquals("Paint twice", text(row(rv, 1), R.id.tv_projectSubTaskLayoutName));
        assertEquals("Sand walls", text(row(rv, 2), R.id.tv_projectSubTaskLayoutName));
    }
}
