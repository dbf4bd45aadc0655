package app.ralridor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Small steps a person takes on the project screens, shared by this area's tests only. */
final class ProjectTestKit {
    private ProjectTestKit() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the window draw a few frames, so lists lay out as they would on screen. */
    static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static void type(EditText editText, String text) {
        editText.setText(text);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps item {@code index} of the popup menu shown last (0 = edit, 1 = delete). */
    static void popupItem(int index) {
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", window);
        ListView list = (ListView) window.getContentView();
        list.performItemClick(null, index, list.getAdapter().getItemId(index));
        idle();
    }

    /** Taps the action of the snackbar shown on the activity. */
    static void snackbarAction(Activity activity) {
        DayTaskTest.clickSnackbarAction(activity.getWindow().getDecorView());
    }

    /** Drags row {@code from} onto row {@code to} through the ItemTouchHelper the screen attached. */
    static void drag(RecyclerView rv, int from, int to) {
        layout(rv);
        ItemTouchHelper.Callback callback = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                callback = ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
            }
        }
        assertNotNull("no drag helper", callback);
        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(from);
        callback.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(to));
        callback.clearView(rv, dragged);
        layout(rv);
    }
}
