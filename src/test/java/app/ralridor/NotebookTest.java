/*
 * Walks the notebook as a person would, from the main screen's notebook button into
 * BookNoteActivity and the note editor, and checks both the rows stored in Realm and what the
 * list, the editor's spans, dialogs and popups show. Each screen is built from the intent the
 * previous one started, so extras are the app's own. Typing in the editor stores the note as HTML
 * straight away, and leaving by the back button decides whether a note is kept. DayTaskTest's
 * snackbar helpers are reused, and its queue reset runs before each test.
 */
package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ralridor.D.Activity.MainActivity;
import app.ralridor.H.Activity.AddBookNoteActivity;
import app.ralridor.H.Activity.BookNoteActivity;
import app.ralridor.H.Activity.ExpandBookNoteImageActivity;
import app.ralridor.H.Fragment.BookNoteGridViewFragment;
import app.ralridor.H.Fragment.BookNoteListViewFragment;
import app.ralridor.H.Model.BookNoteImageModel;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.C.Model.NewDataModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NotebookTest {
    @Before
    public void startWithNoSnackbarQueued() {
        // Empties the snackbar queue, so undo snackbars from an earlier test cannot hold this
        // test's bars back.
        DayTaskTest.dropSnackbarQueue();
    }


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity to resumed, and the idle lets posted work such as fragment
        // transactions run; MainActivity is started with a null intent.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The main screen's notebook button, as a person taps it. */
    private static BookNoteActivity openNotebook() {
        // A fresh main screen each time, so a notebook opened again shows what is stored, not an
        // old activity's state.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_mainNotebookButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookNoteActivity.class.getName(), intent.getComponent().getClassName());
        return start(BookNoteActivity.class, intent);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The next screen is checked to be the expected class before it is built, so a wrong
        // target fails here and not in a later cast.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static RecyclerView notes(BookNoteActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote);
        // The list's view id depends on whether the grid or the list fragment is shown.
        int id = fragment instanceof BookNoteGridViewFragment ? R.id.rv_bookNoteGrid : R.id.rv_bookNoteList;
        return fragment.requireView().findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        // Idles first so pending adapter updates are bound; the assert fails when no row is at
        // that position.
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String rowText(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_bookNoteLayoutText)).getText().toString();
    }

    /** Taps the + button of the notebook, which makes a note and opens the editor on it. */
    private static AddBookNoteActivity addNote(BookNoteActivity notebook) {
        Fragment fragment = notebook.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote);
        // The + button sits in whichever fragment is shown. The tests expect the notes made this
        // way to get IDs 0, 1, 2 in order.
        int id = fragment instanceof BookNoteGridViewFragment ? R.id.fab_bookNoteGrid : R.id.fab_bookNoteList;
        fragment.requireView().findViewById(id).performClick();
        return next(notebook, AddBookNoteActivity.class);
    }

    private static void type(AddBookNoteActivity editor, String text) {
        EditText et = editor.findViewById(R.id.et_addBookNoteText);
        // Inserts at the cursor through the Editable, so the editor's text watchers run as they
        // would for typing.
        et.getText().insert(et.getSelectionEnd(), text);
        idle();
    }

    /** A finger on the note field, as before selecting text. */
    private static void touch(AddBookNoteActivity editor) {
        EditText et = editor.findViewById(R.id.et_addBookNoteText);
        // A single ACTION_DOWN at (5, 5) with no ACTION_UP; afterwards the formatting bar is
        // expected to be visible.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        et.dispatchTouchEvent(down);
        down.recycle();
        idle();
    }

    private static BookNoteActivity back(AddBookNoteActivity editor) {
        editor.findViewById(R.id.ib_addBookNoteBackButton).performClick();
        // The back button must finish the editor and start the notebook again, whose new instance
        // is returned.
        assertTrue(editor.isFinishing());
        return next(editor, BookNoteActivity.class);
    }

    private static BookNoteModel note(int id) {
        return Realm.getDefaultInstance().where(BookNoteModel.class).equalTo("_bookNote_ID", id).findFirst();
    }

    /** Clicks the item at the index in the latest popup menu shown (appcompat PopupMenu). */
    private static void clickPopupItem(int index) {
        // Takes the last PopupWindow the shadow application recorded and fails when none is
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        // The id comes from the list's adapter, as a tap would report it.
        list.performItemClick(null, index, list.getItemIdAtPosition(index));
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j22_typedNoteIsSavedAndReopensForEditing() {
        BookNoteActivity notebook = openNotebook();
        AddBookNoteActivity editor = addNote(notebook);
        type(editor, "Chapter one");
        // The stored note is HTML: it is converted back to plain text, and trim drops any
        // whitespace the conversion leaves around it.
        assertEquals("Chapter one", android.text.Html.fromHtml(note(0).get_bookNote_note(), 0).toString().trim());

        notebook = back(editor);
        // Leaving the editor shows the note_saved toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());
        RecyclerView rv = notes(notebook);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Chapter one", rowText(rv, 0));

        // A tap on the row reopens that note in the editor.
        row(rv, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        editor = next(notebook, AddBookNoteActivity.class);
        EditText et = editor.findViewById(R.id.et_addBookNoteText);
        assertEquals("Chapter one", et.getText().toString().trim());
        // New text goes in at the cursor, and the stored note keeps both parts.
        type(editor, " and two");
        String stored = android.text.Html.fromHtml(note(0).get_bookNote_note(), 0).toString();
        assertTrue(stored, stored.contains("Chapter one") && stored.contains("and two"));
    }

    @Test
    public void j21_gridOrListIsSwitchedByTheButtonAndRemembered() {
        BookNoteActivity notebook = openNotebook();
        // One note is added so the fragment's list has a row to count after the switch.
        addNote(notebook);
        notebook = openNotebook();
        Fragment shown = notebook.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote);
        // The grid is shown when no choice has been stored yet.
        assertTrue(shown instanceof BookNoteGridViewFragment);
        assertEquals(1, notes(notebook).getAdapter().getItemCount());

        notebook.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
        idle();
        shown = notebook.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote);
        assertTrue(shown instanceof BookNoteListViewFragment);
        assertEquals(1, notes(notebook).getAdapter().getItemCount());
        NewDataModel settings = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // The switch is stored as false in the settings row with ID 0.
        assertFalse(settings.is_newData_bookNoteGridViewChecked());

        // A new notebook screen opens on the stored choice, the list.
        notebook = openNotebook();
        shown = notebook.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote);
        assertTrue(shown instanceof BookNoteListViewFragment);
        notebook.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
        idle();
        assertTrue(notebook.getSupportFragmentManager().findFragmentById(R.id.frameLayout_bookNote) instanceof BookNoteGridViewFragment);
        // The settings object read earlier shows the new value, because a managed Realm object
        // reads what is currently stored.
        assertTrue(settings.is_newData_bookNoteGridViewChecked());
    }

    /** Opens a new note holding the text, with the formatting bar shown by a touch. */
    private static EditText editorWith(String text) {
        // A new note holding the text, touched once so the formatting bar is up.
        AddBookNoteActivity editor = addNote(openNotebook());
        type(editor, text);
        touch(editor);
        return editor.findViewById(R.id.et_addBookNoteText);
    }

    private static AddBookNoteActivity host(View view) {
        // The field's context is the editor activity hosting it.
        return (AddBookNoteActivity) view.getContext();
    }

    private static <T> T[] spans(EditText et, Class<T> type) {
        // Spans of that type anywhere in the text, empty when there are none.
        return et.getText().getSpans(0, et.length(), type);
    }

    @Test
    public void j23_formattingStylesTheSelectionAndClearRemovesIt() {
        EditText et = editorWith("Hello world");
        AddBookNoteActivity editor = host(et);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_addBookNoteSpan).getVisibility());

        int[] buttons = {R.id.ib_addBookNoteBold, R.id.ib_addBookNoteItalic, R.id.ib_addBookNoteUnderline, R.id.ib_addBookNoteStrikethrough};
        // Each style is applied to 0..5, "Hello"; the selection is set again before every button.
        for (int id : buttons) {
            et.setSelection(0, 5);
            editor.findViewById(id).performClick();
        }
        et.setSelection(0, 5);
        editor.findViewById(R.id.ib_addBookNoteHighlighter).performClick();
        // Highlighter item 0 and text colour item 1 give the two colours checked below.
        clickPopupItem(0);
        et.setSelection(6, 11);
        editor.findViewById(R.id.ib_addBookNoteColorText).performClick();
        clickPopupItem(1);

        // Bold and italic are both StyleSpans, hence 2.
        assertEquals(2, spans(et, StyleSpan.class).length);
        assertEquals(1, spans(et, UnderlineSpan.class).length);
        assertEquals(1, spans(et, StrikethroughSpan.class).length);
        BackgroundColorSpan marker = spans(et, BackgroundColorSpan.class)[0];
        assertEquals(editor.getColor(R.color.night_main_activity_answer_background_color0), marker.getBackgroundColor());
        assertEquals(0, et.getText().getSpanStart(marker));
        assertEquals(5, et.getText().getSpanEnd(marker));
        boolean textColour = false;
        // Other ForegroundColorSpans may exist, so the loop looks for one with the chosen colour
        // starting at 6, "world".
        for (ForegroundColorSpan span : spans(et, ForegroundColorSpan.class)) {
            textColour |= span.getForegroundColor() == editor.getColor(R.color.night_main_activity_answer_foreground_color1)
                    && et.getText().getSpanStart(span) == 6;
        }
        assertTrue(textColour);
        String html = note(0).get_bookNote_note();
        // The stored HTML carries every style, the strikethrough as a CSS line-through and the
        // marker as a background colour.
        assertTrue(html, html.contains("<b>") && html.contains("<i>") && html.contains("<u>")
                && html.contains("text-decoration:line-through") && html.contains("background-color"));

        // Clear over the whole text removes every span kind, and the text stays.
        et.setSelection(0, 11);
        editor.findViewById(R.id.ib_addBookNoteClear).performClick();
        assertEquals(0, spans(et, StyleSpan.class).length + spans(et, UnderlineSpan.class).length
                + spans(et, StrikethroughSpan.class).length + spans(et, BackgroundColorSpan.class).length
                + spans(et, ForegroundColorSpan.class).length);
        assertFalse(note(0).get_bookNote_note().contains("<b>"));
        assertEquals("Hello world", et.getText().toString());

        // A selection dragged backwards takes a marker and a text colour like a forward one.
        et.setSelection(5, 0);
        editor.findViewById(R.id.ib_addBookNoteHighlighter).performClick();
        clickPopupItem(0);
        et.setSelection(11, 6);
        editor.findViewById(R.id.ib_addBookNoteColorText).performClick();
        clickPopupItem(1);
        // The backward selection 5..0 yields a marker ending at 5, as a forward one would.
        assertEquals(5, et.getText().getSpanEnd(spans(et, BackgroundColorSpan.class)[0]));
        assertTrue(note(0).get_bookNote_note().contains("background-color"));
    }

    @Test
    public void j23_linkTakesAValidUrlOnlyAndNeedsASelection() {
        EditText et = editorWith("See the site");
        AddBookNoteActivity editor = host(et);
        // A bare cursor is not a selection: only a toast appears, and no dialog.
        et.setSelection(3);
        editor.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        assertEquals(editor.getString(R.string.select_text_url), ShadowToast.getTextOfLatestToast());

        et.setSelection(8, 12);
        editor.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_editBookNoteWebUrl)).setText("not a link");
        dialog.findViewById(R.id.tv_editBookNoteWebUrlSave).performClick();
        assertEquals(editor.getString(R.string.invalid_url_path), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, spans(et, URLSpan.class).length);
        assertFalse(note(0).get_bookNote_note().contains("href"));

        et.setSelection(8, 12);
        editor.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_editBookNoteWebUrl)).setText(" https://example.org/page ");
        dialog.findViewById(R.id.tv_editBookNoteWebUrlSave).performClick();
        URLSpan[] links = spans(et, URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.org/page", links[0].getURL());
        // 8..12 covers "site" in "See the site", so the link starts at 8.
        assertEquals(8, et.getText().getSpanStart(links[0]));
        assertTrue(note(0).get_bookNote_note().contains("href=\"https://example.org/page\""));
    }

    @Test
    public void j23_formattingWithoutASelectionChangesNothing() {
        EditText et = editorWith("Plain text");
        AddBookNoteActivity editor = host(et);
        String before = note(0).get_bookNote_note();
        int[] buttons = {R.id.ib_addBookNoteBold, R.id.ib_addBookNoteItalic, R.id.ib_addBookNoteUnderline,
                R.id.ib_addBookNoteStrikethrough, R.id.ib_addBookNoteClear};
        for (int id : buttons) {
            // The cursor sits at 4 with no selection before each button, so none of them may
            // change anything.
            et.setSelection(4);
            editor.findViewById(id).performClick();
        }
        et.setSelection(4);
        editor.findViewById(R.id.ib_addBookNoteHighlighter).performClick();
        clickPopupItem(2);
        et.setSelection(4);
        editor.findViewById(R.id.ib_addBookNoteColorText).performClick();
        clickPopupItem(3);
        assertEquals("Plain text", et.getText().toString());
        assertEquals(0, spans(et, StyleSpan.class).length + spans(et, UnderlineSpan.class).length
                + spans(et, StrikethroughSpan.class).length + spans(et, BackgroundColorSpan.class).length
                + spans(et, ForegroundColorSpan.class).length);
        // The stored HTML is unchanged as well as the text.
        assertEquals(before, note(0).get_bookNote_note());
    }

    @Test
    public void j26_editorHelpIsAFourPageSlideShow() {
        EditText et = editorWith("x");
        AddBookNoteActivity editor = host(et);
        View help = editor.findViewById(R.id.ib_addBookNoteTextHelpButton);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.vp_textEditorHelpSlideScreen);
        TextView instruction = dialog.findViewById(R.id.tv_textEditorHelp_instruction);
        TextView nextButton = dialog.findViewById(R.id.tv_textEditorHelp_nextButton);
        TextView previousButton = dialog.findViewById(R.id.tv_textEditorHelp_previousButton);
        // The help has four pages; each press of next moves one page and updates the instruction
        // text.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(editor.getString(R.string.text_editor_help_position0), instruction.getText().toString());
        int[] pages = {R.string.text_editor_help_position1, R.string.text_editor_help_position2, R.string.text_editor_help_position3};
        for (int i = 0; i < pages.length; i++) {
            nextButton.performClick();
            idle();
            assertEquals(i + 1, pager.getCurrentItem());
            assertEquals(editor.getString(pages[i]), instruction.getText().toString());
        }
        // On the last page next is hidden (INVISIBLE) and previous is shown.
        assertEquals(View.INVISIBLE, nextButton.getVisibility());
        assertEquals(View.VISIBLE, previousButton.getVisibility());
        previousButton.performClick();
        idle();
        // Previous goes back one page, to 2, and shows next again.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(editor.getString(R.string.text_editor_help_position2), instruction.getText().toString());
        assertEquals(View.VISIBLE, nextButton.getVisibility());
    }

    /** Picks an image from the gallery as a person does: the menu, the system picker, a PNG file. */
    private static void pickImage(AddBookNoteActivity editor) throws Exception {
        editor.findViewById(R.id.ib_addBookNoteCameraGallery).performClick();
        // Item 1 of the image menu is the gallery, which starts the ImagePicker library's activity
        // for a result.
        clickPopupItem(1);
        Intent pickerIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ImagePickerActivity picker = start(ImagePickerActivity.class, pickerIntent);
        // The picker in turn asks the system for a document with ACTION_OPEN_DOCUMENT.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, system.getAction());

        // A real 40 by 30 red PNG in the app's files directory, so the picker has a file it can
        // read.
        File png = new File(editor.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // The file's Uri is returned to the picker as the system picker's reply; the picker must
        // then finish with RESULT_OK.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to the editor as the reply to its original request, and
        // the idle lets the image be stored and shown.
        shadowOf(editor).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void j24_pickedImageIsStoredShownHiddenAndOpenedFullScreen() throws Exception {
        AddBookNoteActivity editor = addNote(openNotebook());
        View toggle = editor.findViewById(R.id.ib_addBookNoteHideImage);
        RecyclerView strip = editor.findViewById(R.id.rv_addBookNoteImageList);
        // The hide toggle is invisible while the note has no image.
        assertEquals(View.INVISIBLE, toggle.getVisibility());

        pickImage(editor);
        BookNoteImageModel image = Realm.getDefaultInstance().where(BookNoteImageModel.class).findFirst();
        assertNotNull(image);
        // The image row belongs to note ID 0, the note being edited.
        assertEquals(0, image.get_bookNoteImage_bookNoteID());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());

        // The toggle hides the strip (GONE), shows a toast and stores the flag as false; a second
        // press shows the strip and stores true.
        toggle.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(editor.getString(R.string.gallery_hidden), ShadowToast.getTextOfLatestToast());
        assertFalse(note(0).is_bookNote_bookNoteImageVisible());
        toggle.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(note(0).is_bookNote_bookNoteImageVisible());

        // A tap on the image opens it full screen in ExpandBookNoteImageActivity.
        row(strip, 0).findViewById(R.id.iv_bookNoteImageLayout_image).performClick();
        ExpandBookNoteImageActivity full = next(editor, ExpandBookNoteImageActivity.class);
        SubsamplingScaleImageView view = full.findViewById(R.id.ssiv_expandBookNoteImage_image);
        // The full-screen view has loaded the picked file.
        assertTrue(view.hasImage());
        full.findViewById(R.id.ib_expandBookNoteImageBackButton).performClick();
        assertTrue(full.isFinishing());

        // A note holding only an image is kept when left.
        back(editor);
        assertNotNull(note(0));
    }

    @Test
    public void j24_deletedImageComesBackWithUndo() throws Exception {
        AddBookNoteActivity editor = addNote(openNotebook());
        pickImage(editor);
        String stored = Realm.getDefaultInstance().where(BookNoteImageModel.class).findFirst().get_bookNoteImage_image();
        RecyclerView strip = editor.findViewById(R.id.rv_addBookNoteImageList);

        row(strip, 0).findViewById(R.id.ib_bookNoteImageLayout_delete).performClick();
        // Item 0 of the image's menu deletes it at once, with no dialog; the strip and toggle hide
        // again.
        clickPopupItem(0);
        assertEquals(0, Realm.getDefaultInstance().where(BookNoteImageModel.class).findAll().size());
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.ib_addBookNoteHideImage).getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        // Undo puts back the same stored image under note 0 and shows the strip and toggle again.
        DayTaskTest.clickSnackbarAction(editor.getWindow().getDecorView());
        BookNoteImageModel back = Realm.getDefaultInstance().where(BookNoteImageModel.class).findFirst();
        assertNotNull(back);
        assertEquals(0, back.get_bookNoteImage_bookNoteID());
        assertEquals(stored, back.get_bookNoteImage_image());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ib_addBookNoteHideImage).getVisibility());
    }

    @Test
    public void j25_deletedNoteWithItsImagesComesBackWithUndo() throws Exception {
        AddBookNoteActivity editor = addNote(openNotebook());
        type(editor, "First");
        pickImage(editor);
        BookNoteActivity notebook = back(editor);
        editor = addNote(notebook);
        type(editor, "Second");
        notebook = back(editor);
        RecyclerView rv = notes(notebook);
        assertEquals(2, rv.getAdapter().getItemCount());

        row(rv, 0).findViewById(R.id.ib_bookNoteLayoutDelete).performClick();
        // Item 0 of the note's menu opens a confirm dialog; its delete button closes it.
        clickPopupItem(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_deleteBookNoteNote).performClick();
        assertFalse(dialog.isShowing());
        // The note and its images are deleted together.
        assertNull(note(0));
        assertEquals(0, Realm.getDefaultInstance().where(BookNoteImageModel.class).findAll().size());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Second", rowText(rv, 0));
        // Numbers follow the list, so "Second" now reads "Note 1".
        assertEquals(notebook.getString(R.string.note) + " 1",
                ((TextView) row(rv, 0).findViewById(R.id.tv_bookNoteLayoutNumber)).getText().toString());

        // Undo restores the note and its image, and "First" is back above "Second".
        DayTaskTest.clickSnackbarAction(notebook.getWindow().getDecorView());
        assertNotNull(note(0));
        assertEquals(1, Realm.getDefaultInstance().where(BookNoteImageModel.class).equalTo("_bookNoteImage_bookNoteID", 0).findAll().size());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("First", rowText(rv, 0));
        assertEquals("Second", rowText(rv, 1));
    }

    @Test
    public void j25_dragInListViewReordersNotes() throws Exception {
        BookNoteActivity notebook = openNotebook();
        for (String text : new String[] {"A", "B", "C"}) {
            AddBookNoteActivity editor = addNote(notebook);
            type(editor, text);
            notebook = back(editor);
        }
        // Switched to the list view, which starts as the grid, as the grid-or-list test shows.
        notebook.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
        idle();
        RecyclerView rv = notes(notebook);
        ItemTouchHelper helper = null;
        // The ItemTouchHelper is attached as one of the list's item decorations, so it is found
        // there, and its private mCallback is read by reflection.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) rv.getItemDecorationAt(i);
        }
        assertNotNull(helper);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);

        // Dragging "A" down over "B" and dropping it there.
        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(0);
        // onMove then clearView plays a drag of "A" onto row 1 and the drop.
        callback.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(1));
        callback.clearView(rv, dragged);
        idle();
        // Notes 0 and 1 swap stored positions; note 2 keeps 2.
        assertEquals(1, note(0).get_bookNote_position());
        assertEquals(0, note(1).get_bookNote_position());
        assertEquals(2, note(2).get_bookNote_position());
        assertEquals("B", rowText(rv, 0));
        assertEquals("A", rowText(rv, 1));

        // A newly opened notebook lists the notes in the stored order.
        notebook = openNotebook();
        rv = notes(notebook);
        assertEquals("B", rowText(rv, 0));
        assertEquals("A", rowText(rv, 1));
        assertEquals("C", rowText(rv, 2));
    }

    @Test
    public void j25_emptiedNoteIsRemovedOnLeavingAndANoteWithTextIsKept() {
        AddBookNoteActivity editor = addNote(openNotebook());
        // A new note's title reads just "Note".
        assertEquals("Note", ((TextView) editor.findViewById(R.id.tv_addBookNoteActivity)).getText().toString());
        type(editor, "Keep me");
        BookNoteActivity notebook = back(editor);
        editor = addNote(notebook);
        type(editor, "Soon gone");
        notebook = back(editor);
        editor = addNote(notebook);
        // Leaving a new note without typing deletes it, so note 2 is gone.
        notebook = back(editor);
        assertNull("an untouched new note is not kept", note(2));

        RecyclerView rv = notes(notebook);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        editor = next(notebook, AddBookNoteActivity.class);
        // An existing note's title carries its list number, here 2.
        assertEquals("Note 2", ((TextView) editor.findViewById(R.id.tv_addBookNoteActivity)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_addBookNoteText)).getText().clear();
        idle();
        notebook = back(editor);
        assertNull(note(1));
        assertNotNull(note(0));
        rv = notes(notebook);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Keep me", rowText(rv, 0));
    }
}
