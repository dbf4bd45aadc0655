/*
 * Shows a list of MonthModel records as month rows in a RecyclerView and styles each row from the
 * current night mode and a stored theme number. On each bind it reads the theme from the
 * NewDataModel record with ID 0, then sets backgrounds and tint, the localized month name, and a
 * checked/total task label built by counting the month's MonthTaskModel records. It also
 * highlights the present month. Tapping a row opens MonthTaskActivity with the month's identifiers
 * and finishes the hosting activity. The list, activity and Realm are passed in once and kept for
 * the adapter's life.
 */
package app.ralridor.F.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.F.Activity.MonthTaskActivity;
import app.ralridor.F.Model.MonthModel;
import app.ralridor.F.Model.MonthTaskModel;
import app.ralridor.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    /**
     * Row data indexed by adapter position, and its size is the item count. The list is held as
     * given, so changes to it show only after the adapter is notified.
     */
    private final List<MonthModel>
            monthModelArrayList;
    private final Activity activity;

    /**
     * Queried on every bind for the theme record and the month's tasks, so it must stay open while
     * the list is shown.
     */
    private final Realm realm;

    /**
     * Theme number from the settings record; 0, 1 and 2 each pick a light-mode drawable set. It
     * starts at 0 and keeps its last value when no record is found.
     */
    private int selectedTheme;

    public MonthAdapter(List<MonthModel> monthModelArrayList, Activity activity, Realm realm) {
        this.monthModelArrayList = monthModelArrayList;
        this.activity = activity;
        this.realm = realm;
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params, which the
        // height change below needs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_rvlayout_month, parent, false);
        // each month row takes 23% of the list height
        double h = parent.getHeight();

        // The cast truncates: a parent 813 px tall gives 186.99, so the row is 186 px. A parent
        // not yet laid out has height 0 and yields zero-height rows.
        view.getLayoutParams().height = (int) (h * 0.23);

        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {

        // Re-read on every bind, so a theme change shows on rows bound afterwards.
        NewDataModel newDataModel =
                realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Night mode uses the night drawables whatever the theme. Any other mode value applies no
        // styling here, so a recycled holder keeps what it last had.
        switch (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                holder.cv_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_monthLayoutMonthName.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.tv_monthLayoutMonthTaskCount.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                setTextViewDrawableColor(holder.tv_monthLayoutMonthTaskCount, R.color.night_main_activity_today_color);
                break;

            case Configuration.UI_MODE_NIGHT_NO:

                // A theme number outside 0 to 2 matches none of these blocks and leaves the row's
                // previous backgrounds and colors.
                if (selectedTheme == 0) {
                    holder.cv_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                    holder.ll_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                    holder.tv_monthLayoutMonthName.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.app_background_rvlayout_year_text));
                    holder.tv_monthLayoutMonthTaskCount.setTextColor(activity.getResources().getColor(R.color.app_primary_variant_color, null));
                    setTextViewDrawableColor(holder.tv_monthLayoutMonthTaskCount, R.color.app_primary_variant_color);
                }

                if (selectedTheme == 1) {
                    holder.cv_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                    holder.ll_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                    holder.tv_monthLayoutMonthName.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.cerulean_background_rvlayout_year_text));
                    holder.tv_monthLayoutMonthTaskCount.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_color, null));
                    setTextViewDrawableColor(holder.tv_monthLayoutMonthTaskCount, R.color.cerulean_fab_color);
                }

                if (selectedTheme == 2) {
                    holder.cv_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                    holder.ll_monthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                    holder.tv_monthLayoutMonthName.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                    holder.tv_monthLayoutMonthTaskCount.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_color, null));
                    setTextViewDrawableColor(holder.tv_monthLayoutMonthTaskCount, R.color.night_main_activity_today_color);
                }
                break;
        }

        // Reads by the holder's current absolute position rather than the position argument.
        MonthModel monthModel = monthModelArrayList.get(holder.getAbsoluteAdapterPosition());

        setMonthText(holder, monthModel);

        // Tasks are linked to a month by _monthTask_monthID. The field name is given here as a
        // string, so renaming the model field breaks this query.
        RealmResults<MonthTaskModel> monthTaskModelRealmResults =
                realm.where(MonthTaskModel.class).equalTo("_monthTask_monthID", monthModel.get_month_ID()).findAll();

        if (monthTaskModelRealmResults != null) {
            int monthTaskModelRealmResultsSize = monthTaskModelRealmResults.size();
            // The numerator comes from the count stored on the month record, not from counting
            // checked tasks in these results.
            int monthTaskCheckedCount = monthModel.get_month_monthTaskCheckedCount();

            if (monthTaskModelRealmResultsSize == 0) {
                // INVISIBLE keeps the label's space, so the row layout does not shift.
                holder.tv_monthLayoutMonthTaskCount.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_monthLayoutMonthTaskCount.setVisibility(View.VISIBLE);
                // For example, 3 checked out of 5 tasks shows "3 / 5".
                String taskCount = monthTaskCheckedCount + " / " + monthTaskModelRealmResultsSize;
                holder.tv_monthLayoutMonthTaskCount.setText(taskCount);
            }
        }

        // Runs after the theme styling so the present-month background replaces the linear
        // layout's background. Other rows rely on the earlier setBackground calls to clear a
        // highlight left on a recycled holder.
        if (monthModel.is_month_presentMonth()) {
            switch (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    holder.ll_monthLayout.setBackgroundResource(R.drawable.night_background_presentmonth_rvlayout);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:

                    if (selectedTheme == 0) {
                        holder.ll_monthLayout.setBackgroundResource(R.drawable.app_background_presentmonth_rvlayout);
                    }

                    if (selectedTheme == 1) {
                        holder.ll_monthLayout.setBackgroundResource(R.drawable.cerulean_background_presentmonth_rvlayout);
                    }

                    if (selectedTheme == 2) {
                        holder.ll_monthLayout.setBackgroundResource(R.drawable.night_background_presentmonth_rvlayout);
                    }
                    break;
            }
        }

        // The listener captures this bind's monthModel and is replaced on each rebind.
        holder.ll_monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MonthTaskActivity.class);
                intent.putExtra("intent_monthID", monthModel.get_month_ID());
                intent.putExtra("intent_monthYearID", monthModel.get_month_yearID());
                intent.putExtra("intent_yearOfMonth", monthModel.get_month_yearMonth());
                intent.putExtra("intent_monthNumber", monthModel.get_month_number());
                intent.putExtra("intent_firstDayOfMonth", monthModel.get_month_firstDayOfMonth());
                activity.startActivity(intent);
                // Finishing after the start removes the current activity from the back stack, so
                // Back does not return to this list.
                activity.finish();
            }
        });
    }

    /**
     * Maps the stored English three-letter name to a localized string resource. A name matching
     * none of the twelve leaves the previous text on a recycled holder, and a null name throws
     * NullPointerException.
     */
    private void setMonthText(@NonNull MonthViewHolder holder, MonthModel monthModel) {
        if (monthModel.get_month_name().equals("Jan")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_january));
        }

        if (monthModel.get_month_name().equals("Feb")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_february));
        }

        if (monthModel.get_month_name().equals("Mar")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_march));
        }

        if (monthModel.get_month_name().equals("Apr")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_april));
        }

        if (monthModel.get_month_name().equals("May")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_may));
        }

        if (monthModel.get_month_name().equals("Jun")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_june));
        }

        if (monthModel.get_month_name().equals("Jul")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_july));
        }

        if (monthModel.get_month_name().equals("Aug")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_august));
        }

        if (monthModel.get_month_name().equals("Sep")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_september));
        }

        if (monthModel.get_month_name().equals("Oct")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_october));
        }

        if (monthModel.get_month_name().equals("Nov")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_november));
        }

        if (monthModel.get_month_name().equals("Dec")) {
            holder.tv_monthLayoutMonthName.setText(activity.getString(R.string.abbreviated_december));
        }
    }

    /**
     * Tints each non-null compound drawable (left, top, right, bottom) of the text view. color is
     * a color resource ID resolved through the view's context, and SRC_IN keeps each drawable's
     * shape while replacing its colors.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return monthModelArrayList.size();
    }

    /**
     * Looks up the four styled views once per inflated row, so binds don't search the view
     * hierarchy again.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_monthLayout;
        private final LinearLayout ll_monthLayout;
        private final TextView tv_monthLayoutMonthName;
        private final TextView tv_monthLayoutMonthTaskCount;

        public MonthViewHolder(View view) {
            super(view);
            cv_monthLayout = view.findViewById(R.id.cv_monthLayout);
            ll_monthLayout = view.findViewById(R.id.ll_monthLayout);
            tv_monthLayoutMonthName = view.findViewById(R.id.tv_monthLayoutMonthName);
            tv_monthLayoutMonthTaskCount = view.findViewById(R.id.tv_monthLayoutMonthTaskCount);
        }
    }
}
