/*
 * Shows one month of a paged calendar as a seven-column grid of 42 dates. The position stored by
 * newInstance is read in onCreate and added, as months, to a date 300 months before today.
 * getDaysInCurrentMonth then expands that month into the grid cells handed to CalendarDateAdapter.
 * The Realm opened in onCreateView is closed in onDestroyView.
 */
package app.ralridor.D.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.D.Adapter.CalendarDateAdapter;
import app.ralridor.R;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class CalendarViewFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and holds the month of whichever fragment last ran
     * onCreateView, not necessarily the one on screen.
     */
    public static LocalDate fLocalDate;

    private static final String ARG_FRAG_POSITION = "FRAGMENT_POSITION";

    private int getPosition;

    private Realm realm;

    public static CalendarViewFragment newInstance(int position) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getPosition = getArguments().getInt(ARG_FRAG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.d_fragment_calendar_view, container, false);

        realm = Realm.getDefaultInstance();

        RecyclerView recyclerView = view.findViewById(R.id.rv_calendarViewFragment);
        recyclerView.setHasFixedSize(true);

        // Page 0 is 300 months before the current month
        fLocalDate = LocalDate.now();
        fLocalDate = fLocalDate.minusMonths(300);
        fLocalDate = fLocalDate.withDayOfMonth(
                Math.min(LocalDate.now().getDayOfMonth(), fLocalDate.lengthOfMonth()));


        // Add date to CalendarAdapter
        List<LocalDate> daysInMonthArray;

        // Position 300 therefore shows the current month, and each step of one moves a month, with
        // the day clamped to that month's length by plusMonths.
        fLocalDate = fLocalDate.plusMonths(getPosition);
        daysInMonthArray = getDaysInCurrentMonth(fLocalDate);

        CalendarDateAdapter adapter = new CalendarDateAdapter(
                daysInMonthArray,
                requireActivity(),
                realm);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    // Get Day's in current Month ------------------------------------------------------------------
    private List<LocalDate> getDaysInCurrentMonth(LocalDate date) {
        List<LocalDate> dateList = new ArrayList<>();
        YearMonth yearMonth = YearMonth.from(date);
        int daysInMonth = yearMonth.lengthOfMonth();
        LocalDate firstOfMonth = date.withDayOfMonth(1);
        // getValue runs from Monday=1 to Sunday=7, and that many leading cells come from the
        // previous month, so the grid starts on Sunday, except that a month beginning on Sunday
        // gets a full leading week.
        int dayOfWeek = firstOfMonth.getDayOfWeek().getValue();

        // Example: February 2021 has 28 days and starts on Monday, so dayOfWeek is 1; cell 1 is
        // January 31, cells 2 to 29 are February 1 to 28, and cells 30 to 42 are March 1 to 13,
        // while at most 7 plus 31 cells are ever needed, so 42 always fits.
        for (int i = 1; i <= 42; i++) {
            if (i <= dayOfWeek)
                dateList.add(
                        LocalDate.of(date.minusMonths(1).getYear(),
                                Month.from(date.minusMonths(1).withDayOfMonth(1)),
                                i - dayOfWeek + date.minusMonths(1).lengthOfMonth()));
            else if (i > daysInMonth + dayOfWeek)
                dateList.add(
                        LocalDate.of(date.plusMonths(1).getYear(),
                                Month.from(date.plusMonths(1).withDayOfMonth(1)),
                                i - dayOfWeek - date.lengthOfMonth()));
            else
                dateList.add(
                        LocalDate.of(date.getYear(),
                                date.getMonth(), i-dayOfWeek));
        }
        return dateList;
    }
}
