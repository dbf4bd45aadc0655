/*
 * Shows a list of project tasks as numbered rows and styles each row from the night-mode setting
 * and a theme number stored in Realm. Tapping a row opens the sub-task screen for that task, while
 * the row's button opens an edit/delete popup. Edit rewrites the title inside a Realm transaction
 * and rebinds the row. Delete first copies the task and its sub-tasks into array fields, then
 * deletes them, then shows a snackbar whose undo rebuilds the rows from those copies and writes
 * them back. Bind, the click listeners and the dialogs share position, model and theme through
 * instance fields, so each step reads what the step before it left there.
 */
package app.ralridor.G.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.G.Activity.ProjectSubTaskActivity;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.G.Model.ProjectTaskModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

/**
 * Most fields below are scratch state that one callback writes and a later callback reads, so the
 * order of calls matters more than scope.
 */
public class ProjectTaskAdapter extends RecyclerView.Adapter<ProjectTaskAdapter.ProjectTaskViewHolder> {
    /**
     * Theme number read from the NewDataModel row with ID 0 on each bind: 0 is the app style, 1
     * cerulean and 2 night. It stays 0, or keeps its last value, when that row is missing.
     */
    private int selectedTheme;
    /**
     * Only the night bits of uiMode, refreshed on every bind and reused later by the edit dialog.
     * The dialog is therefore styled from whatever the most recent bind saw.
     */
    private int nightModeFlags;
    private final Activity activity;
    private final Realm realm;
    private final FloatingActionButton fab;
    /**
     * Both dialogs are rebuilt each time the popup picks edit or delete, and the menu listener
     * shows the instance the builder method has just assigned.
     */
    private Dialog editProjectTaskDialog, deleteProjectTaskDialog;
    /**
     * Overwritten by every bind and click, so it holds the last task touched and not necessarily
     * the one on screen.
     */
    private ProjectTaskModel projectTaskModel;
    /**
     * Supplied by the caller; its size drives getItemCount, and every adapter position indexes
     * into it.
     */
    private final List<ProjectTaskModel> projectTaskModelList;

    /**
     * Last position and task ID set by a bind, a click or editDeleteMenu. The delete menu item
     * passes projectTaskID from this field.
     */
    private int absoluteAdapterPosition, projectTaskID;
    /**
     * Anchor view handed to Snackbar.make, set when the popup opens.
     */
    private View snackBarView;
    /**
     * pstmListSize is the number of sub-tasks saved by the last delete and sizes the undo array.
     * pstmCount is the loop counter that the undo transaction reads.
     */
    private int pstmListSize, pstmCount;

    // Temporarily holding projectSubTaskModel
    private int[] tProjectSubTaskID, tProjectSubTask_projectTaskID, tProjectSubTask_projectID,
            tProjectSubTask_subtaskPosition, tProjectSubTask_notificationID;
    /**
     * The sub-task arrays are parallel: index i in each of them describes the same saved row, so
     * temp_saveProjectTaskModelMethod allocates them all together with length pstmListSize.
     */
    private boolean[] tProjectSubTask_subtaskChecked;
    private String[] tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked, tProjectSubTask_fileAdded;

    // Temporarily holding projectTaskModel
    private int tProjectTaskID, tProjectTask_projectID;
    /**
     * Column values of the deleted task, enough to call the ProjectTaskModel constructor on undo.
     * If the lookup finds no row they keep the values from an earlier delete.
     */
    private String tProjectTaskTitle;
    private int tProjectTask_taskPosition, tProjectTask_projectSubTaskLastPosition;

    /**
     * Stores references only. Queries and executeTransaction calls later run directly in UI
     * callbacks, and the fab is used only as the snackbar anchor.
     */
    public ProjectTaskAdapter(List<ProjectTaskModel> projectTaskModelList, Activity activity, Realm realm, FloatingActionButton fab) {
        this.projectTaskModelList = projectTaskModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
    }

    @Override
    public int getItemCount() {
        // Row count equals the backing list size.
        return projectTaskModelList.size();
    }

