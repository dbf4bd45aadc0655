/*
 * Shows the stored book notes as a vertical list that the user can reorder by dragging, and
 * creates a new blank note when the add button is tapped. onCreateView opens a Realm instance,
 * reads the settings record for the theme and the saved scroll position, colours the views, and
 * binds the notes sorted by their stored position. The fragment, its drag callback and the adapter
 * share that Realm instance until onDestroy closes it. Scrolling writes the first fully visible
 * row back to the settings record so the list reopens there. Each drag step first renumbers all
 * positions to 0..n-1, then swaps the stored positions of the dragged and target notes.
 */
package app.ralridor.H.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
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
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.H.Activity.AddBookNoteActivity;
import app.ralridor.H.Adapter.BookNoteAdapter;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class BookNoteListViewFragment extends Fragment {

    /**
     * saveSectionNoteToDB sets nextBookNoteID and the add button reads it. draggedPosition,
     * droppedPosition and positionCount are fields so the anonymous Realm transactions can read
     * values that change after those inner classes are created. bookNoteLastPosition and themeID
     * come from the settings record.
     */
    private int
            nextBookNoteID,
            draggedPosition,
            droppedPosition,
            positionCount,
            bookNoteLastPosition,
            themeID;

    private BookNoteAdapter adapter;

    /**
     * One Realm instance per fragment view, opened in onCreateView and shared with the adapter and
     * the drag callback until onDestroy closes it; every query and transaction here runs on it.
     */
    private Realm realm;

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.h_fragment_book_note_list_view, container, false);

        // An instance from an earlier view of this fragment is closed before a new one is opened.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();

        FrameLayout
                fl_bookNoteListView;

        FloatingActionButton
                fab_bookNote;

        RecyclerView
                rv_bookNote;

        TextView
                tv_bookNoteList;

        ImageView
                iv_bookNote;

        fl_bookNoteListView = rootView.findViewById(R.id.fl_bookNoteList);
        fab_bookNote = rootView.findViewById(R.id.fab_bookNoteList);
        rv_bookNote = rootView.findViewById(R.id.rv_bookNoteList);
        tv_bookNoteList = rootView.findViewById(R.id.tv_bookNoteEmptyList);
        iv_bookNote = rootView.findViewById(R.id.iv_bookNoteEmptyList);

        NewDataModel
                newDataModel;

        // The settings row is the NewDataModel with ID 0; when it does not exist, themeID and
        // bookNoteLastPosition keep their default of 0 and the scroll listener writes nothing.
        newDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0)
                .findFirst();

        if(newDataModel != null){

            themeID = newDataModel.get_newData_selectedTheme();

            bookNoteLastPosition = newDataModel.get_newData_bookNoteLastPosition();

        }

        // CHECKING FOR DARK MODE

        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // uiMode is masked to its night bits so only yes or no is compared; in night mode the dark
        // colours apply whatever theme is stored, while day mode goes to the theme checks below.
        if (mode == Configuration.UI_MODE_NIGHT_YES) {

            fl_bookNoteListView.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            tv_bookNoteList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            iv_bookNote.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
            fab_bookNote.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));

        }

        if (mode == Configuration.UI_MODE_NIGHT_NO) {

            // In day mode colours are set only when the settings row exists and themeID is 0, 1 or
            // 2; any other value, or no row, leaves the layout's own colours. Theme 2 uses the
            // same colours as night mode.
            if(newDataModel != null) {

                if (themeID == 0) {

                    fl_bookNoteListView.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                    tv_bookNoteList.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    iv_bookNote.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    fab_bookNote.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));

                }

                if (themeID == 1) {

                    fl_bookNoteListView.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                    tv_bookNoteList.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    iv_bookNote.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    fab_bookNote.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));

                }

                if (themeID == 2) {

                    fl_bookNoteListView.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                    tv_bookNoteList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    iv_bookNote.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    fab_bookNote.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));

                }

            }

        }

        fab_bookNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must run before putExtra, because it creates the blank note and sets
                // nextBookNoteID, so the editor receives the ID of the note just stored; e.g.
                // existing IDs 0, 3 and 5 give 6. The hosting activity is then finished.
                saveSectionNoteToDB();

                Intent i = new Intent(getActivity(), AddBookNoteActivity.class);
                i.putExtra("intent_bookNoteID", nextBookNoteID);
                startActivity(i);
                requireActivity().finish();

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_bookNote.setLayoutManager(layoutManager);

        // Sorted ascending by stored position; the result is a live Realm query, so the rows
        // follow the position swaps made in onMove.
        List<BookNoteModel> bookNoteList = realm.where(BookNoteModel.class).sort("_bookNote_position", Sort.ASCENDING).findAll();

        adapter = new BookNoteAdapter(bookNoteList, getActivity(), realm, fab_bookNote, rv_bookNote, tv_bookNoteList, iv_bookNote);
        rv_bookNote.setAdapter(adapter);

        // Restores the row saved by the scroll listener; this is 0 when no settings row exists.
        rv_bookNote.scrollToPosition(bookNoteLastPosition);

        // The empty-state image and text take the list's place when there are no notes; INVISIBLE
        // keeps each hidden view's layout space.
        if(bookNoteList.isEmpty()){

            rv_bookNote.setVisibility(View.INVISIBLE);
            iv_bookNote.setVisibility(View.VISIBLE);
            tv_bookNoteList.setVisibility(View.VISIBLE);

        } else {

            rv_bookNote.setVisibility(View.VISIBLE);
            iv_bookNote.setVisibility(View.INVISIBLE);
            tv_bookNoteList.setVisibility(View.INVISIBLE);

        }

        rv_bookNote.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Saved on every scroll state change, including when scrolling starts;
                // findFirstCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                // when no row is fully visible, and that value is stored unchanged.
                bookNoteLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                if(newDataModel != null) {

                    // newDataModel is a managed Realm object, so its setter must run inside a
                    // transaction on the same Realm.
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

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_bookNote);

        return rootView;

    }

    /**
     * Allows only vertical drags (the swipe directions are 0) and stores each step of a drag by
     * swapping the stored positions of the two notes involved.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // Renumbering first makes each note's stored position equal its row index, which the
            // lookup of the target note below relies on.
            sortSectionNotePosition();

            // Expects the dragged row's tag to be the Integer ID of its note; a missing tag would
            // fail at unboxing.
            int taskCategoryID = (Integer) viewHolder.itemView.getTag();

            BookNoteModel draggedTaskCategoryModel
                    = realm.where(BookNoteModel.class)
                    .equalTo("_bookNote_ID", taskCategoryID)
                    .findFirst();

            if (draggedTaskCategoryModel != null) {

                draggedPosition = draggedTaskCategoryModel.get_bookNote_position();

            }

            int dragPosition = viewHolder.getAbsoluteAdapterPosition();
            int targetPosition = target.getAbsoluteAdapterPosition();

            // Because positions were just renumbered to 0..n-1, the note stored at the target's
            // adapter position is the note shown in the target row.
            BookNoteModel droppedBookNoteModel
                    = realm.where(BookNoteModel.class)
                    .equalTo("_bookNote_position", targetPosition)
                    .findFirst();

            if (droppedBookNoteModel != null) {

                droppedPosition = droppedBookNoteModel.get_bookNote_position();

            }

            // Worked example: dragging the row at 1 over the row at 2 gives the dragged note
            // position 2 and the target note position 1. The two writes are separate transactions,
            // so each is committed on its own.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (draggedTaskCategoryModel != null) {

                        draggedTaskCategoryModel.set_bookNote_position(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedTaskCategoryModel);

                    }

                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (droppedBookNoteModel != null) {

                        droppedBookNoteModel.set_bookNote_position(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedBookNoteModel);

                    }

                }
            });

            // The adapter is told about the move, and both rows are rebound so their content
            // matches the swapped records.
            adapter.notifyItemMoved(dragPosition, targetPosition);
            adapter.notifyItemChanged(dragPosition);
            adapter.notifyItemChanged(targetPosition);

            return false;
        }

        // The swipe directions are 0 in the constructor, so no swipe gesture reaches this method.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Renumbers all notes in ascending stored order to 0, 1, 2 and so on, with one transaction per
     * note; e.g. positions 2, 5 and 9 become 0, 1 and 2. positionCount is a field because the
     * anonymous transaction cannot read a changing local variable.
     */
    private void sortSectionNotePosition(){

        RealmResults<BookNoteModel> bookNoteSortedList
                = realm.where(BookNoteModel.class)
                .sort("_bookNote_position", Sort.ASCENDING)
                .findAll();

        positionCount = 0;

        for (BookNoteModel bookNoteModel : bookNoteSortedList) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    bookNoteModel.set_bookNote_position(positionCount);
                    realm.copyToRealmOrUpdate(bookNoteModel);

                }
            });

            positionCount++;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the instance that the adapter and the drag callback also use; no Realm access
        // through it may follow.
        if (realm != null) realm.close();

    }

    /**
     * Inserts a blank note with the next free ID and the position after the current maximum, each
     * falling back to 0 when there are no notes; e.g. a maximum position of 4 gives 5, so the new
     * note sorts last.
     */
    private void saveSectionNoteToDB(){

        Number _bookNote_ID_Number = realm.where(BookNoteModel.class).max("_bookNote_ID");

        if(_bookNote_ID_Number == null){

            nextBookNoteID = 0;

        } else {

            nextBookNoteID = _bookNote_ID_Number.intValue() + 1;

        }

        Number _bookNote_position_Number = realm.where(BookNoteModel.class).max("_bookNote_position");
        int position;

        if(_bookNote_position_Number == null){

            position = 0;

        } else {

            position = _bookNote_position_Number.intValue() + 1;

        }

        // Note text is stored as HTML, so even the empty starting text goes through Html.toHtml.
        Spannable spannable = new SpannableStringBuilder("");
        spannable.setSpan(new StyleSpan(Typeface.NORMAL),0,0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String title = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);

        // Image last position and scroll bar position start at 0, and the image flag starts true.
        BookNoteModel bookNoteModel
                = new BookNoteModel(
                nextBookNoteID,
                position,
                title,
                0,
                true,
                0
        );

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                // copyToRealm, not copyToRealmOrUpdate, so an existing note with the same primary
                // key would make this insert throw.
                realm.copyToRealm(bookNoteModel);

            }
        });

    }

}
