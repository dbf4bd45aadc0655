/*
 * Drives the year list, the add-year screen, the month grid and the month-task screen through
 * Robolectric, checking the Realm rows after each tap. setUp opens the default Realm, grants the
 * notification permission and registers DocProvider, so that picked document URIs report a MIME
 * type. The helpers share one pattern: click performs a click and drains the main looper, row
 * forces a layout so a position has a bound view, and openMonth taps a month cell and returns the
 * intent it starts. Most task tests then build MonthTaskActivity from that intent. Dialogs,
 * popups, toasts, snackbars, alarms and notifications are read back through Robolectric shadows.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.F.Activity.AddYearActivity;
import app.ralridor.F.Activity.MonthActivity;
import app.ralridor.F.Activity.MonthTaskActivity;
import app.ralridor.F.Activity.YearActivity;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.F.Model.YearModel;
import io.realm.Realm;

/** Jobs J14-J17: years, the month grid and month tasks, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class YearMonthTaskTest {
    private static final String DOCS = "app.ralridor.yearstest.docs";

    /** Answers the MIME type of the documents the tests "pick". */
    public static class DocProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * getType is the only method that gives a real answer: every URI under the authority
         * reports application/pdf, whatever its path. The tests expect attached files to be
         * labelled PDF, which matches this type.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Realm realm;
    /**
     * Read once per test instance from the clock, so the years and month IDs the tests use shift
     * with the day the suite runs.
     */
    private final int thisYear = LocalDate.now().getYear();

    @Before
    public void setUp() {
        DayTaskTest.dropSnackbarQueue();
        app = RuntimeEnvironment.getApplication();
        realm = Realm.getDefaultInstance();
        // The reminder flows need this grant; the permission test takes it back with
        // denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Registered before each test, so DOCS URIs resolve in every test that picks a file.
        Robolectric.setupContentProvider(DocProvider.class, DOCS);
    }

    // ---------- helpers ----------

    private static void idle() {
        // Runs every task already due on the main looper; tasks delayed past the current clock
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        idle();
        // Measuring with EXACTLY specs at the view's own size, then laying out at the same bounds,
        // makes the RecyclerView apply pending adapter changes and bind holders without resizing.
        // Without it, findViewHolderForAdapterPosition can return null or a stale holder after a
        // notify.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A position that is not bound, such as one scrolled off screen, fails here rather than
        // with a NullPointerException later.
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        // performClick returns false when no click listener is attached, so a tap that does
        // nothing fails the test. The idle afterwards lets the work posted by the listener run.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    private static Dialog latestDialog() {
        // The most recently shown dialog from any activity, whether or not it is still open; the
        // tests read it straight after the tap that should open one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private void clickPopupItem(int index) {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertNotNull(window);
        // The popup content is taken to be a ListView whose positions match the menu items: 0
        // opens edit, or the delete-year menu, and 1 deletes a task.
        ListView list = (ListView) window.getContentView();
        // The item is clicked with no view; the id comes from the list's own adapter.
        list.performItemClick(null, index, list.getItemIdAtPosition(index));
        idle();
    }

    private int storeYear(int id, String number) {
        // Realm writes must run in a transaction. The id is returned so calls can feed straight
        // into openMonth.
        realm.executeTransaction(r -> r.copyToRealm(new YearModel(id, number, null)));
        return id;
    }

    /** Opens the year as YearAdapter does, taps the month as MonthAdapter does: the intent it starts. */
    private Intent openMonth(int yearID, int month) {
        // Built the way the year list opens it, with the year's id under the intent_yearID extra.
        MonthActivity months = Robolectric.buildActivity(MonthActivity.class,
                new Intent(app, MonthActivity.class).putExtra("intent_yearID", yearID)).setup().get();
        // Months 1 to 12 sit at adapter positions 0 to 11.
        View cell = row(months.findViewById(R.id.rv_monthLayout), month - 1);
        click(cell, R.id.ll_monthLayout);
        // getNextStartedActivity removes the intent from the shadow's queue; if nothing was
        // started it returns null and getComponent throws.
        Intent intent = shadowOf(months).getNextStartedActivity();
        assertEquals(MonthTaskActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private MonthTaskActivity startTasks(Intent intent) {
        return Robolectric.buildActivity(MonthTaskActivity.class, intent).setup().get();
    }

    /** Fills the add dialog of the task screen with a name and saves it. */
    private void addTask(MonthTaskActivity activity, String name) {
        // The add button is looked up inside the task screen's own layout.
        click(activity.findViewById(R.id.ll_monthTaskActivity), R.id.tv_monthTaskAddTaskButton);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_addMonthTaskName)).setText(name);
        // The dialog's android.R.id.content is the root that holds its save button.
        click(dialog.findViewById(android.R.id.content), R.id.tv_addMonthTaskSave);
    }

    private MonthTaskModel task(String name) {
        // Returns null when no task has that name, which the tests use to check deletions.
        return realm.where(MonthTaskModel.class).equalTo("_monthTask_taskName", name).findFirst();
    }

    private MonthModel month(int monthID) {
        // Month IDs join the year and month digits as a string: for year Y and month 3 the id is
        // the number written "Y3", and month 11 gives "Y11".
        return realm.where(MonthModel.class).equalTo("_month_ID", monthID).findFirst();
    }

    private static List<String> shownNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Each position is passed through row, so all of them must fit on screen; the names come
        // back in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(row(rv, i), R.id.tv_monthTaskLayoutName));
        }
        return names;
    }

    private static Intent picked(Uri uri) {
        // Matches a document picker's answer: the URI as data, plus grants for read access and for
        // persisting that access.
        return new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    // ---------- J14 ----------

    @Test
    public void j14_addYearFromTheMonthlyButton_storesAndListsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity finish the work it posted at startup before the button is tapped.
        idle();
        click(main.findViewById(android.R.id.content), R.id.tv_mainMonthlyButton);
        Intent toYears = shadowOf(main).getNextStartedActivity();
        assertEquals(YearActivity.class.getName(), toYears.getComponent().getClassName());

        YearActivity years = Robolectric.buildActivity(YearActivity.class, toYears).setup().get();
        // With no years stored, the empty-list label is shown.
        assertEquals(View.VISIBLE, years.findViewById(R.id.tv_yearEmptyList).getVisibility());
        click(years.findViewById(android.R.id.content), R.id.fab_yearAdd);
        Intent toAdd = shadowOf(years).getNextStartedActivity();
        assertEquals(AddYearActivity.class.getName(), toAdd.getComponent().getClassName());

        AddYearActivity add = Robolectric.buildActivity(AddYearActivity.class, toAdd).setup().get();
        Spinner spinner = add.findViewById(R.id.spinner_addYear);
        // Four entries: position 0 is the prompt, and the test expects next year at position 2.
        assertEquals(4, spinner.getCount());
        assertEquals(String.valueOf(thisYear + 1), spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        idle();
        // The label joins the you_selected string, " : " and the chosen year.
        assertEquals(add.getString(R.string.you_selected) + " : " + (thisYear + 1), text(add.findViewById(android.R.id.content), R.id.tv_addYearSelected));
        click(add.findViewById(android.R.id.content), R.id.fab_addYear);
        assertEquals(add.getString(R.string.year_added), ShadowToast.getTextOfLatestToast());

        YearModel stored = realm.where(YearModel.class).findFirst();
        assertEquals(String.valueOf(thisYear + 1), stored.get_year_number());
        // After saving, AddYearActivity starts the year list; building it from that intent shows
        // the new row.
        Intent back = shadowOf(add).getNextStartedActivity();
        YearActivity listed = Robolectric.buildActivity(YearActivity.class, back).setup().get();
        RecyclerView rv = listed.findViewById(R.id.rv_yearLayout);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(String.valueOf(thisYear + 1), text(row(rv, 0), R.id.tv_yearLayoutYearNumber));
        // The empty label becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, listed.findViewById(R.id.tv_yearEmptyList).getVisibility());
    }

    @Test
    public void j14_refusesThePromptEntryAndADuplicateYear() {
        // This year is stored first, so picking it again must be refused.
        storeYear(0, String.valueOf(thisYear));
        AddYearActivity add = Robolectric.buildActivity(AddYearActivity.class).setup().get();
        View root = add.findViewById(android.R.id.content);
        Spinner spinner = add.findViewById(R.id.spinner_addYear);
        String notSelected = add.getString(R.string.you_haven_t_selected_a_year);

        // the prompt entry, at first and again after a year was chosen
        click(root, R.id.fab_addYear);
        assertEquals(notSelected, ShadowToast.getTextOfLatestToast());
        // Choosing a year and then returning to position 0 checks that the prompt stays refused
        // after a real choice.
        spinner.setSelection(3);
        idle();
        spinner.setSelection(0);
        idle();
        click(root, R.id.fab_addYear);
        assertEquals(notSelected, ShadowToast.getTextOfLatestToast());
        // Neither refusal added a row.
        assertEquals(1, realm.where(YearModel.class).findAll().size());

        // the year that is stored already
        spinner.setSelection(1);
        // Position 1 holds this year, the one already stored.
        idle();
        click(root, R.id.fab_addYear);
        assertEquals(add.getString(R.string.year_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, realm.where(YearModel.class).findAll().size());
        // On a refusal the screen stays open and starts no other activity.
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void j14_yearListReopensAtTheSavedPosition() {
        // Thirty rows, with ids 0 to 29 and years 2000 to 2029.
        for (int i = 0; i < 30; i++) {
            storeYear(i, String.valueOf(2000 + i));
        }
        // Settings row id 0 carries the saved year-list position, 20.
        NewDataModel settings = new NewDataModel();
        settings.set_newData_ID(0);
        // The three time fields are set one day after now.
        String later = LocalDateTime.now().plusDays(1).toString();
        settings.set_newData_nextTimeToShowRate(later);
        settings.set_newData_nextBannerAdTime(later);
        settings.set_newData_nextInterstitialAdTime(later);
        settings.set_newData_yearLastPosition(20);
        realm.executeTransaction(r -> r.copyToRealm(settings));

        YearActivity years = Robolectric.buildActivity(YearActivity.class).setup().get();
        RecyclerView rv = years.findViewById(R.id.rv_yearLayout);
        // Position 20 must be bound after opening, and the first visible row past 0 shows the list
        // did not open at the top.
        row(rv, 20);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
    }

    // ---------- J15 ----------

    @Test
    public void j15_openYearShowsTwelveMonthsWithCountsAndThePresentMonth() {
        storeYear(3, String.valueOf(thisYear));
        YearActivity years = Robolectric.buildActivity(YearActivity.class).setup().get();
        // Tapping a year row opens the month grid and stamps the year's last-open time.
        click(row(years.findViewById(R.id.rv_yearLayout), 0), R.id.ll_yearLayout);
        Intent toMonths = shadowOf(years).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), toMonths.getComponent().getClassName());
        assertNotNull(realm.where(YearModel.class).findFirst().get_year_lastOpenTime());

        // tasks of the present month: one of two checked
        int present = LocalDate.now().getMonthValue();
        // Built with the same string joining as the app's month IDs; the present month's id only
        // matches if this concatenation is used.
        int presentID = Integer.parseInt(thisYear + "" + present);
        realm.executeTransaction(r -> {
            // Two tasks in the present month, one checked; the "null" strings mark an absent
            // reminder and file, as other tests read them back.
            r.copyToRealm(new MonthTaskModel(1, presentID, 3, 0, true, "a", "null", 1, "null"));
            r.copyToRealm(new MonthTaskModel(2, presentID, 3, 1, false, "b", "null", 2, "null"));
        });
        MonthActivity months = Robolectric.buildActivity(MonthActivity.class, toMonths).setup().get();
        assertEquals(months.getString(R.string.year) + " " + thisYear, text(months.findViewById(android.R.id.content), R.id.tv_monthYearTitle));
        // Opening the grid stores twelve month rows for year 3.
        assertEquals(12, realm.where(MonthModel.class).equalTo("_month_yearID", 3).findAll().size());
        // The counter can only be set once MonthActivity has created the month rows;
        // month(presentID) is null before that.
        realm.executeTransaction(r -> month(presentID).set_month_monthTaskCheckedCount(1));

        RecyclerView rv = months.findViewById(R.id.rv_monthLayout);
        // Rebinding makes the next layout in row show the new checked count.
        rv.getAdapter().notifyDataSetChanged();
        assertEquals(12, rv.getAdapter().getItemCount());
        int[] names = {R.string.abbreviated_january, R.string.abbreviated_february, R.string.abbreviated_march,
                R.string.abbreviated_april, R.string.abbreviated_may, R.string.abbreviated_june, R.string.abbreviated_july,
                R.string.abbreviated_august, R.string.abbreviated_september, R.string.abbreviated_october,
                R.string.abbreviated_november, R.string.abbreviated_december};
        int presentColor = months.getColor(R.color.app_main_activity_color);
        for (int m = 1; m <= 12; m++) {
            View cell = row(rv, m - 1);
            assertEquals(months.getString(names[m - 1]), text(cell, R.id.tv_monthLayoutMonthName));
            GradientDrawable background = (GradientDrawable) cell.findViewById(R.id.ll_monthLayout).getBackground();
            // The GradientDrawable background's default color equals the main activity color only
            // in the present month's cell.
            assertEquals("month " + m, m == present, background.getColor().getDefaultColor() == presentColor);
            assertEquals(m == present, month(Integer.parseInt(thisYear + "" + m)).is_month_presentMonth());
            View count = cell.findViewById(R.id.tv_monthLayoutMonthTaskCount);
            // The count label is expected VISIBLE in the present month and INVISIBLE in every
            // other cell.
            assertEquals(m == present ? View.VISIBLE : View.INVISIBLE, count.getVisibility());
        }
        // One checked task out of two.
        assertEquals("1 / 2", text(row(rv, present - 1), R.id.tv_monthLayoutMonthTaskCount));
    }

    // ---------- J16 ----------

    @Test
    public void j16_deleteYearWithItsMonthsAndTasks_undoRestoresThem() {
        // Year id 5 is two years ahead; month 4 is opened to hold the task.
        int yearID = storeYear(5, String.valueOf(thisYear + 2));
        MonthTaskActivity tasks = startTasks(openMonth(yearID, 4));
        addTask(tasks, "kept");
        MonthTaskModel stored = task("kept");
        int monthID = stored.get_monthTask_monthID();
        // A checked task and a count of 1 give the undo something beyond the rows themselves to
        // bring back.
        realm.executeTransaction(r -> {
            stored.set_monthTask_taskChecked(true);
            month(monthID).set_month_monthTaskCheckedCount(1);
        });

        YearActivity years = Robolectric.buildActivity(YearActivity.class).setup().get();
        RecyclerView rv = years.findViewById(R.id.rv_yearLayout);
        // The delete button opens a popup; item 0 leads to the confirmation dialog.
        click(row(rv, 0), R.id.ib_yearLayoutDelete);
        clickPopupItem(0);
        Dialog confirm = latestDialog();
        // The warning joins the delete_year string and the year number.
        assertEquals(years.getString(R.string.delete_year) + " " + (thisYear + 2),
                text(confirm.findViewById(android.R.id.content), R.id.tv_deleteYearWarningMessage1));
        click(confirm.findViewById(android.R.id.content), R.id.tv_deleteYear);

        // Deleting the year also removes its twelve months and their tasks.
        assertEquals(0, realm.where(YearModel.class).findAll().size());
        assertEquals(0, realm.where(MonthModel.class).findAll().size());
        assertEquals(0, realm.where(MonthTaskModel.class).findAll().size());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, years.findViewById(R.id.tv_yearEmptyList).getVisibility());

        // Undo through the snackbar action is expected to restore the year, all twelve months, the
        // month's checked count, and the task with its check and month id.
        DayTaskTest.clickSnackbarAction(years.getWindow().getDecorView());
        assertEquals(String.valueOf(thisYear + 2), realm.where(YearModel.class).equalTo("_year_ID", yearID).findFirst().get_year_number());
        assertEquals(12, realm.where(MonthModel.class).equalTo("_month_yearID", yearID).findAll().size());
        assertEquals(1, month(monthID).get_month_monthTaskCheckedCount());
        MonthTaskModel back = task("kept");
        assertNotNull(back);
        assertTrue(back.is_monthTask_taskChecked());
        assertEquals(monthID, back.get_monthTask_monthID());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(String.valueOf(thisYear + 2), text(row(rv, 0), R.id.tv_yearLayoutYearNumber));
        // The list is shown again once it has a row.
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    // ---------- J17 ----------

    @Test
    public void j17_addTaskWithReminderAndFile_alarmPostsTheNotification() {
        // Year id 1 is next year, and its present month is opened.
        int yearID = storeYear(1, String.valueOf(thisYear + 1));
        int present = LocalDate.now().getMonthValue();
        MonthTaskActivity tasks = startTasks(openMonth(yearID, present));
        View root = tasks.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.tv_monthTaskEmptyList).getVisibility());

        click(root, R.id.tv_monthTaskAddTaskButton);
        Dialog add = latestDialog();
        View form = add.findViewById(android.R.id.content);
        ((EditText) add.findViewById(R.id.et_addMonthTaskName)).setText("Pay rent");
        // "Pay rent" has 8 characters, so the counter reads 8/120.
        assertEquals("8/120", text(form, R.id.tv_addMonthTaskNameCount));

        // reminder: the picker opens on this month of next year; 9:30 on its first day
        click(form, R.id.ib_addMonthTaskDate);
        Dialog date = latestDialog();
        // Accepts the date picker's default, which opens the time dialog.
        click(date.findViewById(android.R.id.content), R.id.btn_addEditMonthTaskDateOk);
        Dialog time = latestDialog();
        TimePicker picker = time.findViewById(R.id.timePicker_addEditMonthTaskTimePick);
        picker.setHour(9);
        picker.setMinute(30);
        click(time.findViewById(android.R.id.content), R.id.btn_addEditMonthTaskTimeOk);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_addMonthTaskDate_show).getVisibility());

        // file: the document picker answers with a document
        click(form, R.id.ib_addMonthTaskFile);
        // Takes the ACTION_OPEN_DOCUMENT request from the shadow's queue so its result can be
        // delivered.
        ShadowActivity.IntentForResult open = shadowOf(tasks).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        Uri doc = Uri.parse("content://" + DOCS + "/rent.pdf");
        // Delivers the picked document to the activity as the answer to that request.
        shadowOf(tasks).receiveResult(open.intent, Activity.RESULT_OK, picked(doc));
        idle();
        assertEquals("PDF", text(form, R.id.tv_addMonthTaskFile_show));

        click(form, R.id.tv_addMonthTaskSave);
        // The first day of this month next year at 9:30. LocalDateTime.toString leaves out zero
        // seconds, so the stored text ends in T09:30.
        LocalDateTime when = LocalDate.of(thisYear + 1, present, 1).atTime(9, 30);
        MonthTaskModel stored = task("Pay rent");
        assertEquals(when.toString(), stored.get_monthTask_dateTimePicked());
        assertEquals(doc.toString(), stored.get_monthTask_fileAdded());
        // The month id joins next year's digits with the present month's.
        assertEquals(Integer.parseInt((thisYear + 1) + "" + present), stored.get_monthTask_monthID());
        assertFalse(stored.is_monthTask_taskChecked());

        RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);
        View line = row(rv, 0);
        assertEquals("Pay rent", text(line, R.id.tv_monthTaskLayoutName));
        assertEquals(View.VISIBLE, line.findViewById(R.id.tv_monthTaskLayoutNotificationTime).getVisibility());
        assertEquals("PDF", text(line, R.id.tv_monthTaskLayoutFileAdded));
        assertEquals(View.VISIBLE, rv.getVisibility());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is that local date-time converted through the system time zone into
        // epoch milliseconds.
        assertEquals(when.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        // Firing sends the alarm's PendingIntent; the idle lets the receiver run and post the
        // notification.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Taskset ID", posted.get(0).getChannelId());
        assertEquals("Pay rent", shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void j17_emptyNameIsRefused() {
        MonthTaskActivity tasks = startTasks(openMonth(storeYear(1, String.valueOf(thisYear)), 2));
        // A name of three spaces counts as empty: nothing is stored, and the dialog's name field
        // shows the empty_field error.
        addTask(tasks, "   ");
        assertNull(realm.where(MonthTaskModel.class).findFirst());
        EditText name = latestDialog().findViewById(R.id.et_addMonthTaskName);
        assertEquals(tasks.getString(R.string.empty_field), name.getError().toString());
    }

    @Test
    public void j17_reminderAndFileRemovedBeforeSaving_storeNoneAndSetNoAlarm() {
        int present = LocalDate.now().getMonthValue();
        MonthTaskActivity tasks = startTasks(openMonth(storeYear(1, String.valueOf(thisYear + 1)), present));
        click(tasks.findViewById(android.R.id.content), R.id.tv_monthTaskAddTaskButton);
        Dialog add = latestDialog();
        View form = add.findViewById(android.R.id.content);
        ((EditText) add.findViewById(R.id.et_addMonthTaskName)).setText("plain");
        // The reminder is accepted with the picker's default date and time, then a file is
        // attached, so that both can be removed.
        click(form, R.id.ib_addMonthTaskDate);
        click(latestDialog().findViewById(android.R.id.content), R.id.btn_addEditMonthTaskDateOk);
        click(latestDialog().findViewById(android.R.id.content), R.id.btn_addEditMonthTaskTimeOk);
        click(form, R.id.ib_addMonthTaskFile);
        ShadowActivity.IntentForResult open = shadowOf(tasks).getNextStartedActivityForResult();
        shadowOf(tasks).receiveResult(open.intent, Activity.RESULT_OK, picked(Uri.parse("content://" + DOCS + "/x.pdf")));
        idle();

        // Removing the reminder first asks for confirmation; OK hides the date line.
        click(form, R.id.ib_addMonthTaskDate_cancel);
        Dialog ask = latestDialog();
        assertEquals(tasks.getString(R.string.do_you_wish_to_remove_this_notification), text(ask.findViewById(android.R.id.content), R.id.tv_alertMessage));
        click(ask.findViewById(android.R.id.content), R.id.btn_alertOk);
        assertEquals(View.GONE, form.findViewById(R.id.tv_addMonthTaskDate_show).getVisibility());
        click(form, R.id.ib_addMonthTaskFile_cancel);
        // Confirms removing the file, which is followed by the file_removed toast.
        click(latestDialog().findViewById(android.R.id.content), R.id.btn_alertOk);
        assertEquals(tasks.getString(R.string.file_removed), ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_addMonthTaskSave);

        MonthTaskModel stored = task("plain");
        // Both fields hold the string "null" after removal, and no alarm is set.
        assertEquals("null", stored.get_monthTask_dateTimePicked());
        assertEquals("null", stored.get_monthTask_fileAdded());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        View line = row(tasks.findViewById(R.id.rv_monthTaskList), 0);
        // A task with no reminder and no file shows neither line in its row.
        assertEquals(View.GONE, line.findViewById(R.id.tv_monthTaskLayoutNotificationTime).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.tv_monthTaskLayoutFileAdded).getVisibility());
    }

    @Test
    public void j17_reminderWithoutNotificationPermission_asksInsteadOfOpeningThePicker() {
        // Taken back for this test only; setUp grants it again in the next one.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MonthTaskActivity tasks = startTasks(openMonth(storeYear(1, String.valueOf(thisYear)), 5));
        click(tasks.findViewById(android.R.id.content), R.id.tv_monthTaskAddTaskButton);
        Dialog add = latestDialog();
        click(add.findViewById(android.R.id.content), R.id.ib_addMonthTaskDate);
        // Without the permission, tapping the date asks for POST_NOTIFICATIONS and opens no
        // picker, so the add dialog stays the latest.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(tasks).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(add, latestDialog());

        // after a refusal: the explanation, whose button opens this app's settings page
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        click(add.findViewById(android.R.id.content), R.id.ib_addMonthTaskDate);
        Dialog explain = latestDialog();
        assertTrue(text(explain.findViewById(android.R.id.content), R.id.tv_allowNotificationMessage)
                .startsWith(tasks.getString(R.string.you_disabled_app_notification)));
        click(explain.findViewById(android.R.id.content), R.id.btn_allowNotificationSettings);
        Intent settings = shadowOf(tasks).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's package URI.
        assertEquals("package:app.ralridor", settings.getDataString());
    }

    @Test
    public void j17_checkMovesTheMonthCounterUpAndBackNeverBelowZero() {
        int yearID = storeYear(1, String.valueOf(thisYear));
        // Month 6 sits at position 5 in the grid.
        Intent intent = openMonth(yearID, 6);
        MonthTaskActivity tasks = startTasks(intent);
        addTask(tasks, "one");
        addTask(tasks, "two");
        int monthID = task("one").get_monthTask_monthID();
        RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);

        // Checking the second task raises the month's counter to 1.
        click(row(rv, 1), R.id.cb_monthTaskLayoutCheck);
        assertTrue(task("two").is_monthTask_taskChecked());
        assertEquals(1, month(monthID).get_month_monthTaskCheckedCount());
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_monthTaskLayoutCheck)).isChecked());
        MonthActivity months = Robolectric.buildActivity(MonthActivity.class,
                new Intent(app, MonthActivity.class).putExtra("intent_yearID", yearID)).setup().get();
        // A grid built afterwards shows the new count as one of two.
        assertEquals("1 / 2", text(row(months.findViewById(R.id.rv_monthLayout), 5), R.id.tv_monthLayoutMonthTaskCount));

        // Unchecking lowers the counter back to 0.
        click(row(rv, 1), R.id.cb_monthTaskLayoutCheck);
        assertFalse(task("two").is_monthTask_taskChecked());
        assertEquals(0, month(monthID).get_month_monthTaskCheckedCount());

        // a checked task whose month already counts 0: unchecking leaves 0
        click(row(rv, 0), R.id.cb_monthTaskLayoutCheck);
        // The counter is forced to 0 while "one" is still checked.
        realm.executeTransaction(r -> month(monthID).set_month_monthTaskCheckedCount(0));
        click(row(rv, 0), R.id.cb_monthTaskLayoutCheck);
        assertFalse(task("one").is_monthTask_taskChecked());
        // Unchecking from 0 leaves the counter at 0 rather than -1.
        assertEquals(0, month(monthID).get_month_monthTaskCheckedCount());
    }

    @Test
    public void j17_editRenamesSetsAReminderAndAttachesAFile() {
        int present = LocalDate.now().getMonthValue();
        MonthTaskActivity tasks = startTasks(openMonth(storeYear(1, String.valueOf(thisYear + 1)), present));
        addTask(tasks, "draft");
        RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);
        // The edit/delete button opens a popup; item 0 opens the edit dialog with the name filled
        // in.
        click(row(rv, 0), R.id.ib_monthTaskLayoutEditDelete);
        clickPopupItem(0);
        Dialog edit = latestDialog();
        View form = edit.findViewById(android.R.id.content);
        EditText name = edit.findViewById(R.id.et_editMonthTaskName);
        assertEquals("draft", name.getText().toString());
        name.setText("final");

        // reminder: the picker opens on this month of next year; 18:05 on its first day
        click(form, R.id.ib_editMonthTaskDate);
        click(latestDialog().findViewById(android.R.id.content), R.id.btn_addEditMonthTaskDateOk);
        Dialog time = latestDialog();
        TimePicker picker = time.findViewById(R.id.timePicker_addEditMonthTaskTimePick);
        picker.setHour(18);
        picker.setMinute(5);
        click(time.findViewById(android.R.id.content), R.id.btn_addEditMonthTaskTimeOk);

        click(form, R.id.ib_editMonthTaskFile);
        ShadowActivity.IntentForResult open = shadowOf(tasks).getNextStartedActivityForResult();
        Uri doc = Uri.parse("content://" + DOCS + "/final.pdf");
        shadowOf(tasks).receiveResult(open.intent, Activity.RESULT_OK, picked(doc));
        idle();
        assertEquals("PDF", text(form, R.id.tv_editMonthTaskFile_show));
        // Update replaces the name in place, so no task named "draft" remains.
        click(form, R.id.tv_editMonthTaskUpdate);

        assertNull(task("draft"));
        MonthTaskModel stored = task("final");
        LocalDateTime when = LocalDate.of(thisYear + 1, present, 1).atTime(18, 5);
        assertEquals(when.toString(), stored.get_monthTask_dateTimePicked());
        assertEquals(doc.toString(), stored.get_monthTask_fileAdded());
        View line = row(rv, 0);
        assertEquals("final", text(line, R.id.tv_monthTaskLayoutName));
        assertEquals(View.VISIBLE, line.findViewById(R.id.tv_monthTaskLayoutNotificationTime).getVisibility());
        assertEquals("PDF", text(line, R.id.tv_monthTaskLayoutFileAdded));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(when.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        // The alarm's PendingIntent carries the new name under the
        // intent_notificationMonthTaskName extra.
        assertEquals("final", shadowOf(alarm.operation).getSavedIntent().getStringExtra("intent_notificationMonthTaskName"));
    }

    @Test
    public void j17_deleteCheckedTaskWithUndo() {
        int yearID = storeYear(1, String.valueOf(thisYear + 1));
        MonthTaskActivity tasks = startTasks(openMonth(yearID, 8));
        addTask(tasks, "gone");
        int monthID = task("gone").get_monthTask_monthID();
        RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);
        // Checking the task sets its month's counter to 1.
        click(row(rv, 0), R.id.cb_monthTaskLayoutCheck);
        assertEquals(1, month(monthID).get_month_monthTaskCheckedCount());

        click(row(rv, 0), R.id.ib_monthTaskLayoutEditDelete);
        // Popup item 1 deletes the task and lowers the counter, since the task was checked.
        clickPopupItem(1);
        assertNull(task("gone"));
        assertEquals(0, month(monthID).get_month_monthTaskCheckedCount());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.tv_monthTaskEmptyList).getVisibility());

        // Undo brings back the task still checked and raises the counter to 1 again.
        DayTaskTest.clickSnackbarAction(tasks.getWindow().getDecorView());
        assertTrue(task("gone").is_monthTask_taskChecked());
        assertEquals(1, month(monthID).get_month_monthTaskCheckedCount());
        assertEquals("gone", text(row(rv, 0), R.id.tv_monthTaskLayoutName));
    }

    // The reminder and undo messages stand inside the screen whether the banner is hidden, due or removed.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j17_reminderAndUndoMessagesShowOnScreenInEveryBannerState() {
        int yearID = storeYear(1, String.valueOf(thisYear + 1));
        // Every round reopens the same year and month, and each undo puts its task back. So round
        // k finds k earlier tasks, and its own task T<k> sits at row k.
        for (int state = 0; state < 3; state++) {
            // Lets any snackbar still open from earlier close before the banner state is changed.
            DayTaskTest.letSnackbarsClose();
            AdsAndReviewTest.bannerState(state);
            MonthTaskActivity tasks = startTasks(openMonth(yearID, 4));
            click(tasks.findViewById(android.R.id.content), R.id.tv_monthTaskAddTaskButton);
            Dialog add = latestDialog();
            ((EditText) add.findViewById(R.id.et_addMonthTaskName)).setText("T" + state);
            click(add.findViewById(android.R.id.content), R.id.ib_addMonthTaskDate);
            click(latestDialog().findViewById(android.R.id.content), R.id.btn_addEditMonthTaskDateOk);
            click(latestDialog().findViewById(android.R.id.content), R.id.btn_addEditMonthTaskTimeOk);
            click(add.findViewById(android.R.id.content), R.id.tv_addMonthTaskSave);
            // Saving a task with a reminder shows a snackbar whose text starts with the
            // notification_time string.
            assertTrue(DayTaskTest.snackbarOnScreen(tasks).startsWith(app.getString(R.string.notification_time)));
            DayTaskTest.letSnackbarsClose();

            RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);
            click(row(rv, state), R.id.ib_monthTaskLayoutEditDelete);
            clickPopupItem(1);
            assertNull(task("T" + state));
            // After the delete, the snackbar shows task_deleted; its action restores the task at
            // the same row.
            assertEquals(app.getString(R.string.task_deleted), DayTaskTest.snackbarOnScreen(tasks));
            DayTaskTest.clickSnackbarAction(tasks.getWindow().getDecorView());
            assertEquals("T" + state, text(row(rv, state), R.id.tv_monthTaskLayoutName));
        }
    }

    @Test
    public void j17_dragReordersTheStoredPositions() throws Exception {
        MonthTaskActivity tasks = startTasks(openMonth(storeYear(1, String.valueOf(thisYear)), 9));
        addTask(tasks, "A");
        addTask(tasks, "B");
        addTask(tasks, "C");
        RecyclerView rv = tasks.findViewById(R.id.rv_monthTaskList);
        // Tasks added one after another show in that order.
        assertEquals(List.of("A", "B", "C"), shownNames(rv));

        // Reads MonthTaskActivity's private field named callback by reflection, so renaming that
        // field breaks this test.
        Field field = MonthTaskActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(tasks);
        // drag A down past B and C, one step at a time as ItemTouchHelper does
        row(rv, 0);
        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(0);
        callback.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(1));
        // Lays the list out again after the first move, so the holder at position 2 is current;
        // the dragged holder is now at position 1.
        row(rv, 1);
        callback.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(2));
        // clearView ends the drag; the stored positions are checked only after it.
        callback.clearView(rv, dragged);

        // Positions are zero-based: B is 0, C is 1 and A is 2, and the list shows that same order.
        assertEquals(2, task("A").get_monthTask_taskPosition());
        assertEquals(0, task("B").get_monthTask_taskPosition());
        assertEquals(1, task("C").get_monthTask_taskPosition());
        assertEquals(List.of("B", "C", "A"), shownNames(rv));
    }
}