    @Override
    public ProjectTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_rvlayout_projecttask, parent, false);
        return new ProjectTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectTaskViewHolder holder, int position) {
        // Getting the absolute position of the ProjectTaskModel within the RecyclerView
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        // Uses the holder's absolute position rather than the position argument; both index the
        // same list.
        projectTaskModel = projectTaskModelList.get(absoluteAdapterPosition);

        // Finding the value of selectedTheme from NewDataModel
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // findFirst yields null when no row with ID 0 exists, and then selectedTheme is left as it
        // was.
        if (newDataModel != null)
            selectedTheme = newDataModel.get_newData_selectedTheme();

        // Setting the background drawable programmatically depending on the theme being used
        // If we are using device default theme
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // After masking, the value is YES, NO or UNDEFINED. With UNDEFINED neither block runs and
        // the recycled views keep whatever styling they already had.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            holder.ll_projectTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ib_projectTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_projectTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_projectTaskLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_course_no, null));
            // getColor with a null theme resolves the color from resources without theme
            // attributes.
            holder.tv_projectTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
        }
        // If we have manually adjusted the theme using our theme options
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // With system night off, the stored theme picks the style; a value outside 0 to 2
            // leaves the views untouched.
            if (selectedTheme == 0) {
                holder.ll_projectTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ib_projectTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_projectTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_projectTaskLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_course_no, null));
                holder.tv_projectTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
            }
            // Cerulean style shares the text color of style 0 but swaps in its own drawables and
            // tints.
            if (selectedTheme == 1) {
                holder.ll_projectTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ib_projectTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_projectTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_projectTaskLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_course_no, null));
                holder.tv_projectTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
            }
            // Theme 2 reuses exactly the resources of the system night branch, so a manual night
            // choice looks the same as device night mode.
            if (selectedTheme == 2) {
                holder.ll_projectTaskLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ib_projectTaskLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_projectTaskLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_projectTaskLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_course_no, null));
                holder.tv_projectTaskLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            }
        }

        // Getting the unique ID of ProjectTaskModel
        int unique_projectTaskID = projectTaskModel.get_projectTask_ID();
        // and passing the unique ID to binded viewholder
        holder.itemView.setTag(unique_projectTaskID);

        // Setting data values to the views within the RecyclerView
        holder.tv_projectTaskLayoutNumber.setText(String.valueOf(absoluteAdapterPosition + 1));
        // The number set above is position + 1, so the first task reads 1. After a removal,
        // notifyItemRangeChanged rebinds the later rows so their numbers move down.
        holder.tv_projectTaskLayoutTitle.setText(projectTaskModel.get_projectTask_title());

        // OnClick listener for the Project Task RecyclerView items
        holder.ll_projectTaskLayoutClick.setOnClickListener(new View.OnClickListener() {
            // The position is read again at click time because the bind-time field is shared with
            // every other row.
            @Override
            public void onClick(View view) {
                // Getting the absolute position of the ProjectTaskModel within the RecyclerView
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // NO_POSITION (-1) means the holder is being removed or is not laid out; using it
                // as an index would throw, so the click is ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads the task for this click, not the shared projectTaskModel field left by the
                // last bind.
                projectTaskModel = projectTaskModelList.get(absoluteAdapterPosition);
                // Opening ProjectSubTaskActivity to view SubTasks of the given ProjectTaskModel
                Intent intent = new Intent(activity, ProjectSubTaskActivity.class);
                // The sub-task screen receives both the project ID and this task's ID under these
                // two extra keys.
                intent.putExtra("intent_projectID", projectTaskModel.get_projectTask_projectID());
                intent.putExtra("intent_projectTaskID", projectTaskModel.get_projectTask_ID());
                activity.startActivity(intent);
                // The hosting activity is finished, so it is not left underneath the sub-task
                // screen.
                activity.finish();
            }
        });
        // OnClick listener for the Edit & Delete ImageButton
        holder.ib_projectTaskLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            // Same position check as the row click before opening the popup.
            @Override
            public void onClick(View view) {
                // Getting the absolute adapter position of the ProjectTaskModel within the RecyclerView
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A detached holder returns early rather than indexing with -1.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The fresh task and position are passed as arguments; inside editDeleteMenu they
                // shadow the same-named fields.
                projectTaskModel = projectTaskModelList.get(absoluteAdapterPosition);
                // and we pass this position to the editDeleteMenu method
                editDeleteMenu(view, absoluteAdapterPosition, projectTaskModel);
            }
        });
    }

    // Method for opening the Edit & Delete popup windows
    @SuppressLint("RestrictedApi")
    private void editDeleteMenu(View view, int absoluteAdapterPosition, ProjectTaskModel projectTaskModel) {
        // We assign our snackBarView to be the view
        // so we can call the showUndoSnackBar method inside this class
        // and set its first parameter to snackBarView as its value
        // which is required when generating a SnackBar
        snackBarView = view;

        // Getting the unique projectTaskID to use for deletion
        projectTaskID = projectTaskModel.get_projectTask_ID();

        // Passing the view as the show_projectTaskPopupMenu
        PopupMenu show_projectTaskPopupMenu = new PopupMenu(view.getContext(), view);
        // Here we get the menu resource file for the popup menu
        show_projectTaskPopupMenu.inflate(R.menu.g_menu_projecttask);

        // Changing the color of each item inside the show_projectTaskPopupMenu menu
        SpannableString spannableString_projectTaskPopupMenu_Edit = new SpannableString(show_projectTaskPopupMenu.getMenu().getItem(0).toString());
        // Item 0 is taken as edit and item 1 as delete, in the menu resource's order. The span
        // runs from 0 to the title length, so the whole title takes popup_icon_color.
        spannableString_projectTaskPopupMenu_Edit.setSpan(new ForegroundColorSpan(
                ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)),
                0, spannableString_projectTaskPopupMenu_Edit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is replaced with the spanned copy, since a plain String title cannot carry
        // color.
        show_projectTaskPopupMenu.getMenu().getItem(0)
                .setTitle(spannableString_projectTaskPopupMenu_Edit);

        // Same coloring for the second menu item.
        SpannableString spannableString_projectTaskPopupMenu_Delete = new SpannableString(show_projectTaskPopupMenu.getMenu().getItem(1).toString());
        spannableString_projectTaskPopupMenu_Delete.setSpan(new ForegroundColorSpan(
                ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)),
                0, spannableString_projectTaskPopupMenu_Delete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The delete item gets the recolored title as well.
        show_projectTaskPopupMenu.getMenu().getItem(1)
                .setTitle(spannableString_projectTaskPopupMenu_Delete);

        // Using OnMenuItemClickListener
        show_projectTaskPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Each choice first builds its dialog through the method, which assigns the field, and
            // only then calls show on that field.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // For popup_projecttask_edit within the show_projectTaskPopupMenu
                if (item.getItemId() == R.id.popup_projecttask_edit) {
                    // then we bring up the editProjectTaskDialog dialog
                    editProjectTaskDialogMethod(projectTaskModel, absoluteAdapterPosition);
                    // The new edit dialog receives the task and position captured when the popup
                    // opened.
                    editProjectTaskDialog.show();
                }
                // For popup_projecttask_delete within the show_projectTaskPopupMenu
                else if (item.getItemId() == R.id.popup_projecttask_delete) {
                    // then we bring up the deleteProjectTaskDialog dialog
                    deleteProjectTaskDialogMethod(snackBarView, absoluteAdapterPosition, projectTaskID);
                    // Passes snackBarView and projectTaskID, which this method set before building
                    // the popup.
                    deleteProjectTaskDialog.show();
                }
                // Returning true marks the click as handled for both items and for any other item.
                return true;
            }
        });

        // Using Reflection to display icons
        try {
            // Reads PopupMenu's private mPopup helper and calls its setForceShowIcon(true) so menu
            // icons appear next to the titles.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(show_projectTaskPopupMenu);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            // If the field or method is missing or the call fails, a short Toast is shown and the
            // menu appears without forced icons.
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            // In finally, so the popup opens whether or not the reflection step worked.
            show_projectTaskPopupMenu.show();
        }
    }

    // Method for generating the editProjectTaskDialog dialog
    private void editProjectTaskDialogMethod(ProjectTaskModel projectTaskModel, int absoluteAdapterPosition) {
        // A new Dialog per edit, so listeners from an earlier edit are not reused.
        editProjectTaskDialog = new Dialog(activity);
        editProjectTaskDialog.setContentView(R.layout.g_dialog_projecttask_edit);
        // 94% of screen width, truncated to int: a 1080 px screen gives 1015.2, stored as 1015.
        int scaleWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        // requireNonNull throws NullPointerException if the dialog has no window, before any
        // styling happens.
        Objects.requireNonNull(editProjectTaskDialog.getWindow()).setLayout(scaleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        editProjectTaskDialog.setCancelable(true);

        // Creating TextView & EditText items for editProjectTaskDialog dialog
        TextView tv_editProjectTaskTitle = editProjectTaskDialog.findViewById(R.id.tv_editProjectTaskTitle);
        EditText et_editProjectTaskTitle = editProjectTaskDialog.findViewById(R.id.et_editProjectTaskTitle);
        // Focus and cursor are set before the title is loaded; the selection is set again after
        // setText below.
        et_editProjectTaskTitle.setCursorVisible(true);
        et_editProjectTaskTitle.requestFocus();
        et_editProjectTaskTitle.setSelection(et_editProjectTaskTitle.getText().length());

        // Counter and update button both come from the dialog layout.
        TextView tv_editProjectTaskTitleCount = editProjectTaskDialog.findViewById(R.id.tv_editProjectTaskTitleCount);
        TextView tv_editProjectTaskTitleUpdate = editProjectTaskDialog.findViewById(R.id.tv_editProjectTaskTitleUpdate);

        // Setting the dialog background and views based on both
        // the device default theme and the selected theme from the user
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // System night mode uses the night dialog resources whatever the stored theme.
            editProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            tv_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            et_editProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_editProjectTaskTitleUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Theme 0 with system night off uses the app dialog drawables and text colors.
            if (selectedTheme == 0) {
                editProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                tv_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_editProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                tv_editProjectTaskTitleUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                // This branch loads its window drawable through the application context, while the
                // other branches use the activity.
                editProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity.getApplication(), R.drawable.cerulean_background_dialog_adddaylist));
                tv_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_editProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                tv_editProjectTaskTitleUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                // Theme 2 mirrors the system night dialog styling.
                editProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                tv_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                et_editProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_editProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_editProjectTaskTitleUpdate.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // Setting the text and changing the character count for et_editProjectTaskTitle
        et_editProjectTaskTitle.setText(projectTaskModel.get_projectTask_title());
        // After setText the cursor goes to the end of the loaded title; for example, a
        // 12-character title puts it at 12.
        et_editProjectTaskTitle.setSelection(et_editProjectTaskTitle.getText().length());
        // Initial counter: the title "Design Notes" has 12 characters and shows "12/100".
        tv_editProjectTaskTitleCount.setText(et_editProjectTaskTitle.getText().length() + "/100");
        // The watcher only updates the counter; it does not block input past 100.
        et_editProjectTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including spaces, whereas the update button trims before it
                // checks.
                String mCount = s.toString().length() + "/100";
                tv_editProjectTaskTitleCount.setText(mCount);
            }
        });

        // Implementing the OnClickListener for tv_editProjectTaskTitleUpdate
        tv_editProjectTaskTitleUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Getting user entered text from et_editProjectTaskTitle
                String getProjectTaskTitle = et_editProjectTaskTitle.getText().toString().trim();

                // Checking if user entered input field is empty
                if (TextUtils.isEmpty(getProjectTaskTitle)) {
                    // An empty title shows the error on the field and leaves the dialog open.
                    String emptyField_msg = activity.getString(R.string.empty_field);
                    et_editProjectTaskTitle.setError(emptyField_msg);
                } else {
                    // If not empty, then we will proceed forward
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // and update the project task title with the new valued
                            projectTaskModel.set_projectTask_title(getProjectTaskTitle);
                            // Both the setter and copyToRealmOrUpdate run inside the transaction,
                            // where Realm permits writes. The update matches the row by primary
                            // key, inserting it if it is absent.
                            realm.copyToRealmOrUpdate(projectTaskModel);
                        }
                    });
                    // Rebinds only the edited row so the new title appears.
                    notifyItemChanged(absoluteAdapterPosition);
                    // The dialog closes only after a successful save.
                    editProjectTaskDialog.dismiss();
                }
            }
        });

    }

    // Method for generating the deleteProjectTaskDialog dialog
    private void deleteProjectTaskDialogMethod(View snackBarView, int absoluteAdapterPosition, int projectTaskID) {
        // Built fresh for each delete with its own layout.
        deleteProjectTaskDialog = new Dialog(activity);
        deleteProjectTaskDialog.setContentView(R.layout.g_dialog_projecttask_delete);
        // Unlike the edit dialog, this one has a fixed background with no theme branching.
        Objects.requireNonNull(deleteProjectTaskDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
        // 90% of screen width: 1080 px gives 972.
        int scaleWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        deleteProjectTaskDialog.getWindow().setLayout(scaleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteProjectTaskDialog.setCancelable(true);
        // Creating TextView items for deleteProjectTaskDialog dialog
        TextView tv_cancelProjectTaskDelete = deleteProjectTaskDialog.findViewById(R.id.tv_cancelProjectTaskDelete);
        TextView tv_deleteProjectTask = deleteProjectTaskDialog.findViewById(R.id.tv_deleteProjectTask);
        TextView tv_deleteProjectTaskWarning = deleteProjectTaskDialog.findViewById(R.id.tv_deleteProjectTaskWarning);

        // The warning text is set from the string resource each time the dialog is built.
        tv_deleteProjectTaskWarning.setText(activity.getString(R.string.delete_projecttask_message));

        // Implementing the OnClickListener for tv_deleteProjectTask
        tv_deleteProjectTask.setOnClickListener(new View.OnClickListener() {
            // Runs the full delete sequence: snapshot, delete from Realm, notify the adapter,
            // close the dialog, then offer undo with the snapshot values.
            @Override
            public void onClick(View view) {
                // Saving & deleting the ProjectTaskModel before deleting from RecyclerView
                temp_saveProjectTaskModelMethod(projectTaskID);
                // Saving must come first because deleting removes the rows the save reads;
                // afterwards the t-fields hold the values passed to showUndoSnackBar.
                temp_deleteProjectTaskModelMethod(projectTaskID);

                // Removing item from the RecyclerView
                notifyItemRemoved(absoluteAdapterPosition);
                // Together with notifyItemRemoved, this rebinds every row from the removed
                // position on, so deleting row 2 of 5 renumbers the rows below it.
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                // Closing the deleteProjectTaskDialog dialog
                deleteProjectTaskDialog.dismiss();

                // Showing the SnackBar with the undo option
                // In here, we want the changedView to be
                // the snackBarView and changedPosition to
                // be the absoluteAdapterPosition
                showUndoSnackBar(snackBarView, absoluteAdapterPosition,
                        tProjectSubTaskID, tProjectSubTask_projectTaskID, tProjectSubTask_projectID,
                        tProjectSubTask_subtaskPosition, tProjectSubTask_subtaskChecked,
                        tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked,
                        tProjectSubTask_notificationID, tProjectSubTask_fileAdded,
                        tProjectTaskID, tProjectTask_projectID,
                        tProjectTaskTitle, tProjectTask_taskPosition, tProjectTask_projectSubTaskLastPosition);
            }
        });

        // Implementing the OnClickListener for tv_cancelProjectTaskDelete
        tv_cancelProjectTaskDelete.setOnClickListener(new View.OnClickListener() {
            // Cancel only closes the dialog; no data is saved or deleted.
            @Override
            public void onClick(View view) {
                // and then we dismiss/close the deleteProjectTaskDialog dialog
                deleteProjectTaskDialog.dismiss();
            }
        });
    }

    // Saving the ProjectTaskModel & associated ProjectSubTaskModel locally before deleting it
    private void temp_saveProjectTaskModelMethod(int editProjectTaskID) {
        // Collects every sub-task whose parent task ID matches the task being deleted.
        RealmResults<ProjectSubTaskModel> projectSubTaskModel = realm.where(ProjectSubTaskModel.class)
                .equalTo("_projectSubTask_projectTaskID", editProjectTaskID).findAll();
        // findAll returns an empty result rather than null when nothing matches, so a task with no
        // sub-tasks gets length-0 arrays and undo restores only the task.
        if (projectSubTaskModel != null) {
            pstmListSize = projectSubTaskModel.size();
            // New arrays replace the previous snapshot, so only the latest delete can be undone.
            tProjectSubTaskID = new int[pstmListSize];
            tProjectSubTask_projectTaskID = new int[pstmListSize];
            tProjectSubTask_projectID = new int[pstmListSize];
            tProjectSubTask_subtaskPosition = new int[pstmListSize];
            tProjectSubTask_subtaskChecked = new boolean[pstmListSize];
            tProjectSubTask_subtaskName = new String[pstmListSize];
            tProjectSubTask_dateTimePicked = new String[pstmListSize];
            tProjectSubTask_notificationID = new int[pstmListSize];
            tProjectSubTask_fileAdded = new String[pstmListSize];
            // i follows the result order; each array slot i is filled from the same sub-task.
            int i = 0;
            for (ProjectSubTaskModel customProjectSubTaskModel : projectSubTaskModel) {
                // Copies each column into plain arrays because the Realm objects become unusable
                // once deleted.
                tProjectSubTaskID[i] = customProjectSubTaskModel.get_projectSubTask_ID();
                tProjectSubTask_projectTaskID[i] = customProjectSubTaskModel.get_projectSubTask_projectTaskID();
                tProjectSubTask_projectID[i] = customProjectSubTaskModel.get_projectSubTask_projectID();
                tProjectSubTask_subtaskPosition[i] = customProjectSubTaskModel.get_projectSubTask_subtaskPosition();
                tProjectSubTask_subtaskChecked[i] = customProjectSubTaskModel.is_projectSubTask_subtaskChecked();
                tProjectSubTask_subtaskName[i] = customProjectSubTaskModel.get_projectSubTask_subtaskName();
                tProjectSubTask_dateTimePicked[i] = customProjectSubTaskModel.get_projectSubTask_dateTimePicked();
                tProjectSubTask_notificationID[i] = customProjectSubTaskModel.get_projectSubTask_notificationID();
                tProjectSubTask_fileAdded[i] = customProjectSubTaskModel.get_projectSubTask_fileAdded();
                i++;
            }
        }
        // The task itself is looked up by its own ID.
        ProjectTaskModel projectTaskModel = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_ID", editProjectTaskID).findFirst();
        // If no task row matches, the scalar fields keep their earlier values.
        if (projectTaskModel != null) {
            tProjectTaskID = projectTaskModel.get_projectTask_ID();
            tProjectTask_projectID = projectTaskModel.get_projectTask_projectID();
            tProjectTaskTitle = projectTaskModel.get_projectTask_title();
            tProjectTask_taskPosition = projectTaskModel.get_projectTask_taskPosition();
            tProjectTask_projectSubTaskLastPosition = projectTaskModel.get_projectTask_projectSubTaskLastPosition();
        }
    }

    // Deleting the ProjectTaskModel & associated ProjectSubTaskModel
    private void temp_deleteProjectTaskModelMethod(int editProjectTaskID) {
        // Same sub-task query as the save step, run again to get live objects to delete.
        final RealmResults<ProjectSubTaskModel> projectSubTaskModelDelete = realm.where(ProjectSubTaskModel.class)
                .equalTo("_projectSubTask_projectTaskID", editProjectTaskID).findAll();
        // Each sub-task is deleted in its own transaction, so 3 sub-tasks mean 3 commits followed
        // by a fourth for the task.
        for (ProjectSubTaskModel projectSubTaskModel : projectSubTaskModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The null check guards each loop element before deletion.
                    if (projectSubTaskModel != null)
                        // Deleting the ProjectSubTaskModel from Realm
                        projectSubTaskModel.deleteFromRealm();
                }
            });
        }
        // The parent task is removed after its sub-tasks.
        final ProjectTaskModel projectTaskModelDelete = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_ID", editProjectTaskID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A missing task makes this transaction a no-op.
                if (projectTaskModelDelete != null)
                    // Deleting the ProjectTaskModel from Realm
                    projectTaskModelDelete.deleteFromRealm();
            }
        });
    }

    // Showing undo option for previously deleted ProjectTaskModel & ProjectSubTaskModel
    private void showUndoSnackBar(View changedView, int changedPosition, int[] tProjectSubTaskID,
                                  int[] tProjectSubTask_projectTaskID, int[] tProjectSubTask_projectID,
                                  int[] tProjectSubTask_subtaskPosition, boolean[] tProjectSubTask_subtaskChecked,
                                  String[] tProjectSubTask_subtaskName, String[] tProjectSubTask_dateTimePicked,
                                  int[] tProjectSubTask_notificationID, String[] tProjectSubTask_fileAdded,
                                  int tProjectTaskID, int tProjectTask_projectID, String tProjectTaskTitle,
                                  int tProjectTask_taskPosition, int tProjectTask_projectSubTaskLastPosition) {
        // The snackbar attaches through the view that opened the popup and stays for
        // Snackbar.LENGTH_SHORT.
        Snackbar snack = Snackbar.make(changedView,
                activity.getString(R.string.task_deleted),
                Snackbar.LENGTH_SHORT);
        // The undo action writes the sub-tasks back first, then the task, then re-inserts the row
        // at its old position.
        snack.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Undo project sub tasks first
                ProjectSubTaskModel[] undoProjectSubTaskModel = new ProjectSubTaskModel[pstmListSize];
                // The sub-task arrays are the parameters, which shadow the fields of the same
                // names, while the loop bound pstmListSize is read from the field set by the last
                // save.
                for (pstmCount = 0; pstmCount < pstmListSize; pstmCount++) {
                    // Builds a new object from slot pstmCount of each parallel array, so index i
                    // restores the i-th saved sub-task.
                    undoProjectSubTaskModel[pstmCount] = new ProjectSubTaskModel(tProjectSubTaskID[pstmCount], tProjectSubTask_projectTaskID[pstmCount],
                            tProjectSubTask_projectID[pstmCount], tProjectSubTask_subtaskPosition[pstmCount], tProjectSubTask_subtaskChecked[pstmCount],
                            tProjectSubTask_subtaskName[pstmCount], tProjectSubTask_dateTimePicked[pstmCount], tProjectSubTask_notificationID[pstmCount],
                            tProjectSubTask_fileAdded[pstmCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // executeTransaction runs synchronously, so the field pstmCount read
                            // here equals the current iteration; copyToRealm inserts the object as
                            // a new row.
                            realm.copyToRealm(undoProjectSubTaskModel[pstmCount]);
                        }
                    });
                }
                // Then undo project task last
                ProjectTaskModel undoProjectTaskModel = new ProjectTaskModel(tProjectTaskID, tProjectTask_projectID, tProjectTaskTitle,
                        tProjectTask_taskPosition, tProjectTask_projectSubTaskLastPosition);
                // The task is inserted last, after all of its sub-tasks exist again.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealm(undoProjectTaskModel);
                    }
                });
                // The row is re-inserted at the position it was deleted from.
                notifyItemInserted(changedPosition);
                // Rebinds from that position onward so the numbers shift back up.
                notifyItemRangeChanged(changedPosition, getItemCount());
            }
        });
        // Action and message text colors come from dedicated snackbar colors.
        snack.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snack.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        // The background tint is always the night progress-bar color, whatever the theme.
        snack.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        // Anchoring to the fab places the snackbar above the button instead of under it.
        snack.setAnchorView(fab);
        // Undo is available only while this snackbar is visible.
        snack.show();
    }

    /**
     * Looks up the row's four views once per inflated row so each bind reuses them.
     */
    public static class ProjectTaskViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_projectTaskLayoutClick;
        private final TextView tv_projectTaskLayoutTitle, tv_projectTaskLayoutNumber;
        private final ImageButton ib_projectTaskLayoutEditDelete;

        public ProjectTaskViewHolder(View itemView) {
            super(itemView);
            // These IDs must exist in g_rvlayout_projecttask, or the fields are null and the first
            // bind fails.
            ll_projectTaskLayoutClick = itemView.findViewById(R.id.ll_projectTaskLayoutClick);
            tv_projectTaskLayoutTitle = itemView.findViewById(R.id.tv_projectTaskLayoutTitle);
            ib_projectTaskLayoutEditDelete = itemView.findViewById(R.id.ib_projectTaskLayoutEditDelete);
            tv_projectTaskLayoutNumber = itemView.findViewById(R.id.tv_projectTaskLayoutNumber);
        }
    }
}
