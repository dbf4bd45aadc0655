/*
 * Robolectric tests of the sub-task screen for one task on one day: adding, checking, renaming,
 * reordering, deleting with undo, reminders and attached files. Before each test, Realm holds day
 * DAY_ID with task 7 ("Groceries"). Most tests open the screen the way a user does: they tap that
 * task on the day screen and build the activity from the intent the day screen started. They then
 * drive dialogs, popup menus and snackbars, and check Realm rows, scheduled alarms, posted
 * notifications and started intents. Popup, snackbar and banner handling come from helpers in
 * DayTaskTest and AdsAndReviewTest.
 */
package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.ItemTouchHelper;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ralridor.B.AlertReceiver;
import app.ralridor.B.BootReceiver;
import app.ralridor.D.Activity.DaySubTaskActivity;
import app.ralridor.D.Activity.DayTaskActivity;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import io.realm.Realm;
import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class DaySubTaskTest {
    /**
     * The date lies in the future, so a time picked on it counts as a future reminder; the
     * 2020-01-01 case below shows that a past day is refused.
     */
    private static final String DATE = "2031-05-14";
    /**
     * The day id is the date's digits, the same pattern the 2020-01-01 day uses (20200101);
     * DayModel, DayTaskModel and DaySubTaskModel rows are linked through it.
     */
    private static final int DAY_ID = 20310514;
    /**
     * The model stores the text "null" when a sub-task has no time or no file, so assertions
     * compare against this string, not against a Java null.
     */
    private static final String NULL = "null";
    /**
     * URI answered by DocsProvider once it is registered under "app.ralridor.test.docs" in the
     * attachment test; the screens read its type through that provider.
     */
    private static final String DOC = "content://app.ralridor.test.docs/report";

    /** A document provider standing in for the one behind the system picker. */
    public static class DocsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The reported type is the only answer the file tests rely on: the label shows it as
         * "PDF", and the view intent carries it; the other operations return empty results.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        // Snackbar state left by an earlier test is reset through the shared DayTaskTest helper
        // before new rows are seeded.
        DayTaskTest.dropSnackbarQueue();
        app = RuntimeEnvironment.getApplication();
        // Seeds the day row and task 7, "Groceries", at position 0 and unchecked; openSubTasks
        // depends on this task being row 0 of the day screen.
        realm().executeTransaction(r -> {
            r.copyToRealm(new DayModel(DAY_ID, DATE, 0));
            r.copyToRealm(new DayTaskModel(7, DAY_ID, 0, false, "Groceries", 0));
        });
    }

    private static void idle() {
        // Runs the work queued on the main looper, such as posts from activity setup or list
        // updates, so the assertions that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static void seedSub(int id, int position, boolean checked, String name, String time, int notificationId, String file) {
        // Each seeded sub-task belongs to task 7 on DAY_ID. Seeding only writes the row and
        // schedules no alarm, so any alarm a test later sees comes from the screen or a receiver.
        realm().executeTransaction(r -> r.copyToRealm(new DaySubTaskModel(id, 7, DAY_ID, position, checked, name, time, notificationId, file)));
    }

    private static DaySubTaskModel sub(int id) {
        // Returns null once the row has been deleted, which the delete check relies on.
        return realm().where(DaySubTaskModel.class).equalTo("_daySubTask_ID", id).findFirst();
    }

    /** Opens the sub-task screen the way the day screen does: a tap on the task row. */
    private DaySubTaskActivity openSubTasks() {
        // The day screen is built for DATE and idled so that its list is filled before row 0 is
        // tapped.
        Intent dayIntent = new Intent(app, DayTaskActivity.class).putExtra("intent_calendarDateString", DATE);
        DayTaskActivity day = Robolectric.buildActivity(DayTaskActivity.class, dayIntent).setup().get();
        idle();
        // The tap goes to the row's click area rather than the item view. The holder helper lays
        // out the list first, so the row exists.
        holder(day.findViewById(R.id.rv_dayTaskLayout), 0).itemView.findViewById(R.id.ll_dayTaskLayoutClick).performClick();
        // Because the sub-task screen is built from the intent the day screen produced, its extras
        // come from app code and not from the test.
        Intent intent = shadowOf(day).getNextStartedActivity();
        assertEquals(DaySubTaskActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static DaySubTaskActivity start(Intent intent) {
        // Runs the full create, start and resume sequence and then idles. The same helper also
        // starts the notification's tap intent and a hand-made intent for the past day.
        DaySubTaskActivity activity = Robolectric.buildActivity(DaySubTaskActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. An exact 1080 by
        // 1920 size gives room for the few rows the tests use, so findViewHolderForAdapterPosition
        // does not come back null. Each call lays out again, so holders reflect the latest adapter
        // changes.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static View row(DaySubTaskActivity activity, int position) {
        return holder(activity.findViewById(R.id.rv_daySubTaskList), position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Reads the alarms held by Robolectric's AlarmManager shadow; tests count them to check
        // that each reminder has exactly one alarm.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static void pickTime(int hour, int minute) {
        // Assumes that the latest dialog is the time picker opened by a date button. Its widget
        // ids are shared with the month task layout.
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker timePicker = picker.findViewById(R.id.timePicker_addEditMonthTaskTimePick);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // Pressing OK and then idling lets the screen check the chosen time and update the calling
        // dialog, or show a toast instead.
        picker.findViewById(R.id.btn_addEditMonthTaskTimeOk).performClick();
        idle();
    }

    private static long epoch(String localDateTime) {
        // Converts a local date-time to epoch milliseconds in the device zone, the unit of an
        // alarm's triggerAtTime; for example, "2031-05-14T09:30" becomes that instant in the
        // system default zone.
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void addSubTaskFromTheTaskRow() {
        DaySubTaskActivity screen = openSubTasks();
        assertEquals("Groceries", text(screen.getWindow().getDecorView(), R.id.tv_daySubTaskTitle));
        // The header spells out the weekday and month of DATE; 14 May 2031 is a Wednesday.
        assertEquals("Wednesday, May 14, 2031", text(screen.getWindow().getDecorView(), R.id.tv_daySubTaskDate));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_daySubTaskEmptyList).getVisibility());

        screen.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The time label stays hidden until a reminder time is chosen.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_addDaySubTaskDate_show).getVisibility());
        EditText name = dialog.findViewById(R.id.et_addDaySubTaskName);
        // Saving with an empty name sets an error on the field, keeps the dialog open and writes
        // nothing to Realm.
        dialog.findViewById(R.id.tv_addDaySubTaskSave).performClick();
        assertEquals("This field cannot be empty", name.getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(realm().where(DaySubTaskModel.class).findFirst());

        name.setText("Milk");
        // The counter shows the name length against the 120 limit: "Milk" has 4 characters, so it
        // reads "4/120".
        assertEquals("4/120", text(dialog.getWindow().getDecorView(), R.id.tv_addDaySubTaskNameCount));
        dialog.findViewById(R.id.tv_addDaySubTaskSave).performClick();
        idle();
        assertFalse(dialog.isShowing());
        DaySubTaskModel stored = realm().where(DaySubTaskModel.class).findFirst();
        assertEquals("Milk", stored.get_daySubTask_subTaskName());
        assertEquals(7, stored.get_daySubTask_dayTaskID());
        assertEquals(DAY_ID, stored.get_daySubTask_dayID());
        // The first sub-task of the task gets position 0. The next one added is appended at
        // position 1, as the "Eggs" check shows.
        assertEquals(0, stored.get_daySubTask_subTaskPosition());
        assertFalse(stored.is_daySubTask_subTaskChecked());
        // With no time and no file, both fields hold the "null" text and no alarm is scheduled.
        assertEquals(NULL, stored.get_daySubTask_dateTimePicked());
        assertEquals(NULL, stored.get_daySubTask_fileAdded());
        assertTrue(alarms().isEmpty());
        assertEquals("Milk", text(row(screen, 0), R.id.tv_daySubTaskLayoutName));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.tv_daySubTaskLayoutNotificationTime).getVisibility());
        // The empty-list text is made INVISIBLE, not GONE, once a row exists.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_daySubTaskEmptyList).getVisibility());

        // A second one goes after it.
        screen.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.et_addDaySubTaskName)).setText("Eggs");
        second.findViewById(R.id.tv_addDaySubTaskSave).performClick();
        idle();
        DaySubTaskModel eggs = realm().where(DaySubTaskModel.class).equalTo("_daySubTask_subTaskName", "Eggs").findFirst();
        assertEquals(1, eggs.get_daySubTask_subTaskPosition());
        assertEquals("Eggs", text(row(screen, 1), R.id.tv_daySubTaskLayoutName));
    }

    @Test
    public void checkAndRenameSubTasksThenLeaveMarksTheTaskDone() {
        seedSub(1, 0, false, "Milk", NULL, 101, NULL);
        seedSub(2, 1, true, "Eggs", NULL, 102, NULL);
        DaySubTaskActivity screen = openSubTasks();
        // A row seeded as checked is drawn with a strike-through paint flag as soon as the screen
        // opens.
        assertTrue((((TextView) row(screen, 1).findViewById(R.id.tv_daySubTaskLayoutName)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Clicking the checkbox writes the checked state to Realm, and the rebound row gains the
        // strike-through.
        row(screen, 0).findViewById(R.id.cb_daySubTaskLayoutCheck).performClick();
        idle();
        assertTrue(sub(1).is_daySubTask_subTaskChecked());
        assertTrue((((TextView) row(screen, 0).findViewById(R.id.tv_daySubTaskLayoutName)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        row(screen, 0).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        // In the row's popup menu, item 0 opens the edit dialog and item 1 deletes, as the delete
        // tests below use.
        DayTaskTest.clickPopupItem(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_editDaySubTaskName);
        assertEquals("Milk", name.getText().toString());
        assertEquals("4/120", text(edit.getWindow().getDecorView(), R.id.tv_editDaySubTaskNameCount));
        // A name made only of a space is refused like an empty one, and the stored name stays
        // "Milk".
        name.setText(" ");
        edit.findViewById(R.id.tv_editDaySubTaskUpdate).performClick();
        assertNotNull(name.getError());
        assertEquals("Milk", sub(1).get_daySubTask_subTaskName());
        name.setText("Oat milk");
        edit.findViewById(R.id.tv_editDaySubTaskUpdate).performClick();
        idle();
        assertFalse(edit.isShowing());
        assertEquals("Oat milk", sub(1).get_daySubTask_subTaskName());
        assertEquals("Oat milk", text(row(screen, 0), R.id.tv_daySubTaskLayoutName));

        // With both sub-tasks now checked, the back button marks task 7 checked in Realm and
        // restarts the day screen for the same date.
        screen.findViewById(R.id.ib_daySubTaskBackButton).performClick();
        assertTrue(realm().where(DayTaskModel.class).equalTo("_dayTask_ID", 7).findFirst().is_dayTask_taskChecked());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(DayTaskActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(DATE, back.getStringExtra("intent_calendarDateString"));
    }

    @Test
    public void deleteSubTaskWithUndoAndReorderByDrag() {
        seedSub(1, 0, false, "A", NULL, 101, NULL);
        // Only B has a time, so only its undo can bring back an alarm; no alarm exists beforehand
        // because seeding schedules none.
        seedSub(2, 1, false, "B", "2031-05-14T18:00", 102, NULL);
        seedSub(3, 2, false, "C", NULL, 103, NULL);
        DaySubTaskActivity screen = openSubTasks();
        RecyclerView rv = screen.findViewById(R.id.rv_daySubTaskList);

        // Reads the screen's private ItemTouchHelper callback by reflection. Calling onMove and
        // then clearView acts out dragging C from row 2 to row 1 and dropping it, so A, B, C at
        // positions 0, 1, 2 become A, C, B.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(screen, "callback");
        callback.onMove(rv, holder(rv, 2), holder(rv, 1));
        callback.clearView(rv, holder(rv, 1));
        idle();
        assertEquals(1, sub(3).get_daySubTask_subTaskPosition());
        assertEquals(2, sub(2).get_daySubTask_subTaskPosition());
        assertEquals("C", text(row(screen, 1), R.id.tv_daySubTaskLayoutName));

        // After the move, row 2 is B. Deleting it removes its Realm row, and the adapter count
        // drops from 3 to 2.
        row(screen, 2).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        DayTaskTest.clickPopupItem(1);
        assertNull(sub(2));
        assertEquals(2, rv.getAdapter().getItemCount());

        // Undo from the snackbar writes B back with its name, position 2 and notification id 102,
        // and arms its 18:00 reminder, so exactly one alarm exists afterward.
        DayTaskTest.clickSnackbarAction(screen.getWindow().getDecorView());
        DaySubTaskModel back = sub(2);
        assertEquals("B", back.get_daySubTask_subTaskName());
        assertEquals(2, back.get_daySubTask_subTaskPosition());
        assertEquals(102, back.get_daySubTask_notificationID());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("B", text(row(screen, 2), R.id.tv_daySubTaskLayoutName));
        // Its reminder is set again.
        assertEquals(1, alarms().size());
        assertEquals(epoch("2031-05-14T18:00"), alarms().get(0).triggerAtTime);
    }

    @Test
    public void reminderPostsNotificationThatOpensTheSubTasks() {
        DaySubTaskActivity screen = openSubTasks();
        screen.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Without the notification permission the app asks for it instead of opening the picker.
        dialog.findViewById(R.id.ib_addDaySubTaskDate).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        dialog.findViewById(R.id.ib_addDaySubTaskDate).performClick();
        pickTime(9, 30);
        TextView shown = dialog.findViewById(R.id.tv_addDaySubTaskDate_show);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Some time formats put a narrow no-break space before AM; replacing it keeps the check
        // independent of that.
        assertEquals("May 14, 2031, 9:30 AM", shown.getText().toString().replace('\u202f', ' '));
        ((EditText) dialog.findViewById(R.id.et_addDaySubTaskName)).setText("Call the shop");
        dialog.findViewById(R.id.tv_addDaySubTaskSave).performClick();
        idle();

        DaySubTaskModel stored = realm().where(DaySubTaskModel.class).findFirst();
        // The time is stored as an ISO local date-time in whole minutes, the form epoch parses.
        assertEquals("2031-05-14T09:30", stored.get_daySubTask_dateTimePicked());
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(epoch("2031-05-14T09:30"), alarm.triggerAtTime);
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.tv_daySubTaskLayoutNotificationTime).getVisibility());

        // The alarm's broadcast reaches AlertReceiver, which posts the notification.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertReceiver.class.getName(), broadcast.getComponent().getClassName());
        new AlertReceiver().onReceive(app, broadcast);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the sub-task's own notification id, on the channel App
        // creates, with the sub-task name as its text.
        Notification notification = shadowOf(manager).getNotification(stored.get_daySubTask_notificationID());
        assertNotNull(notification);
        assertEquals("Taskset ID", notification.getChannelId());
        assertEquals("Call the shop", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping it opens the sub-task screen of that task.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DaySubTaskActivity.class.getName(), tap.getComponent().getClassName());
        DaySubTaskActivity opened = start(tap);
        assertEquals("Groceries", text(opened.getWindow().getDecorView(), R.id.tv_daySubTaskTitle));
        assertEquals("Call the shop", text(row(opened, 0), R.id.tv_daySubTaskLayoutName));
    }

    // The reminder and undo messages stand inside the screen whether the banner is hidden, due or removed.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reminderAndUndoMessagesShowOnScreenInEveryBannerState() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The states come from AdsAndReviewTest.bannerState: 0 is the first start, 1 a due banner,
        // and 2 ads removed. Realm keeps its rows across the passes, so pass n adds the sub-task
        // at position n; for example, pass 2 finds "Call 2" in row 2. This is why rows are looked
        // up by state.
        for (int state = 0; state < 3; state++) {
            // Snackbars are closed between steps so that the message checked next is the one just
            // shown.
            DayTaskTest.letSnackbarsClose();
            AdsAndReviewTest.bannerState(state);
            DaySubTaskActivity screen = openSubTasks();
            screen.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.ib_addDaySubTaskDate).performClick();
            pickTime(9, 30);
            ((EditText) dialog.findViewById(R.id.et_addDaySubTaskName)).setText("Call " + state);
            dialog.findViewById(R.id.tv_addDaySubTaskSave).performClick();
            // Saving with a reminder shows a snackbar that begins with the notification_time
            // string.
            assertTrue(DayTaskTest.snackbarOnScreen(screen).startsWith(app.getString(R.string.notification_time)));
            DayTaskTest.letSnackbarsClose();
            row(screen, state).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
            DayTaskTest.clickPopupItem(1);
            // Deleting shows the subtask_deleted snackbar, and its undo puts the row back at the
            // same position.
            assertEquals(app.getString(R.string.subtask_deleted), DayTaskTest.snackbarOnScreen(screen));
            DayTaskTest.clickSnackbarAction(screen.getWindow().getDecorView());
            assertEquals("Call " + state, text(row(screen, state), R.id.tv_daySubTaskLayoutName));
        }
    }

    @Test
    public void reminderRulesWhenPickingEditingAndRemoving() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A time on a past day is refused.
        realm().executeTransaction(r -> {
            // A past day with its own task 8 is opened directly, with the task id and date passed
            // as extras.
            r.copyToRealm(new DayModel(20200101, "2020-01-01", 0));
            r.copyToRealm(new DayTaskModel(8, 20200101, 0, false, "Old", 0));
        });
        DaySubTaskActivity past = start(new Intent(app, DaySubTaskActivity.class).putExtra("intent_dayTaskID", 8).putExtra("intent_calendarDateString", "2020-01-01"));
        past.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
        Dialog pastDialog = ShadowDialog.getLatestDialog();
        pastDialog.findViewById(R.id.ib_addDaySubTaskDate).performClick();
        // 23:59 is the latest time on 2020-01-01 and is still in the past, so a toast refuses it
        // and the time label stays hidden.
        pickTime(23, 59);
        assertEquals("Select a time in the future", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pastDialog.findViewById(R.id.tv_addDaySubTaskDate_show).getVisibility());

        // Editing the time moves the alarm; removing it cancels the alarm and clears the time.
        seedSub(1, 0, false, "Milk", "2031-05-14T09:30", 101, NULL);
        DaySubTaskActivity screen = openSubTasks();
        row(screen, 0).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        DayTaskTest.clickPopupItem(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_editDaySubTaskDate_show).getVisibility());
        edit.findViewById(R.id.ib_editDaySubTaskDate).performClick();
        pickTime(17, 5);
        edit.findViewById(R.id.tv_editDaySubTaskUpdate).performClick();
        idle();
        assertEquals("2031-05-14T17:05", sub(1).get_daySubTask_dateTimePicked());
        assertEquals(1, alarms().size());
        assertEquals(epoch("2031-05-14T17:05"), alarms().get(0).triggerAtTime);
        // The alarm's intent carries the sub-task's notification id, 101, which AlertReceiver uses
        // to post under it.
        assertEquals(101, shadowOf(alarms().get(0).operation).getSavedIntent().getIntExtra("intent_daySubTaskNotificationID", -1));

        // A removal confirmed in the dialog takes effect only on Update: closing the dialog keeps
        // the time and its alarm.
        row(screen, 0).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        DayTaskTest.clickPopupItem(0);
        Dialog closed = ShadowDialog.getLatestDialog();
        // The cancel button opens a confirmation. Confirming and then dismissing the edit dialog
        // without Update leaves both the time and its alarm in place.
        closed.findViewById(R.id.ib_editDaySubTaskDate_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertOk).performClick();
        closed.dismiss();
        assertEquals("2031-05-14T17:05", sub(1).get_daySubTask_dateTimePicked());
        assertEquals(1, alarms().size());

        row(screen, 0).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        DayTaskTest.clickPopupItem(0);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ib_editDaySubTaskDate_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to remove this notification?", text(confirm.getWindow().getDecorView(), R.id.tv_alertMessage));
        confirm.findViewById(R.id.btn_alertOk).performClick();
        // After confirming the removal, Update cancels the alarm, stores "null" as the time and
        // hides the row's time label.
        again.findViewById(R.id.tv_editDaySubTaskUpdate).performClick();
        idle();
        assertTrue(alarms().isEmpty());
        assertEquals(NULL, sub(1).get_daySubTask_dateTimePicked());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.tv_daySubTaskLayoutNotificationTime).getVisibility());

        // A delivered alarm posts nothing while notifications are not allowed.
        seedSub(2, 1, false, "Bread", "2031-05-14T10:00", 102, NULL);
        // With the permission denied, delivering Bread's alarm intent to the receiver posts no
        // notification.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new AlertReceiver().onReceive(app, new Intent(app, AlertReceiver.class).putExtra("intent_daySubTaskNotificationID", 102).putExtra("intent_notificationDaySubTaskName", "Bread"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void bootReArmsFutureRemindersOnly() {
        // Seconds and nanos are cut to match the stored minute form, so epoch(future) equals the
        // trigger time exactly.
        String future = LocalDateTime.now().plusDays(1).withSecond(0).withNano(0).toString();
        seedSub(1, 0, false, "Later", future, 201, NULL);
        seedSub(2, 1, false, "Earlier", LocalDateTime.now().minusHours(1).withSecond(0).withNano(0).toString(), 202, NULL);
        seedSub(3, 2, false, "No time", NULL, 203, NULL);

        // A package-replaced broadcast schedules nothing here.
        new BootReceiver().onReceive(app, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertTrue(alarms().isEmpty());

        // On boot, only the sub-task with a future time is armed: the past "Earlier" and the
        // timeless "No time" are skipped, leaving one alarm that carries id 201 and the name
        // "Later".
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().size());
        assertEquals(epoch(future), alarms().get(0).triggerAtTime);
        Intent broadcast = shadowOf(alarms().get(0).operation).getSavedIntent();
        assertEquals(201, broadcast.getIntExtra("intent_daySubTaskNotificationID", -1));
        assertEquals("Later", broadcast.getStringExtra("intent_notificationDaySubTaskName"));
    }

    @Test
    public void attachFileToSubTaskAndOpenIt() {
        // Registers DocsProvider under DOC's authority, so the screen's type lookup for the picked
        // URI returns application/pdf.
        Robolectric.setupContentProvider(DocsProvider.class, "app.ralridor.test.docs");

        DaySubTaskActivity screen = openSubTasks();
        screen.findViewById(R.id.tv_daySubTask_addSubTask).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ib_addDaySubTaskFile).performClick();
        // The file button starts ACTION_OPEN_DOCUMENT, for openable documents, for a result.
        // receiveResult hands DOC back as if the user had picked it.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(DOC)));
        idle();
        assertEquals("PDF", text(dialog.getWindow().getDecorView(), R.id.tv_addDaySubTaskFile_show));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ib_addDaySubTaskFile_cancel).getVisibility());

        ((EditText) dialog.findViewById(R.id.et_addDaySubTaskName)).setText("Report");
        dialog.findViewById(R.id.tv_addDaySubTaskSave).performClick();
        idle();
        // The picked URI is stored as its string.
        assertEquals(DOC, realm().where(DaySubTaskModel.class).findFirst().get_daySubTask_fileAdded());

        View file = row(screen, 0).findViewById(R.id.tv_daySubTaskLayoutFileAdded);
        assertEquals(View.VISIBLE, file.getVisibility());
        assertEquals("PDF", ((TextView) file).getText().toString());
        // Clears earlier started activities so that the checks below see only what the file tap
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        // With no app to open it, the user is told so.
        file.performClick();
        // When no activity can handle the chooser, the screen shows the "Error loading file" toast
        // and starts nothing.
        assertEquals("Error loading file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Chooser");
        // Once an activity is registered for ACTION_CHOOSER, the tap starts a chooser that wraps
        // an ACTION_VIEW intent with DOC, the provider's type and a read-permission grant.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, chooserFilter);
        file.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(DOC), view.getData());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The edit dialog replaces the file through its own picker.
        row(screen, 0).findViewById(R.id.ib_daySubTaskLayoutEditDelete).performClick();
        DayTaskTest.clickPopupItem(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("PDF", text(edit.getWindow().getDecorView(), R.id.tv_editDaySubTaskFile_show));
        edit.findViewById(R.id.ib_editDaySubTaskFile).performClick();
        Intent editPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, editPicker.getAction());
        // The edit dialog runs its own picker; the new URI, DOC plus "2", replaces the stored file
        // once Update is pressed.
        shadowOf(screen).receiveResult(editPicker, Activity.RESULT_OK, new Intent().setData(Uri.parse(DOC + "2")));
        idle();
        edit.findViewById(R.id.tv_editDaySubTaskUpdate).performClick();
        idle();
        assertEquals(DOC + "2", realm().where(DaySubTaskModel.class).findFirst().get_daySubTask_fileAdded());
    }
}
