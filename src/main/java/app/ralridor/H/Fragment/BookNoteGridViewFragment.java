/*
 * Lists every book note in a two-column vertical staggered grid sorted by position, and shows an
 * empty-state image and text when there are none. The settings row NewDataModel with ID 0 supplies
 * the theme ID and the saved scroll position. Scrolling writes the first fully visible position
 * back to that row, and the grid scrolls to it again when the view is created. The floating button
 * inserts a blank note with the next free ID and position, then opens AddBookNoteActivity for it
 * and finishes the host activity. A single Realm instance opened in onCreateView is shared by the
 * adapter and all listeners until onDestroy.
 */
package app.ralridor.H.Fragment;

import static android.content.res.Configuration.UI_MODE_NIGHT_MASK;
import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.H.Activity.AddBookNoteActivity;
import app.ralridor.H.Adapter.BookNoteAdapter;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class BookNoteGridViewFragment extends Fragment {

    private Realm realm;
    /**
     * themeID picks the day-mode colors (0, 1 or 2); bookNoteLastPosition is the index restored on
     * open, and both stay 0 if no settings row is found.
     */
    private int themeID, bookNoteLastPosition;

    /**
     * Stays null if no row with ID 0 exists, and then theme colors are skipped and the scroll
     * position is not saved.
     */
    private NewDataModel newDataModel;

    /**
     * Set by saveSectionNoteToDB right before it is put into the intent.
     */
    private int nextBookNoteID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_fragment_book_note_grid_view, container, false);

        // Opened on each view creation, closing any instance from an earlier view, and closed in
        // onDestroy; the adapter and listeners use this instance until then.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();

        final FrameLayout fl_bookNoteGrid = view.findViewById(R.id.fl_bookNoteGrid);
        final FloatingActionButton fab_bookNoteGrid = view.findViewById(R.id.fab_bookNoteGrid);
        final RecyclerView rv_bookNoteGrid = view.findViewById(R.id.rv_bookNoteGrid);
        final ImageView iv_bookNoteEmptyGrid = view.findViewById(R.id.iv_bookNoteEmptyGrid);
        final TextView tv_bookNoteEmptyGrid = view.findViewById(R.id.tv_bookNoteEmptyGrid);

        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            themeID = newDataModel.get_newData_selectedTheme();

            bookNoteLastPosition = newDataModel.get_newData_bookNoteLastPosition();
        }

        // Masking keeps only the night-mode bits; UI_MODE_NIGHT_UNDEFINED matches neither case, so
        // the layout keeps its own colors.
        int nightMode = getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK;

        switch (nightMode) {
            case UI_MODE_NIGHT_YES:
                fl_bookNoteGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                tv_bookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                iv_bookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                fab_bookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                break;
            case UI_MODE_NIGHT_NO:
                // In day mode, theme 2 reuses the night colors, and any ID other than 0, 1 or 2
                // applies no colors.
                if (newDataModel != null) {
                    if (themeID == 0) {
                        fl_bookNoteGrid.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        tv_bookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                        iv_bookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                        fab_bookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                    }
                    if (themeID == 1) {
                        fl_bookNoteGrid.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        tv_bookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                        iv_bookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                        fab_bookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                    }
                    if (themeID == 2) {
                        fl_bookNoteGrid.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        tv_bookNoteEmptyGrid.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                        iv_bookNoteEmptyGrid.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                        fab_bookNoteGrid.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                    }
                }
                break;
        }

        fab_bookNoteGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must run first: it sets nextBookNoteID for the extra and writes the new row
                // before the add screen opens.
                saveSectionNoteToDB();

                Intent intent = new Intent(getActivity(), AddBookNoteActivity.class);
                intent.putExtra("intent_bookNoteID", nextBookNoteID);
                startActivity(intent);

                requireActivity().finish();

            }
        });

        int i = StaggeredGridLayoutManager.VERTICAL;
        // Two spans laid out vertically, so each span is a column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, i);
        rv_bookNoteGrid.setLayoutManager(staggeredGridLayoutManager);

        // The results are sorted ascending by _bookNote_position, so the note with the highest
        // position is last.
        List<BookNoteModel> bookNoteModelList = realm.where(BookNoteModel.class).sort("_bookNote_position", Sort.ASCENDING).findAll();
        BookNoteAdapter bookNoteAdapter = new BookNoteAdapter(bookNoteModelList, getActivity(), realm, fab_bookNoteGrid, rv_bookNoteGrid, tv_bookNoteEmptyGrid, iv_bookNoteEmptyGrid);
        rv_bookNoteGrid.setAdapter(bookNoteAdapter);
        // Restores the saved index, which is 0 when no settings row exists.
        rv_bookNoteGrid.scrollToPosition(bookNoteLastPosition);

        // Either the grid or the empty-state image and text is shown, never both.
        if (bookNoteModelList.isEmpty()) {
            rv_bookNoteGrid.setVisibility(View.INVISIBLE);
            iv_bookNoteEmptyGrid.setVisibility(View.VISIBLE);
            tv_bookNoteEmptyGrid.setVisibility(View.VISIBLE);
        }
        else {
            rv_bookNoteGrid.setVisibility(View.VISIBLE);
            iv_bookNoteEmptyGrid.setVisibility(View.INVISIBLE);
            tv_bookNoteEmptyGrid.setVisibility(View.INVISIBLE);
        }

        rv_bookNoteGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Passing null lets the layout manager allocate the array, with one entry per
                // span; for example, [4, 3] gives a minimum of 3, which is saved.
                int[] n = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);

                int min = n[0];
                for (int num : n) {
                    if (min > num) {
                        min = num;
                    }
                }

                bookNoteLastPosition = min;

                // Runs on every scroll-state change, including the return to idle, and the setter
                // on the managed row must be inside the transaction.
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_bookNoteLastPosition(bookNoteLastPosition);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreateView, which the adapter and listeners use until
        // now.
        if (realm != null) {
            realm.close();
        }
    }

    private void saveSectionNoteToDB() {

        // max returns null when the table is empty, which gives ID 0; otherwise it adds one, so
        // IDs 0 to 4 give 5.
        final Number dbID = realm.where(BookNoteModel.class).max("_bookNote_ID");
        if (dbID == null) {
            nextBookNoteID = 0;
        } else {
            nextBookNoteID = dbID.intValue() + 1;
        }

        // Same rule for position, so the new note sorts last in the ascending grid order.
        final Number position = realm.where(BookNoteModel.class).max("_bookNote_position");
        int nextBookNotePositionValue;
        if (position == null) {
            nextBookNotePositionValue = 0;
        } else {
            nextBookNotePositionValue = position.intValue() + 1;
        }

        // Builds the title in the same HTML form that Html.toHtml produces for a one-span
        // spannable with no text.
        String s = "";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String bookNote_Title = Html.toHtml(spannableString, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);

        BookNoteModel bookNoteModel = new BookNoteModel(nextBookNoteID, nextBookNotePositionValue, bookNote_Title, 0, true, 0);

        // Inserts the blank note as a new row inside a write transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(bookNoteModel);
            }
        });
    }

}
