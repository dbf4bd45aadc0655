package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import app.ralridor.D.Activity.MainActivity;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void firstStartShowsThisMonthAndCreatesTheSettingsRow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String title = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_mainMonthYear)).getText().toString());
        NewDataModel settings = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        assertNotNull(settings);
        assertEquals(300, settings.get_newData_mainScrollPosition());
        ViewPager2 pager = activity.findViewById(R.id.vp2_mainCalendarView);
        RecyclerView grid = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(300).findViewById(R.id.rv_calendarViewFragment);
        assertEquals(42, grid.getAdapter().getItemCount());
    }
}
