/*
 * Checks the main screen's month calendar: a ViewPager2 whose page 300 shows the current month and
 * page 301 the next one, the settings row with ID 0 that stores the page shown, the day cells'
 * reminder count and done percentage, and the buttons that start other screens. Each test builds
 * MainActivity and idles before reading page views through the pager's inner RecyclerView; day
 * data is seeded in Realm beforehand.
 */
package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.D.Activity.DayTaskActivity;
import app.ralridor.D.Activity.MainActivity;
import app.ralridor.D.Model.DayModel;
import app.ralridor.D.Model.DaySubTaskModel;
import app.ralridor.D.Model.DayTaskModel;
import app.ralridor.E.SettingActivity;
import app.ralridor.F.Activity.YearActivity;
import app.ralridor.G.Activity.ProjectActivity;
import app.ralridor.H.Activity.BookNoteActivity;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_mainMonthYear)).getText().toString();
    }

    private static String month(LocalDate date) {
        // Formats the title the way the activity is expected to, in the default locale: May 2031
        // gives "May 2031".
        return date.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
    }

    private static RecyclerView grid(MainActivity activity, int page) {
        ViewPager2 pager = activity.findViewById(R.id.vp2_mainCalendarView);
        // The pager's first child is its inner RecyclerView; findViewByPosition returns a page
        // only while it is laid out, which here is the current page and its neighbours.
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(page).findViewById(R.id.rv_calendarViewFragment);
    }

    @Test
    public void firstStartShowsThisMonthAndCreatesTheSettingsRow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(month(LocalDate.now()), title(activity));
        NewDataModel settings = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        assertNotNull(settings);
        // The settings row is created on first start with the current month's page, 300.
        assertEquals(300, settings.get_newData_mainScrollPosition());
        // 42 cells make six weeks of seven days.
        assertEquals(42, grid(activity, 300).getAdapter().getItemCount());
    }

    @Test
    public void swipingChangesTheTitleAndTheSavedPageAndThePresentMonthButtonReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.vp2_mainCalendarView);
        // false switches pages without a scroll animation, and the idle lets the page-change
        // callbacks run.
        pager.setCurrentItem(301, false);
        idle();
        assertEquals(month(LocalDate.now().withDayOfMonth(1).plusMonths(1)), title(activity));
        NewDataModel settings = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // The page is stored as soon as it changes.
        assertEquals(301, settings.get_newData_mainScrollPosition());
        // The shown month's days are in full colour, the neighbours' days dimmed.
        RecyclerView next = grid(activity, 301);
        int black = activity.getColor(R.color.black);
        int dim = activity.getColor(R.color.app_main_activity_calendar_text_light_color);
        LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(1);
        // The 1st sits at cell index equal to its ISO day of week (Monday 1 to Sunday 7), so cell
        // 0 is a Sunday: a month starting on Wednesday puts the 1st at cell 3, and one starting on
        // Sunday at cell 7, after a full week of the month before.
        int leading = first.getDayOfWeek().getValue();
        assertEquals(black, ((TextView) next.getChildAt(leading).findViewById(R.id.tv_calendarDayOfMonth)).getCurrentTextColor());
        // The cell just before the 1st holds the previous month's last day and is dimmed.
        assertEquals(dim, ((TextView) next.getChildAt(leading - 1).findViewById(R.id.tv_calendarDayOfMonth)).getCurrentTextColor());

        activity.findViewById(R.id.ib_mainPresentMonthButton).performClick();
        idle();
        assertEquals(300, pager.getCurrentItem());
        assertEquals(month(LocalDate.now()), title(activity));
        // The present-month button also stores page 300 again.
        assertEquals(300, settings.get_newData_mainScrollPosition());
    }

    @Test
    public void aDayCellShowsItsRemindersAndPercentAndATapOpensThatDay() {
        LocalDate day = LocalDate.now();
        int dayID = Integer.parseInt(day.toString().replace("-", ""));
        // Tomorrow at 09:00 in LocalDateTime text form, a reminder still ahead.
        String tomorrow = String.valueOf(day.atTime(9, 0).plusDays(1));
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.copyToRealm(new DayModel(dayID, day.toString(), 0));
            // The task is stored as checked so the sync before opening the day has something to
            // change.
            realm.copyToRealm(new DayTaskModel(0, dayID, 0, true, "Errands", 1));
            realm.copyToRealm(new DaySubTaskModel(0, 0, dayID, 0, true, "Post office", tomorrow, 7, "null"));
            realm.copyToRealm(new DaySubTaskModel(1, 0, dayID, 1, false, "Bakery", "null", 8, "null"));
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The same cell formula as above, moved on by the day of the month.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() + day.getDayOfMonth() - 1;
        View today = grid(activity, 300).getChildAt(cell);
        assertEquals(String.valueOf(day.getDayOfMonth()), ((TextView) today.findViewById(R.id.tv_calendarDayOfMonth)).getText().toString());
        // Only "Post office" has a time, so the cell counts 1 reminder.
        assertEquals("1", ((TextView) today.findViewById(R.id.tv_calendarDayTask_notificationOn)).getText().toString());
        // One of the two sub-tasks is checked, so the cell shows 50%.
        assertEquals("50%", ((TextView) today.findViewById(R.id.tv_calendarDayTask_taskPercentage)).getText().toString());

        today.findViewById(R.id.ll_calendar).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(day.toString(), started.getStringExtra("intent_calendarDateString"));
        // The task is synced with its sub-tasks before the day opens: one of two is unchecked.
        assertEquals(false, Realm.getDefaultInstance().where(DayTaskModel.class).equalTo("_dayTask_ID", 0).findFirst().is_dayTask_taskChecked());
    }

    @Test
    public void theButtonsOpenSettingsYearsNotebookAndProjects() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Buttons and the screens they must start are paired by index; each click's started intent
        // is taken before the next click.
        int[] buttons = {R.id.ib_mainSettingsButton, R.id.tv_mainMonthlyButton, R.id.tv_mainNotebookButton, R.id.tv_mainProjectsButton};
        Class<?>[] screens = {SettingActivity.class, YearActivity.class, BookNoteActivity.class, ProjectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
