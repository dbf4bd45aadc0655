/*
 * Shows a list of projects stored in Realm as cards and handles everything a user does on a card.
 * onBindViewHolder styles each row from the night-mode flag and the saved theme, numbers it, fills
 * a nested task list, and shows the share of checked subtasks. Clicks toggle a persisted expand
 * flag, open an add-task dialog that writes a new ProjectTaskModel, or open an edit/delete popup.
 * Deleting first copies the project, its tasks and its subtasks into parallel arrays, then removes
 * them from Realm, then offers an undo snackbar that rebuilds them with the same IDs. Several
 * fields (position, current model, inner adapter, theme flags, undo arrays) are scratch state
 * shared between binding, clicks and dialogs, so the order in which those run matters.
 */
package app.ralridor.G.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.G.Activity.EditProjectActivity;
import app.ralridor.G.Model.ProjectModel;
import app.ralridor.G.Model.ProjectSubTaskModel;
import app.ralridor.G.Model.ProjectTaskModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * Holds no row state of its own beyond the shared fields; every bind rereads Realm for the theme,
 * tasks and subtasks, so a rebind via notifyItemChanged is how any change made here becomes
 * visible.
 */
public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    /**
     * Declaring required variables
     **/
    private final List<ProjectModel> projectModelList;                                              //Declaring Project model list
    private final Activity activity;                                                                //To get the context
    private final Realm realm;                                                                      //Declaring realm
    private final FloatingActionButton fab;                                                         //Snackbar anchor
    /**
     * The list and the two empty-state views are swapped by showLayout: the list is shown when
     * projectModelList has items, the text and image when it is empty.
     */
    private final RecyclerView recyclerView;
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Set on every bind and read again by addProjectTaskMethod to pick the dialog's colours, so
     * the dialog follows the mode seen at the latest bind.
     */
    private int nightModeFlags;
    /**
     * Keeps its previous value when no NewDataModel with ID 0 exists; it starts at 0, which
     * selects the app palette in light mode.
     */
    private int selectedTheme;
    /**
     * Set by editDeleteMenu and read by the delete menu action, so it always points at the button
     * of the most recently opened popup.
     */
    private View snackBarView;
    //  DialogMethod
    private Dialog addProjectTaskDialog, deleteProjectDialog;
    /**
     * absoluteAdapterPosition and projectModel are overwritten by each bind and each click, so
     * code that needs them later (dialogs, menu actions) must copy them into locals first.
     */
    private int absoluteAdapterPosition, positionCount, draggedPosition, droppedPosition, projectID;
    private ProjectModel projectModel;
    /**
     * Points at the inner task adapter of whichever row was bound or clicked last;
     * addProjectTaskMethod takes a final copy before any later bind can replace it.
     */
    private ProjectTaskAdapter adapter;
    private List<ProjectTaskModel> projectTaskModelList;
    //  Undo and Temporary variables
    private int[] tProjectSubTaskID, tProjectSubTask_projectTaskID, tProjectSubTask_projectID,
            tProjectSubTask_subtaskPosition, tProjectSubTask_notificationID, tProjectTaskID,
            tProjectTask_projectID, tProjectTask_taskPosition, tProjectTask_projectSubTaskLastPosition;
    /**
     * Snapshot of one deleted project, filled by temp_saveProjectModelMethod: each index i across
     * the subtask arrays describes one subtask, and each index across the task arrays describes
     * one task, in the order Realm returned them.
     */
    private String[] tProjectSubTask_subtaskName, tProjectSubTask_dateTimePicked,
            tProjectSubTask_fileAdded, tProjectTaskTitle;
    /**
     * pstmListSize and ptmListSize are the subtask and task counts from the latest snapshot;
     * pstmCount and ptmCount are loop counters kept as fields so the undo transactions can read
     * them.
     */
    private int tProjectID, tProjectPosition, pstmCount, ptmCount, pstmListSize, ptmListSize;
    private String tProjectTitle;
    private boolean tProjectLayoutExpand;
    private boolean[] tProjectSubTask_subtaskChecked;

    /**
     * Initializing variables
     **/
    public ProjectAdapter(List<ProjectModel> projectModelList,
                          Activity activity,
                          Realm realm,
                          FloatingActionButton floatingActionButton,
                          RecyclerView rv_projectLayout,
                          TextView tv_projectEmpty,
                          ImageView iv_projectEmpty) {
        // The list is stored as given, not copied, so getItemCount and showLayout see whatever
        // that list holds at the time they run.
        this.projectModelList = projectModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = floatingActionButton;
        this.recyclerView = rv_projectLayout;
        this.textView = tv_projectEmpty;
        this.imageView = iv_projectEmpty;
    }

    @Override
    public int getItemCount() {
        // Reads the live size of projectModelList; notifyItemRemoved and notifyItemInserted below
        // rely on this already matching Realm after a delete or undo.
        return projectModelList.size();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_rvlayout_project, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProjectViewHolder holder, int i) {

        // Stored in the shared field; click handlers below do not trust this bind-time value and
        // read the holder's position again when clicked.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        projectModel = projectModelList.get(absoluteAdapterPosition);

        // The theme is kept in a single settings record with ID 0; if it is missing, selectedTheme
        // keeps whatever value it already had.
        final NewDataModel newDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null)
            selectedTheme = newDataModel.get_newData_selectedTheme();

        // Masking uiMode leaves only the night bits, so the result is NIGHT_YES, NIGHT_NO or
        // NIGHT_UNDEFINED; with UNDEFINED neither block below runs and the recycled views keep
        // their previous colours.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // In night mode the night palette is used whatever selectedTheme says, which is why the
        // same resources appear again under selectedTheme 2.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            //ProjectLayout
            holder.cv_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ll_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.tv_projectLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            holder.tv_projectLayoutPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_project_text, null));
            holder.tv_projectLayoutPercentage.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            holder.ll_projectLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ib_projectLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_projectLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_projectLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            holder.ib_projectLayoutArrowTaskExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_projectLayoutArrowTaskExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.ll_projectLayoutTaskExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.tv_projectLayoutAddTask.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.tv_projectLayoutAddTask.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_dark_color, null));
            setTextViewDrawableColor1(holder.tv_projectLayoutAddTask, R.color.night_main_activity_today_dark_color);
        }
        // In light mode theme 0 uses the app palette, 1 the cerulean palette and 2 the night
        // palette; any other value leaves the row styled as before.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            //ProjectLayout
            if (selectedTheme == 0) {
                holder.cv_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ll_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_projectLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_year_text, null));
                holder.tv_projectLayoutPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_project_text, null));
                holder.tv_projectLayoutPercentage.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                holder.ll_projectLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ib_projectLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_projectLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_projectLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.ib_projectLayoutArrowTaskExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_projectLayoutArrowTaskExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.ll_projectLayoutTaskExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setTextColor(activity.getResources().getColor(R.color.app_secondary_color, null));
                setTextViewDrawableColor1(holder.tv_projectLayoutAddTask, R.color.app_secondary_color);
            }
            //ProjectLayout
            if (selectedTheme == 1) {
                holder.cv_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ll_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_projectLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_year_text, null));
                holder.tv_projectLayoutPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_project_text, null));
                holder.tv_projectLayoutPercentage.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color, null));
                holder.ll_projectLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ib_projectLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_projectLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_projectLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.ib_projectLayoutArrowTaskExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_projectLayoutArrowTaskExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.ll_projectLayoutTaskExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_dark_color, null));
                setTextViewDrawableColor1(holder.tv_projectLayoutAddTask, R.color.cerulean_fab_dark_color);
            }
            //ProjectLayout
            if (selectedTheme == 2) {
                holder.cv_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_projectLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_projectLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.tv_projectLayoutPercentage.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_project_text, null));
                holder.tv_projectLayoutPercentage.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                holder.ll_projectLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ib_projectLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_projectLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_projectLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                holder.ib_projectLayoutArrowTaskExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_projectLayoutArrowTaskExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.ll_projectLayoutTaskExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_projectLayoutAddTask.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_dark_color, null));
                setTextViewDrawableColor1(holder.tv_projectLayoutAddTask, R.color.night_main_activity_today_dark_color);
            }
        }

        //Set Position number on ProjectLayout
        int count = absoluteAdapterPosition + 1;
        // Numbers rows from 1, so the row at index 2 reads as the project string followed by 3;
        // after a removal, the range rebind in the delete handler renumbers the rows below.
        String projectNumber = activity.getString(R.string.project) + " " + count;
        holder.tv_projectLayoutNumber.setText(projectNumber);

        //Set Project ID to Tag
        final int projectID = projectModel.get_project_ID();
        // The tag holds the Realm project ID rather than the index, so it stays the same when rows
        // shift.
        holder.itemView.setTag(projectID);

        holder.tv_projectLayoutTitle.setText(projectModel.get_project_title());
        // Tapping the header and tapping the arrow run the same toggle, so both behave
        // identically.
        holder.ll_projectLayoutClickExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time because the row may have moved since it was bound;
                // NO_POSITION means the holder is no longer tied to an item, and then the click is
                // ignored.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectModel = projectModelList.get(absoluteAdapterPosition);

                // The flag is flipped inside a Realm transaction so it is saved; notifyItemChanged
                // then rebinds the row, which reads the new flag to show or hide the task area and
                // switch the arrow icon.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        projectModel.set_project_layoutExpand(!projectModel.is_project_layoutExpand());
                        realm.copyToRealmOrUpdate(projectModel);
                    }
                });
                notifyItemChanged(absoluteAdapterPosition);
            }
        });
        holder.ib_projectLayoutArrowTaskExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same position check and toggle as the header listener above.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectModel = projectModelList.get(absoluteAdapterPosition);

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        projectModel.set_project_layoutExpand(!projectModel.is_project_layoutExpand());
                        realm.copyToRealmOrUpdate(projectModel);
                    }
                });
                notifyItemChanged(absoluteAdapterPosition);
            }
        });

        // Implement Expand LinearLayout for TaskRecyclerView
        boolean b = projectModel.is_project_layoutExpand();
        // GONE rather than INVISIBLE, so a collapsed card takes no space for its task list.
        holder.ll_projectLayoutTaskExpand.setVisibility(b ? View.VISIBLE : View.GONE);

        // Expand Button Image
        if (b) {
            // Expanded rows show the down arrow, collapsed rows the back arrow.
            holder.ib_projectLayoutArrowTaskExpand.setImageResource(R.drawable.ic_39_arrow_down);
        } else {
            holder.ib_projectLayoutArrowTaskExpand.setImageResource(R.drawable.ic_51_navigate_before);
        }

        // Only tasks of this project, sorted by their stored position ascending, so a new task
        // given the highest position shows last in the inner list.
        projectTaskModelList =
                realm.where(ProjectTaskModel.class)
                        .equalTo("_projectTask_projectID", projectID)
                        .sort("_projectTask_taskPosition", Sort.ASCENDING)
                        .findAll();

        //Design project task recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        holder.rv_projectTaskLayout.setLayoutManager(layoutManager);
        // A new inner adapter is made on every bind, so a rebind through notifyItemChanged also
        // refreshes the nested task list.
        adapter = new ProjectTaskAdapter(projectTaskModelList, activity, realm, fab);
        holder.rv_projectTaskLayout.setAdapter(adapter);

        holder.ib_projectLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_clc) {
                // Position and model are reread at click time and passed into editDeleteMenu, so
                // the popup acts on the row that was tapped.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectModel = projectModelList.get(absoluteAdapterPosition);

                editDeleteMenu(view_clc, absoluteAdapterPosition, projectModel);
            }
        });
        holder.tv_projectLayoutAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_clc) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                projectModel = projectModelList.get(absoluteAdapterPosition);
                // Takes the inner adapter of this row's own RecyclerView, since the adapter field
                // may belong to another row bound later.
                adapter = (ProjectTaskAdapter) holder.rv_projectTaskLayout.getAdapter();

                // The dialog is built first and shown afterwards, so each click gets a fresh
                // dialog with an empty title field.
                addProjectTaskMethod(projectModel);
                addProjectTaskDialog.show();

            }
        });

        //  Set the percentage of the work completed
        int totalSubTaskListSize, completedSubTaskListSize;
        // The percentage counts subtasks across every task of the project; for example 2 tasks
        // with 2 and 3 subtasks, 1 and 2 of them checked, give 3 of 5, shown as 60%.
        List<ProjectTaskModel> allProjectTaskModel = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_projectID", projectModel.get_project_ID())
                .findAll();
        // A project without tasks goes straight to zero totals, which hides the label.
        if (allProjectTaskModel.size() != 0) {
            totalSubTaskListSize = 0;
            completedSubTaskListSize = 0;
            for (ProjectTaskModel projectTaskModel : allProjectTaskModel) {
                // Subtasks are matched by task ID, one query per task.
                List<ProjectSubTaskModel> allSubTaskModel = realm.where(ProjectSubTaskModel.class)
                        .equalTo("_projectSubTask_projectTaskID", projectTaskModel.get_projectTask_ID())
                        .findAll();
                if (allSubTaskModel != null) {
                    for (ProjectSubTaskModel projectSubTaskModel : allSubTaskModel) {
                        if (projectSubTaskModel.is_projectSubTask_subtaskChecked()) {
                            completedSubTaskListSize++;
                        }
                    }
                    // Added after counting checked ones, so each task adds its full subtask count
                    // to the total.
                    totalSubTaskListSize += allSubTaskModel.size();
                }
            }
        } else {
            totalSubTaskListSize = completedSubTaskListSize = 0;
        }
        // A zero total hides the label, so calculatePercentage is never called with a zero divisor
        // from here.
        if (totalSubTaskListSize == 0) {
            holder.tv_projectLayoutPercentage.setVisibility(View.GONE);
        } else {
            holder.tv_projectLayoutPercentage.setVisibility(View.VISIBLE);
            // The cast truncates toward zero, so 1 of 3 (33.33...) is shown as 33 followed by "% "
            // and the complete string.
            String formattedCompletedPercentage = ((int) calculatePercentage
                    ((double) completedSubTaskListSize, (double) totalSubTaskListSize)) + "% "
                    + activity.getString(R.string.complete);
            holder.tv_projectLayoutPercentage.setText(formattedCompletedPercentage);
        }
    }

    /**
     * Builds, but does not show, the add-task dialog for one project; the caller shows it. Saving
     * validates the title, writes the task through createProjectTaskDB, then refreshes both the
     * inner list and the outer row.
     */
    private void addProjectTaskMethod(final ProjectModel projectModel) {
        addProjectTaskDialog = new Dialog(activity);
        // Final copies of the shared inner adapter and row position, taken now so the save button
        // still targets this row even if other rows are bound while the dialog is open.
        final ProjectTaskAdapter rowAdapter = adapter;
        final int rowPosition = absoluteAdapterPosition;
        addProjectTaskDialog.setContentView(R.layout.g_dialog_projecttask_add);
        // The dialog takes 94% of the screen width, for example 1080 px gives (int) 1015.2 = 1015
        // px, with height wrapping its content.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        // requireNonNull throws a NullPointerException here if the dialog has no window, instead
        // of failing later at setLayout.
        Objects.requireNonNull(addProjectTaskDialog.getWindow()).setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        addProjectTaskDialog.setCancelable(true);

        //Dialog Components
        final TextView tv_addProjectTaskTitle = addProjectTaskDialog.findViewById(R.id.tv_addProjectTaskTitle);
        final EditText et_addProjectTaskTitle = addProjectTaskDialog.findViewById(R.id.et_addProjectTaskTitle);
        // Focus and the cursor go to the title field at once; on a fresh dialog the text is empty,
        // so setSelection puts the cursor at 0.
        et_addProjectTaskTitle.setCursorVisible(true);
        et_addProjectTaskTitle.requestFocus();
        et_addProjectTaskTitle.setSelection(et_addProjectTaskTitle.getText().length());
        final TextView tv_addProjectTaskTitleCount = addProjectTaskDialog.findViewById(R.id.tv_addProjectTaskTitleCount);
        final TextView tv_addProjectTaskTitleSave = addProjectTaskDialog.findViewById(R.id.tv_addProjectTaskTitleSave);

        // Uses the nightModeFlags and selectedTheme saved by the latest bind, with the same night,
        // app and cerulean choices as the row styling.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            tv_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            et_addProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            et_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_addProjectTaskTitleSave.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                tv_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_addProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                et_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                tv_addProjectTaskTitleSave.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                addProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity.getApplication(), R.drawable.cerulean_background_dialog_adddaylist));
                tv_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_addProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                et_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.app_rvlayout_text_color, null));
                tv_addProjectTaskTitleSave.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                addProjectTaskDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                tv_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                et_addProjectTaskTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                et_addProjectTaskTitle.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_addProjectTaskTitleSave.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // The counter shows current length against 100, starting at 0/100; this code only displays
        // the count and does not cap the input itself.
        tv_addProjectTaskTitleCount.setText(et_addProjectTaskTitle.getText().length() + "/100");
        et_addProjectTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updated after each edit, so typing "Plan" shows 4/100.
                String count = editable.toString().length() + "/100";
                tv_addProjectTaskTitleCount.setText(count);
            }
        });
        tv_addProjectTaskTitleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a title of only spaces counts as empty and gets the error
                // instead of being saved.
                String ProjectTaskTitle = et_addProjectTaskTitle.getText().toString().trim();
                if (TextUtils.isEmpty(ProjectTaskTitle)) {
                    String text = activity.getString(R.string.empty_field);
                    et_addProjectTaskTitle.setError(text);
                } else {
                    // The task is written before the notifications so the inner list already holds
                    // it when its adapter is told about the insert.
                    createProjectTaskDB(ProjectTaskTitle, projectModel);
                    // The new task has the highest position in its project, so in the
                    // position-sorted list it sits at the last index, getItemCount() - 1.
                    rowAdapter.notifyItemInserted(rowAdapter.getItemCount() - 1);
                    // Rebinding the outer row updates the percentage label and rebuilds the inner
                    // list.
                    notifyItemChanged(rowPosition);
                    addProjectTaskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates one task row at the end of a project with no subtasks yet, then stores it in one
     * transaction.
     */
    private void createProjectTaskDB(String et_addProjectTaskTitle, ProjectModel projectModel) {
        int ptmProjectID, ptmID, ptmPosition, pstmLastPosition;
        ProjectTaskModel projectTaskModel;
        ptmProjectID = projectModel.get_project_ID();

        //Next task ID
        Number maxTaskID = realm.where(ProjectTaskModel.class).max("_projectTask_ID");
        // IDs are unique across all tasks, not per project: with existing IDs 0 to 4 the new task
        // gets 5, and with no tasks at all it gets 0.
        ptmID = maxTaskID == null ? 0 : maxTaskID.intValue() + 1;

        //Next task position within the project
        Number maxTaskPosition = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_projectID", ptmProjectID)
                .max("_projectTask_taskPosition");
        // Positions count within the project only: if this project's tasks use positions 0, 1 and
        // 2 the new task gets 3, and the first task of a project gets 0.
        ptmPosition = maxTaskPosition == null ? 0 : maxTaskPosition.intValue() + 1;
        // A new task has no subtasks, so its last subtask position starts at 0.
        pstmLastPosition = 0;

        projectTaskModel = new ProjectTaskModel
                (ptmID, ptmProjectID, et_addProjectTaskTitle, ptmPosition, pstmLastPosition);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealm adds the detached object as a new Realm row inside the transaction.
                realm.copyToRealm(projectTaskModel);
            }
        });
    }

    /**
     * Shows the edit/delete popup for one project. Edit hands the project ID to
     * EditProjectActivity; delete builds and shows the confirmation dialog using the position and
     * ID saved here.
     */
    private void editDeleteMenu(View view, final int position, final ProjectModel projectModel) {

        snackBarView = view;
        // Stored in a field, so the delete action acts on the project of the latest popup opened.
        projectID = projectModel.get_project_ID();

        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.g_menu_project);
        // Items 0 and 1 are the edit and delete entries of the inflated menu; each title is
        // wrapped in a span that colours its whole length.
        SpannableString spannableString_edit = new SpannableString(popupMenu.getMenu().getItem(0).toString());
        spannableString_edit.setSpan(new ForegroundColorSpan
                        (ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0,
                spannableString_edit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(spannableString_edit);
        SpannableString spannableString_delete = new SpannableString(popupMenu.getMenu().getItem(1).toString());
        spannableString_delete.setSpan(new ForegroundColorSpan
                        (ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0,
                spannableString_delete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(1).setTitle(spannableString_delete);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The ID is compared by if/else rather than switch, and the lint warning about
                // non-constant resource IDs is suppressed.
                if (menuItem.getItemId() == R.id.popup_project_edit) {
                    Intent editIntent = new Intent(activity, EditProjectActivity.class);
                    editIntent.putExtra("intent_projectID", projectModel.get_project_ID());
                    // The current activity is finished after starting the editor, so it is removed
                    // from the back stack and leaves the editor on top.
                    activity.startActivity(editIntent);
                    activity.finish();
                } else if (menuItem.getItemId() == R.id.popup_project_delete) {
                    // The dialog is built right before it is shown, so it always uses the position
                    // and ID of this popup.
                    deleteProjectDialogMethod(snackBarView, position, projectID);
                    deleteProjectDialog.show();
                }
                // Returning true marks the click as handled for either item.
                return true;
            }
        });
        // Reaches PopupMenu's private mPopup helper through reflection and calls
        // setForceShowIcon(true) on it, so the menu shows item icons.
        try {
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popupMenu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                InvocationTargetException e) {
            // If any reflection step fails, a short toast appears; the finally block still shows
            // the menu, only without forced icons.
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * Builds the delete confirmation; on confirm it snapshots, deletes, notifies the list and
     * offers undo, in that order, since the snapshot must be read before the rows are gone.
     */
    private void deleteProjectDialogMethod(final View snackBarView, final int position, final int projectID) {

        deleteProjectDialog = new Dialog(activity);
        deleteProjectDialog.setContentView(R.layout.g_dialog_project_delete);
        Objects.requireNonNull(deleteProjectDialog.getWindow()).setBackgroundDrawable
                (AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
        // 90% of screen width, for example 1080 px gives 972 px.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        deleteProjectDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteProjectDialog.setCancelable(true);

        //Dialog Component
        TextView tv_deleteProjectWarning = deleteProjectDialog.findViewById(R.id.tv_deleteProjectWarning);
        TextView tv_cancelProjectDelete = deleteProjectDialog.findViewById(R.id.tv_cancelProjectDelete);
        TextView tv_deleteProject = deleteProjectDialog.findViewById(R.id.tv_deleteProject);

        String str_deleteWarning = activity.getString(R.string.delete_project_message);
        tv_deleteProjectWarning.setText(str_deleteWarning);

        tv_deleteProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save must run before delete: temp_deleteProjectModelMethod removes the same rows
                // that temp_saveProjectModelMethod copies.
                temp_saveProjectModelMethod(projectID);
                temp_deleteProjectModelMethod(projectID);
                // RecyclerView expects projectModelList to have already lost the row when this is
                // called; this adapter does not remove it from the list itself.
                notifyItemRemoved(position);
                // Rebinds the rows from the removed index on, so their displayed numbers drop by
                // one.
                notifyItemRangeChanged(position, getItemCount());
                deleteProjectDialog.dismiss();

                // The snapshot arrays are passed by argument, so the undo action holds the arrays
                // filled by this delete even if a later delete reassigns the fields.
                showUndoSnackBar(snackBarView, position,
                        tProjectSubTaskID, tProjectSubTask_projectTaskID,
                        tProjectSubTask_projectID, tProjectSubTask_subtaskPosition,
                        tProjectSubTask_subtaskChecked, tProjectSubTask_subtaskName,
                        tProjectSubTask_dateTimePicked, tProjectSubTask_notificationID,
                        tProjectSubTask_fileAdded, tProjectTaskID,
                        tProjectTask_projectID, tProjectTaskTitle,
                        tProjectTask_taskPosition, tProjectTask_projectSubTaskLastPosition,
                        tProjectID, tProjectTitle,
                        tProjectLayoutExpand, tProjectPosition);
            }
        });
        tv_cancelProjectDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteProjectDialog.dismiss();
            }
        });
    }

    /**
     * Copies every subtask, task and the project with the given project ID into the undo fields;
     * the parameter is matched against project ID columns, not used as a list index.
     */
    private void temp_saveProjectModelMethod(int position) {

        //SubTask Temporary Model
        List<ProjectSubTaskModel> projectSubTaskModelList = realm.where(ProjectSubTaskModel.class)
                .equalTo("_projectSubTask_projectID", position)
                .findAll();
        if (projectSubTaskModelList != null) {
            // Arrays are sized exactly to the result count; a project with no subtasks gets
            // zero-length arrays and the undo loop then restores none.
            pstmListSize = projectSubTaskModelList.size();

            tProjectSubTaskID = new int[pstmListSize];
            tProjectSubTask_projectTaskID = new int[pstmListSize];
            tProjectSubTask_projectID = new int[pstmListSize];
            tProjectSubTask_subtaskPosition = new int[pstmListSize];
            tProjectSubTask_subtaskChecked = new boolean[pstmListSize];
            tProjectSubTask_subtaskName = new String[pstmListSize];
            tProjectSubTask_dateTimePicked = new String[pstmListSize];
            tProjectSubTask_notificationID = new int[pstmListSize];
            tProjectSubTask_fileAdded = new String[pstmListSize];

            // Rows are written at consecutive indexes in query order, so index i across all
            // subtask arrays is one subtask.
            int ptsmTempCount = 0;
            for (ProjectSubTaskModel projectSubTaskModel : projectSubTaskModelList) {
                tProjectSubTaskID[ptsmTempCount] = projectSubTaskModel.get_projectSubTask_ID();
                tProjectSubTask_projectTaskID[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_projectTaskID();
                tProjectSubTask_projectID[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_projectID();
                tProjectSubTask_subtaskPosition[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_subtaskPosition();
                tProjectSubTask_subtaskChecked[ptsmTempCount] =
                        projectSubTaskModel.is_projectSubTask_subtaskChecked();
                tProjectSubTask_subtaskName[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_subtaskName();
                tProjectSubTask_dateTimePicked[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_dateTimePicked();
                tProjectSubTask_notificationID[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_notificationID();
                tProjectSubTask_fileAdded[ptsmTempCount] =
                        projectSubTaskModel.get_projectSubTask_fileAdded();
                ptsmTempCount = ptsmTempCount + 1;
            }
        }

        //Task Temporary model
        List<ProjectTaskModel> projectTaskModelList = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_projectID", position)
                .findAll();
        if (projectTaskModelList != null) {
            // Same pattern for tasks, with one slot per task of the project.
            ptmListSize = projectTaskModelList.size();

            tProjectTaskID = new int[ptmListSize];
            tProjectTask_projectID = new int[ptmListSize];
            tProjectTaskTitle = new String[ptmListSize];
            tProjectTask_taskPosition = new int[ptmListSize];
            tProjectTask_projectSubTaskLastPosition = new int[ptmListSize];

            int ptmTempCount = 0;
            for (ProjectTaskModel projectTaskModel : projectTaskModelList) {
                tProjectTaskID[ptmTempCount] = projectTaskModel.get_projectTask_ID();
                tProjectTask_projectID[ptmTempCount] = projectTaskModel.get_projectTask_projectID();
                tProjectTaskTitle[ptmTempCount] = projectTaskModel.get_projectTask_title();
                tProjectTask_taskPosition[ptmTempCount] = projectTaskModel.get_projectTask_taskPosition();
                tProjectTask_projectSubTaskLastPosition[ptmTempCount] =
                        projectTaskModel.get_projectTask_projectSubTaskLastPosition();
                ptmTempCount = ptmTempCount + 1;
            }
        }

        //Project Temporary Model
        ProjectModel projectModel = realm.where(ProjectModel.class)
                .equalTo("_project_ID", position).findFirst();
        // If no project has this ID, the project fields keep their values from an earlier save.
        if (projectModel != null) {
            tProjectID = projectModel.get_project_ID();
            tProjectTitle = projectModel.get_project_title();
            tProjectLayoutExpand = projectModel.is_project_layoutExpand();
            // The saved position is what the restored project is rebuilt with on undo.
            tProjectPosition = projectModel.get_project_position();
        }

    }

    /**
     * Deletes a project's subtasks, then its tasks, then the project itself, each object in its
     * own transaction; the parameter is a project ID.
     */
    private void temp_deleteProjectModelMethod(int position) {

        // Subtasks are found by their project ID column directly, not through their tasks.
        List<ProjectSubTaskModel> projectSubTaskModelList = realm.where(ProjectSubTaskModel.class)
                .equalTo("_projectSubTask_projectID", position)
                .findAll();
        for (final ProjectSubTaskModel projectSubTaskModelDelete : projectSubTaskModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (projectSubTaskModelDelete != null) {
                        projectSubTaskModelDelete.deleteFromRealm();
                    }
                }
            });
        }
        List<ProjectTaskModel> projectTaskModelList = realm.where(ProjectTaskModel.class)
                .equalTo("_projectTask_projectID", position)
                .findAll();
        for (final ProjectTaskModel projectTaskModelDelete : projectTaskModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (projectTaskModelDelete != null) {
                        projectTaskModelDelete.deleteFromRealm();
                    }
                }
            });
        }
        // Looked up before the transaction; if nothing matches, the transaction runs and deletes
        // nothing.
        final ProjectModel projectModelDelete = realm.where(ProjectModel.class)
                .equalTo("_project_ID", position).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (projectModelDelete != null) {
                    projectModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Shows a short snackbar whose undo action rebuilds every saved subtask, task and the project
     * with their original IDs and fields, then tells the list the row is back at its old index.
     */
    private void showUndoSnackBar(View view, final int position,
                                  int[] ptsmID, int[] ptsm_ptmID, int[] ptsm_pID,
                                  int[] ptsm_subtaskPosition,
                                  boolean[] ptsm_subtaskChecked, String[] ptsm_subtaskName,
                                  String[] ptsm_DateTimePicked, int[] ptsm_NotificationID,
                                  String[] ptsm_fileAdded, int[] ptm_ID, int[] ptm_pID,
                                  String[] ptm_title, int[] ptm_taskPosition,
                                  int[] ptm_projectSubTaskLastPosition, int int_projectID,
                                  String string_projectTitle, boolean boolean_projectLayoutExpand,
                                  int int_projectPosition) {

        // LENGTH_SHORT means undo is only offered for a few seconds; once the snackbar is gone the
        // snapshot is never used.
        Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.project_deleted), Snackbar.LENGTH_SHORT);

        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //undo ProjectSubTask
                final ProjectSubTaskModel[] projectSubTaskModelArray = new ProjectSubTaskModel[pstmListSize];
                // The loop bound is pstmListSize, the count from the most recent save, and each
                // index is built from the passed arrays.
                for (pstmCount = 0; pstmCount < pstmListSize; pstmCount++) {
                    projectSubTaskModelArray[pstmCount] = new ProjectSubTaskModel(
                            ptsmID[pstmCount], ptsm_ptmID[pstmCount], ptsm_pID[pstmCount],
                            ptsm_subtaskPosition[pstmCount], ptsm_subtaskChecked[pstmCount],
                            ptsm_subtaskName[pstmCount], ptsm_DateTimePicked[pstmCount],
                            ptsm_NotificationID[pstmCount], ptsm_fileAdded[pstmCount]);
                    // executeTransaction runs synchronously, so the transaction reads pstmCount
                    // while it still holds this iteration's index; a field is used because the
                    // inner class can only capture final locals.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(projectSubTaskModelArray[pstmCount]);
                        }
                    });
                }

                //undo ProjectTask
                final ProjectTaskModel[] projectTaskModelArray = new ProjectTaskModel[ptmListSize];
                // Tasks are rebuilt the same way, bounded by ptmListSize and using ptmCount inside
                // each transaction.
                for (ptmCount = 0; ptmCount < ptmListSize; ptmCount++) {
                    projectTaskModelArray[ptmCount] = new ProjectTaskModel
                            (ptm_ID[ptmCount], ptm_pID[ptmCount], ptm_title[ptmCount],
                                    ptm_taskPosition[ptmCount], ptm_projectSubTaskLastPosition[ptmCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(projectTaskModelArray[ptmCount]);
                        }
                    });
                }

                //undo Project
                final ProjectModel projectModel = new ProjectModel
                        (int_projectID, string_projectTitle, boolean_projectLayoutExpand, int_projectPosition);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(projectModel);
                    }
                });

                // Reinserts at the index the row had when deleted, then rebinds the rows below so
                // their numbers go back up by one.
                notifyItemInserted(position);
                notifyItemRangeChanged(position, getItemCount());
                // Switches from the empty state back to the list if this undo restored the only
                // project.
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        // Anchored to the floating button so the snackbar sits above it rather than covering it.
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Runs right after a delete, so removing the last project switches to the empty-state
        // views at once.
        showLayout();
    }

    /**
     * The list is INVISIBLE rather than GONE when empty, so it keeps its place in the layout while
     * the empty text and image show.
     */
    private void showLayout() {
        if (projectModelList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public double calculatePercentage(double obtained, double total) {
        // Returns a percentage as a double, for example 3 of 8 gives 37.5; a zero total gives NaN
        // or Infinity instead of an exception.
        return obtained * 100 / total;
    }

    /**
     * Tints every compound drawable of the view (left, top, right, bottom) with the given colour
     * in SRC_IN mode, keeping each icon's shape; empty slots are null and are skipped.
     */
    private void setTextViewDrawableColor1(TextView textView, int colorId) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them instead of
     * searching the view tree again.
     */
    public static class ProjectViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_projectLayout;
        private final TextView tv_projectLayoutNumber;
        private final TextView tv_projectLayoutPercentage;
        private final ImageButton ib_projectLayoutEditDelete;
        private final TextView tv_projectLayoutTitle;
        private final LinearLayout ll_projectLayoutClickExpand;
        private final ImageButton ib_projectLayoutArrowTaskExpand;
        private final RecyclerView rv_projectTaskLayout;
        private final LinearLayout ll_projectLayoutTaskExpand;
        private final TextView tv_projectLayoutAddTask;
        private final CardView cv_projectLayout;

        public ProjectViewHolder(@NonNull View itemView) {
            // Must be called first so the base class holds itemView before the lookups.
            super(itemView);

            // Each ID must exist in the inflated row layout; a missing one leaves its field null,
            // and binding would then fail on it.
            cv_projectLayout = itemView.findViewById(R.id.cv_projectLayout);
            ll_projectLayout = itemView.findViewById(R.id.ll_projectLayout);
            tv_projectLayoutNumber = itemView.findViewById(R.id.tv_projectLayoutNumber);
            tv_projectLayoutPercentage = itemView.findViewById(R.id.tv_projectLayoutPercentage);
            ll_projectLayoutClickExpand = itemView.findViewById(R.id.ll_projectLayoutClickExpand);
            ib_projectLayoutEditDelete = itemView.findViewById(R.id.ib_projectLayoutEditDelete);
            tv_projectLayoutTitle = itemView.findViewById(R.id.tv_projectLayoutTitle);
            ib_projectLayoutArrowTaskExpand = itemView.findViewById(R.id.ib_projectLayoutArrowTaskExpand);
            ll_projectLayoutTaskExpand = itemView.findViewById(R.id.ll_projectLayoutTaskExpand);
            tv_projectLayoutAddTask = itemView.findViewById(R.id.tv_projectLayoutAddTask);
            rv_projectTaskLayout = itemView.findViewById(R.id.rv_projectTaskLayout);
        }
    }
}
