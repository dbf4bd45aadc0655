/*
 * Drives the day screen end to end under Robolectric against the default Realm: tests seed day,
 * task and sub-task rows, open DayTaskActivity for one fixed date, then act through row holders,
 * popup menus, dialogs and snackbars and assert both the stored rows and what the list shows. The
 * static helpers for popups, snackbars, date picking and looper idling are package-visible and
 * NotebookTest reuses them. Nearly every UI step is followed by idling the main looper, so work
 * the click posted has run before anything is asserted. Because Material keeps its snackbar
 * manager in a static field, each test first empties it.
 */
package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ralridor.D.Activity.AddDayTaskActivity;
import app.ralridor.D.Activity.DayTaskActivity;
import app.ralridor.D.Activity.EditDayTaskActivity;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import io.realm.Realm;
import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class DayTaskTest {
    @Before
    public void startWithNoSnackbarQueued() {
        // Runs before every test, so a snackbar still up from the previous test cannot hold this
        // test's snackbars in the queue.
        dropSnackbarQueue();
    }

    /**
     * The one day every test opens; being in the future, it is also accepted as a copy target in
     * the last copy test.
     */
    private static final String DATE = "2031-05-14";
    /**
     * DATE's digits without dashes, the same yyyyMMdd form the copy tests build for target days
     * (2031-05-14 gives 20310514), so rows seeded with it belong to the day DATE opens.
     */
    private static final int DAY_ID = 20310514;
    /**
     * The text stored where a sub-task has no time; MainActivityTest shows a sub-task holding it
     * is not counted as a reminder.
     */
    private static final String NULL = "null";

    /**
     * Runs only the tasks due now on the main looper and leaves the fake clock alone; delayed work
     * such as snackbar timers needs idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static void seedTask(int id, int position, String name) {
        // The DayModel is written only when missing, so several tasks can be seeded under one day
        // without a second day row; each task is stored unchecked, and its position sets its order
        // in the list.
        realm().executeTransaction(r -> {
            if (r.where(DayModel.class).equalTo("_day_ID", DAY_ID).findFirst() == null) {
                r.copyToRealm(new DayModel(DAY_ID, DATE, 0));
            }
            r.copyToRealm(new DayTaskModel(id, DAY_ID, position, false, name, 0));
        });
    }

    private static void seedSub(int id, int taskId, int position, boolean checked, String name, String time, int notificationId) {
        // Each sub-task goes in its own transaction under DAY_ID; time takes the LocalDateTime
        // text form such as 2031-05-14T08:15, or NULL.
        realm().executeTransaction(r -> r.copyToRealm(new DaySubTaskModel(id, taskId, DAY_ID, position, checked, name, time, notificationId, NULL)));
    }

    private static DayTaskActivity openDay() {
        // The date travels under the same extra the app's own screens use, so the activity loads
        // DATE exactly as when the user taps a calendar cell.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayTaskActivity.class).putExtra("intent_calendarDateString", DATE);
        // setup() runs the activity through create, start and resume; the idle after it lets the
        // list adapter fill. Opening a day with no row creates its DayModel, as the empty-day test
        // shows.
        DayTaskActivity activity = Robolectric.buildActivity(DayTaskActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView.ViewHolder holder(DayTaskActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_dayTaskLayout);
        // A RecyclerView binds no rows until it is measured and laid out, so it is forced to 1080
        // by 1920 px first; a row outside that area would come back null. Each call lays it out
        // again, so holders reflect adapter changes made since the last call.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks item index of the (androidx) popup menu shown last, as a tap on its list would. */
    static void clickPopupItem(int index) {
        // Idles first so a popup the click posted is attached before the windows are searched.
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Walks the window roots from the newest back, so the first ListView found belongs to the
        // popup shown last rather than to an older window.
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = findList(windows.getRootView(names[i]));
            if (list != null) {
                // A null view is allowed here: the list still calls its item listener with the
                // position and the adapter's id, which is what a tap delivers.
                list.performItemClick(null, index, list.getAdapter().getItemId(index));
                idle();
                return;
            }
        }
        fail("no popup menu shown");
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the action of the snackbar shown in the activity's window. */
    static void clickSnackbarAction(View root) {
        idle();
        // The action button is found by Material's own id under the given root; the assert fails
        // the test when no snackbar with an action is attached there.
        View action = root.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull("no snackbar action", action);
        action.performClick();
        // Idles after the click, so the undo work has reached Realm and the adapter before the
        // caller asserts.
        idle();
    }

    /**
     * Material queues a snackbar shown while another is up and holds the queued one only weakly, so
     * the garbage collector can lose it before it shows. A bar left from an earlier test, whose timer
     * went with that test, would hold every new one in that queue: each test starts with it empty.
     */
    static void dropSnackbarQueue() {
        ReflectionHelpers.setStaticField(snackbarManager(), "snackbarManager", null);
    }

    private static Class<?> snackbarManager() {
        // Loaded by name through the test's class loader, which also loads the app and Material
        // classes, so the static field read or cleared is the one the running snackbars use.
        return ReflectionHelpers.loadClass(DayTaskTest.class.getClassLoader(), "com.google.android.material.snackbar.SnackbarManager");
    }

    /** Lets the snackbar that is up close, so that the next one shows at once instead of queueing. */
    static void letSnackbarsClose() {
        // A null manager means no snackbar has been shown since the queue was last cleared.
        Object queue = ReflectionHelpers.getStaticField(snackbarManager(), "snackbarManager");
        // Advances fake time in 100 ms steps until no snackbar is current, for at most 40 steps (4
        // s of looper time); if one is still up after that, the method returns anyway and the next
        // snackbar will queue.
        for (int i = 0; queue != null && ReflectionHelpers.getField(queue, "currentSnackbar") != null && i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Lets the snackbar of the activity's window slide in, asserts that it stands whole inside the
     * screen and returns its message.
     */
    static String snackbarOnScreen(Activity activity) {
        // Moves the clock 800 ms so the slide-in animation has ended before the bar's position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        View screen = activity.getWindow().getDecorView();
        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull("no snackbar", message);
        // The view two levels above the message text is taken as the bar whose bounds are checked.
        View bar = (View) message.getParent().getParent();
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // The bar must have a height and lie inside the screen: a 144 px bar at y 1700 in a 1920
        // px screen passes, the same bar at y 1800 fails (1944 > 1920).
        assertTrue("snackbar at " + at[1] + ", " + bar.getHeight() + " px tall, in a " + screen.getHeight() + " px screen",
                bar.getHeight() > 0 && at[1] >= 0 && at[1] + bar.getHeight() <= screen.getHeight());
        return message.getText().toString();
    }

    /** Picks a day in the calendar of the latest date picker dialog as the user's tap would, then presses OK. */
    static void pickDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.cw_addEditMonthTaskDatePick);
        // The activity's date listener is read from the CalendarView's delegate by reflection and
        // called directly, so the activity gets the same year, month and day a tap reports.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // The listener takes a zero-based month, so May is passed as 4.
        listener.onSelectedDayChange(calendar, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.findViewById(R.id.btn_addEditMonthTaskDateOk).performClick();
        idle();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Alarms recorded so far by the shadow AlarmManager of the application context, in the
        // order they were set.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void addTaskFromTheDayScreen() {
        DayTaskActivity day = openDay();
        assertEquals(View.VISIBLE, day.findViewById(R.id.tv_dayTaskEmptyLayout).getVisibility());
        day.findViewById(R.id.fab_dayTaskAdd).performClick();
        Intent addIntent = shadowOf(day).getNextStartedActivity();
        assertEquals(AddDayTaskActivity.class.getName(), addIntent.getComponent().getClassName());

        AddDayTaskActivity add = Robolectric.buildActivity(AddDayTaskActivity.class, addIntent).setup().get();
        EditText title = add.findViewById(R.id.et_addDayTaskTitle);
        TextView count = add.findViewById(R.id.tv_addDayTaskTitleCount);
        assertEquals("0/120", count.getText().toString());
        // A title of spaces only is refused like an empty one, and no task row is written.
        title.setText("   ");
        add.findViewById(R.id.fab_addDayTask).performClick();
        assertEquals("This field cannot be empty", title.getError().toString());
        assertNull(realm().where(DayTaskModel.class).findFirst());

        title.setText("Buy bread");
        // The counter shows the title length against a 120-character limit: "Buy bread" has 9
        // characters.
        assertEquals("9/120", count.getText().toString());
        add.findViewById(R.id.fab_addDayTask).performClick();
        DayTaskModel stored = realm().where(DayTaskModel.class).findFirst();
        assertEquals("Buy bread", stored.get_dayTask_taskName());
        assertEquals(DAY_ID, stored.get_dayTask_dayID());
        assertEquals("Task added", ShadowToast.getTextOfLatestToast());
        // After saving, the add screen starts the day screen again with the same date extra
        // instead of only finishing.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(DATE, back.getStringExtra("intent_calendarDateString"));

        // The day screen is built from the intent the add screen sent, so it reads the task back
        // the same way the app does.
        DayTaskActivity again = Robolectric.buildActivity(DayTaskActivity.class, back).setup().get();
        idle();
        View row = holder(again, 0).itemView;
        assertEquals("Buy bread", text(row, R.id.tv_dayTaskLayoutTitle));
        // The label shows the 1-based position, so position 0 reads "Task 1".
        assertEquals("Task 1", text(row, R.id.tv_dayTaskLayoutTaskNumber));
        assertEquals("No sub-task", text(row, R.id.tv_dayTaskLayout_subTaskDoneCount));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rv_dayTaskLayout).getVisibility());
    }

    @Test
    public void renameTaskFromTheRowMenu() {
        seedTask(4, 0, "Old name");
        DayTaskActivity day = openDay();
        // The row's menu lists edit, delete and copy at indexes 0, 1 and 2, as the tests below use
        // them.
        holder(day, 0).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(0);
        Intent editIntent = shadowOf(day).getNextStartedActivity();
        assertEquals(EditDayTaskActivity.class.getName(), editIntent.getComponent().getClassName());

        EditDayTaskActivity edit = Robolectric.buildActivity(EditDayTaskActivity.class, editIntent).setup().get();
        EditText title = edit.findViewById(R.id.et_editDayTaskTitle);
        assertEquals("Old name", title.getText().toString());
        // "Old name" has 8 characters, so the counter starts at 8/120.
        assertEquals("8/120", ((TextView) edit.findViewById(R.id.tv_editDayTaskTitleCount)).getText().toString());
        // An empty title leaves the stored name as it was.
        title.setText("");
        edit.findViewById(R.id.fab_editDayTaskList).performClick();
        assertNotNull(title.getError());
        assertEquals("Old name", realm().where(DayTaskModel.class).findFirst().get_dayTask_taskName());

        title.setText("New name");
        edit.findViewById(R.id.fab_editDayTaskList).performClick();
        assertEquals("New name", realm().where(DayTaskModel.class).findFirst().get_dayTask_taskName());
        assertEquals("Task edited", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(DATE, back.getStringExtra("intent_calendarDateString"));
    }

    @Test
    public void deleteTaskWithItsSubTasksThenUndo() {
        seedTask(1, 0, "Keep");
        seedTask(2, 1, "Drop");
        seedSub(1, 2, 0, true, "first", NULL, 11);
        seedSub(2, 2, 1, false, "second", "2031-05-14T08:15", 12);
        DayTaskActivity day = openDay();
        // One of the task's two sub-tasks is checked, so its row reads 1/2.
        assertEquals("1/2", text(holder(day, 1).itemView, R.id.tv_dayTaskLayout_subTaskDoneCount));

        holder(day, 1).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Delete asks first in a dialog; only its delete button removes anything.
        assertEquals("This task and its sub-tasks will be deleted.", ((TextView) dialog.findViewById(R.id.tv_deleteDayTaskWarning)).getText().toString());
        dialog.findViewById(R.id.tv_deleteDayTask).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The task and all its sub-tasks are deleted at once, and the list drops to one row.
        assertNull(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst());
        assertEquals(0, realm().where(DaySubTaskModel.class).findAll().size());
        assertEquals(1, ((RecyclerView) day.findViewById(R.id.rv_dayTaskLayout)).getAdapter().getItemCount());

        // Undo puts back the task at its old position and each sub-task with its checked state,
        // time and notification ID.
        clickSnackbarAction(day.getWindow().getDecorView());
        DayTaskModel back = realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst();
        assertEquals("Drop", back.get_dayTask_taskName());
        assertEquals(1, back.get_dayTask_taskPosition());
        List<DaySubTaskModel> subs = realm().where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", 2).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();
        assertEquals(2, subs.size());
        assertTrue(subs.get(0).is_daySubTask_subTaskChecked());
        assertEquals("second", subs.get(1).get_daySubTask_subTaskName());
        assertEquals("2031-05-14T08:15", subs.get(1).get_daySubTask_dateTimePicked());
        assertEquals(12, subs.get(1).get_daySubTask_notificationID());
        assertEquals("Drop", text(holder(day, 1).itemView, R.id.tv_dayTaskLayoutTitle));

        // Deleting the only task of the day shows the empty state.
        realm().executeTransaction(r -> r.where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst().deleteFromRealm());
        // A new day screen is opened so the list holds only the one remaining task.
        DayTaskActivity single = openDay();
        holder(single, 0).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteDayTask).performClick();
        idle();
        assertEquals(View.VISIBLE, single.findViewById(R.id.tv_dayTaskEmptyLayout).getVisibility());
        // The emptied list is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, single.findViewById(R.id.rv_dayTaskLayout).getVisibility());
    }

    @Test
    public void copyTaskWithOnlyUnfinishedSubTasksToAFutureDate() {
        seedTask(3, 0, "Gym");
        seedSub(5, 3, 0, true, "warm up", NULL, 21);
        seedSub(6, 3, 1, false, "run", "2031-05-14T07:45", 22);
        DayTaskActivity day = openDay();
        holder(day, 0).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(2);

        Dialog options = ShadowDialog.getLatestDialog();
        // This choice copies only unchecked sub-tasks, so "warm up" is left out.
        options.findViewById(R.id.rb_copyUncompletedSubTasks).performClick();
        // The copy button closes the options dialog and opens the date picker.
        options.findViewById(R.id.fab_selectCopy).performClick();
        idle();
        assertFalse(options.isShowing());

        // A past day is refused and nothing is copied.
        pickDate(LocalDate.now().minusDays(1));
        // The refused date leaves the task count at the seeded one.
        assertEquals("Select a date in the future", ShadowToast.getTextOfLatestToast());
        assertEquals(1, realm().where(DayTaskModel.class).findAll().size());

        LocalDate target = LocalDate.now().plusDays(3);
        // Target day IDs follow the yyyyMMdd form of DAY_ID: 2031-05-17 would give 20310517.
        int targetDayId = Integer.parseInt(target.toString().replace("-", ""));
        pickDate(target);
        assertEquals("Task successfully created", ShadowToast.getTextOfLatestToast());
        DayModel targetDay = realm().where(DayModel.class).equalTo("_day_ID", targetDayId).findFirst();
        // A day row is created for the target date when it has none.
        assertEquals(target.toString(), targetDay.get_day_localDate());
        DayTaskModel copy = realm().where(DayTaskModel.class).equalTo("_dayTask_dayID", targetDayId).findFirst();
        assertEquals("Gym", copy.get_dayTask_taskName());
        assertFalse(copy.is_dayTask_taskChecked());
        List<DaySubTaskModel> subs = realm().where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", copy.get_dayTask_ID()).findAll();
        assertEquals(1, subs.size());
        DaySubTaskModel run = subs.get(0);
        assertEquals("run", run.get_daySubTask_subTaskName());
        assertEquals(targetDayId, run.get_daySubTask_dayID());
        // The copied reminder keeps its time of day and takes the target date: 07:45 on the target
        // day.
        assertEquals(target + "T07:45", run.get_daySubTask_dateTimePicked());
        assertEquals(1, alarms().size());
        // One alarm is set, at 07:45 local time on the target day, converted to epoch milliseconds
        // through the system time zone.
        assertEquals(target.atTime(7, 45).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarms().get(0).triggerAtTime);
        Intent alarm = shadowOf(alarms().get(0).operation).getSavedIntent();
        // The alarm's intent carries the copy's notification ID and the sub-task's name.
        assertEquals(run.get_daySubTask_notificationID(), alarm.getIntExtra("intent_daySubTaskNotificationID", -1));
        assertEquals("run", alarm.getStringExtra("intent_notificationDaySubTaskName"));
    }

    @Test
    public void copyTaskWithAllSubTasksAndTaskWithoutSubTasks() {
        seedTask(3, 0, "Trip");
        seedTask(7, 1, "Call");
        // Stored out of their shown order, as after a drag
        seedSub(6, 3, 1, false, "drive", "2031-05-14T09:00", 32);
        seedSub(5, 3, 0, true, "pack", "2031-05-14T06:00", 31);
        DayTaskActivity day = openDay();
        List<Integer> inserted = new ArrayList<>();
        // Records where the day screen's adapter inserts rows, to prove that copies to other days
        // add none here.
        day.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        LocalDate target = LocalDate.now().plusDays(2);
        int targetDayId = Integer.parseInt(target.toString().replace("-", ""));

        holder(day, 0).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(2);
        // With no option chosen, every sub-task is copied.
        ShadowDialog.getLatestDialog().findViewById(R.id.fab_selectCopy).performClick();
        idle();
        pickDate(target);
        DayTaskModel copy = realm().where(DayTaskModel.class).equalTo("_dayTask_dayID", targetDayId).findFirst();
        List<DaySubTaskModel> subs = realm().where(DaySubTaskModel.class).equalTo("_daySubTask_dayTaskID", copy.get_dayTask_ID()).sort("_daySubTask_subTaskPosition", Sort.ASCENDING).findAll();
        assertEquals(2, subs.size());
        // Copies follow position, not storage order: "pack" (position 0, stored second) comes
        // first.
        assertEquals("pack", subs.get(0).get_daySubTask_subTaskName());
        // Copies start unchecked even when the source sub-task was checked.
        assertFalse(subs.get(0).is_daySubTask_subTaskChecked());
        assertEquals("drive", subs.get(1).get_daySubTask_subTaskName());
        // Each copied reminder keeps its own notification ID and alarm.
        assertTrue(subs.get(0).get_daySubTask_notificationID() != subs.get(1).get_daySubTask_notificationID());
        // Both reminders lie on a future day, so each one gets an alarm.
        assertEquals(2, alarms().size());

        // A task without sub-tasks goes straight to the date picker.
        holder(day, 1).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(2);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cw_addEditMonthTaskDatePick));
        pickDate(target);
        // "Call" lands at position 1 on the target day, after the "Trip" copy already there.
        List<DayTaskModel> onTarget = realm().where(DayTaskModel.class).equalTo("_dayTask_dayID", targetDayId).sort("_dayTask_taskPosition", Sort.ASCENDING).findAll();
        assertEquals(2, onTarget.size());
        assertEquals("Call", onTarget.get(1).get_dayTask_taskName());
        assertEquals(1, onTarget.get(1).get_dayTask_taskPosition());
        // The source day still has both of its tasks.
        assertEquals(2, realm().where(DayTaskModel.class).equalTo("_dayTask_dayID", DAY_ID).findAll().size());

        // Copies to another day leave this day's rows alone; a copy to this day is its new last row.
        assertTrue(inserted.isEmpty());
        holder(day, 1).itemView.findViewById(R.id.ib_dayTaskLayoutEditDelete).performClick();
        clickPopupItem(2);
        // DATE is in the future, so copying to the open day itself is accepted.
        pickDate(LocalDate.parse(DATE));
        // The copy is inserted once, at position 2 after the day's two rows.
        assertEquals(List.of(2), inserted);
        assertEquals("Call", text(holder(day, 2).itemView, R.id.tv_dayTaskLayoutTitle));
    }

    @Test
    public void dragReordersTasks() {
        seedTask(1, 0, "A");
        seedTask(2, 1, "B");
        seedTask(3, 2, "C");
        DayTaskActivity day = openDay();
        RecyclerView rv = day.findViewById(R.id.rv_dayTaskLayout);
        // The ItemTouchHelper callback is read from the activity's field by reflection, so a drag
        // can be played without touch events.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(day, "callback");
        // onMove swaps the rows in the adapter, and clearView, which marks the drop, comes before
        // the stored positions are checked.
        callback.onMove(rv, holder(day, 0), holder(day, 1));
        callback.clearView(rv, holder(day, 1));
        idle();
        // A and B swap their stored positions; C keeps 2.
        assertEquals(1, realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 1).findFirst().get_dayTask_taskPosition());
        assertEquals(0, realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst().get_dayTask_taskPosition());
        assertEquals("B", text(holder(day, 0).itemView, R.id.tv_dayTaskLayoutTitle));
        assertEquals("A", text(holder(day, 1).itemView, R.id.tv_dayTaskLayoutTitle));
        // Row numbers follow the new order, so B, now first, reads "Task 1".
        assertEquals("Task 1", text(holder(day, 0).itemView, R.id.tv_dayTaskLayoutTaskNumber));

        // The order is kept when the day is opened again.
        DayTaskActivity again = openDay();
        assertEquals("B", text(holder(again, 0).itemView, R.id.tv_dayTaskLayoutTitle));
        assertEquals("C", text(holder(again, 2).itemView, R.id.tv_dayTaskLayoutTitle));
    }

    @Test
    public void checkTaskThenLeavingRecomputesItFromSubTasks() {
        seedTask(1, 0, "Plain");
        seedTask(2, 1, "With subs");
        seedSub(1, 2, 0, true, "done", NULL, 1);
        seedSub(2, 2, 1, false, "open", NULL, 2);
        DayTaskActivity day = openDay();

        // A task without sub-tasks toggles its stored checked state on each click; the third click
        // leaves it checked.
        holder(day, 0).itemView.findViewById(R.id.cb_dayTaskLayoutChecked).performClick();
        assertTrue(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 1).findFirst().is_dayTask_taskChecked());
        holder(day, 0).itemView.findViewById(R.id.cb_dayTaskLayoutChecked).performClick();
        assertFalse(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 1).findFirst().is_dayTask_taskChecked());
        holder(day, 0).itemView.findViewById(R.id.cb_dayTaskLayoutChecked).performClick();

        // Checking a task with a pending sub-task warns but still checks it.
        holder(day, 1).itemView.findViewById(R.id.cb_dayTaskLayoutChecked).performClick();
        idle();
        TextView snack = day.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Pending sub-tasks: 1", snack.getText().toString());
        assertTrue(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst().is_dayTask_taskChecked());

        // Leaving the day recomputes a task with sub-tasks from them; a task without keeps its mark.
        day.findViewById(R.id.ib_dayTaskBackButton).performClick();
        assertFalse(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 2).findFirst().is_dayTask_taskChecked());
        assertTrue(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 1).findFirst().is_dayTask_taskChecked());
        Intent main = shadowOf(day).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(day.isFinishing());
        // The day keeps its row because it holds tasks.
        assertNotNull(realm().where(DayModel.class).equalTo("_day_ID", DAY_ID).findFirst());
    }

    @Test
    public void openingAnEmptyDayAndLeavingKeepsNoDayRecord() {
        DayTaskActivity day = openDay();
        // Opening the day creates its row even though it has no tasks.
        assertNotNull(realm().where(DayModel.class).equalTo("_day_ID", DAY_ID).findFirst());
        day.getOnBackPressedDispatcher().onBackPressed();
        // Leaving a day with no tasks deletes its row again.
        assertNull(realm().where(DayModel.class).equalTo("_day_ID", DAY_ID).findFirst());
        assertTrue(day.isFinishing());
    }
}
