/*
 * Shows a list of book notes as themed cards and handles opening, deleting and undoing deletion of
 * a note. Each row gets its colours from the night-mode flag and a stored theme number, shows a
 * "note N" label and the note's HTML with outer whitespace trimmed, and carries two click targets.
 * Tapping the card starts AddBookNoteActivity and finishes the current activity. The delete button
 * goes through a popup menu and then a confirm dialog. That path copies the note and its images
 * into the t-prefixed fields, deletes them from Realm, and offers a snackbar whose action rebuilds
 * them from those fields.
 */
package app.ralridor.H.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.H.Activity.AddBookNoteActivity;
import app.ralridor.H.Model.BookNoteImageModel;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * Row views are created and bound here; the Realm instance and the host's views are supplied by
 * the caller. The adapter never edits bookNoteModelList itself, so getItemCount reports whatever
 * that list holds after a Realm change.
 */
public class BookNoteAdapter extends RecyclerView.Adapter<BookNoteAdapter.BookNoteViewHolder> {

   private final List<BookNoteModel> bookNoteModelList;
   private final Activity activity;
   private final Realm realm;
   /**
    * The undo snackbar is anchored above this button.
    */
   private final FloatingActionButton fab;
   private final RecyclerView recyclerView;
   /**
    * textView and imageView form the empty-state display that showLayout swaps with recyclerView.
    */
   private final TextView textView;
   private final ImageView imageView;

   /**
    * Set from the stored NewDataModel on each bind. If that record is missing, it keeps its last
    * value, which starts at 0.
    */
   private int selectedTheme;
   /**
    * Shared by binding and by every click listener, each of which overwrites it with the holder's
    * position at that moment.
    */
   private int absoluteAdapterPosition;
   /**
    * Set by deleteNoteMenu so the popup's click listener can pass the chosen note's ID on to the
    * dialog.
    */
   private int bookNoteID;

   private BookNoteModel bookNoteModel;

   /**
    * Rebuilt on every menu click by deleteBookNoteDialogMethod before show() is called on it.
    */
   private Dialog deleteBookNoteDialog;

   //Undo
   private View snackBarView;

   /**
    * bnimListSize and the three t-arrays hold a snapshot of the deleted note's images, one index
    * per image. bnimListSize bounds the undo loop.
    */
   private int bnimListSize;
   private int[] tBookNoteImageID;
   private int[] tBookNoteImageBookNoteID;
   private String[] tBookNoteImage_image;
   /**
    * Kept as a field so the anonymous Transaction in the undo loop can read the current index. A
    * changing local loop variable could not be captured, because it is not effectively final.
    */
   private int bnimCount;

   /**
    * Scalar snapshot of the deleted BookNoteModel, filled by temp_saveBookNoteModelMethod and read
    * when the undo action recreates the note.
    */
   private int tBookNoteID;
   private int tBookNotePosition;
   private String tBookNote_note;
   private int tBookNote_bookNoteImageLastPosition;
   private boolean tBookNote_bookNoteImageVisible;
   private int tBookNote_bookNoteScrollBarPosition;

   public BookNoteAdapter(List<BookNoteModel> bookNoteModelList,
                          Activity activity, Realm realm, FloatingActionButton fab,
                          RecyclerView recyclerView, TextView textView, ImageView imageView) {
      this.bookNoteModelList = bookNoteModelList;
      this.activity = activity;
      this.realm = realm;
      this.fab = fab;
      this.recyclerView = recyclerView;
      this.textView = textView;
      this.imageView = imageView;
   }

   @NonNull
   @Override
   public BookNoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row view to the parent itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.h_rvlayout_booknote,
              parent, false);
      return new BookNoteViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull BookNoteViewHolder holder, int position) {
      // Uses the holder's current absolute position rather than the position argument. The same
      // index drives both the list lookup and the displayed note number.
      absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

      bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);

      // Looks up the single settings record with ID 0 to learn which colour theme is active.
      NewDataModel newDataModel = realm.where(NewDataModel.class).
              equalTo("_newData_ID",0).findFirst();
      if (newDataModel != null) {
         selectedTheme = newDataModel.get_newData_selectedTheme();
      }

      // Masking uiMode isolates the night bits. UI_MODE_NIGHT_YES uses the night drawables
      // whatever selectedTheme holds.
      int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

      if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
         holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                 R.drawable.night_background_rvlayout, null));
         holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                 R.drawable.night_background_rvlayout, null));
         holder.tv_bookNoteLayoutNumber.setBackground(AppCompatResources.getDrawable(
                 activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
         holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,
                 R.color.night_rvlayout_background_color));
         holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity,
                 R.color.night_main_activity_today_color));
         holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.
                 night_rvlayout_text_dark_color, null));
      }
      // DEPENDING ON SELECTED THEME
      if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
         if (selectedTheme == 0) {
            holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.app_background_rvlayout, null));
            holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.app_background_rvlayout, null));
            holder.tv_bookNoteLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.app_background_rvlayout_year_text, null));
            holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,
                    R.color.app_rvlayout_background_color));
            holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity,
                    R.color.app_primary_variant_color));
            holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.black, null));
         }
         if (selectedTheme == 1) {
            holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.cerulean_background_rvlayout, null));
            holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.cerulean_background_rvlayout, null));
            holder.tv_bookNoteLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.cerulean_background_rvlayout_year_text, null));
            holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,
                    R.color.cerulean_rvlayout_background_color));
            holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity,
                    R.color.cerulean_fab_color));
            holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.black, null));
         }
         // Theme 2 applies the same night resources that system night mode uses.
         if (selectedTheme == 2) {
            holder.cv_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.night_background_rvlayout, null));
            holder.ll_bookNoteLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.night_background_rvlayout, null));
            holder.tv_bookNoteLayoutNumber.setBackground(AppCompatResources.getDrawable(
                    activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            holder.ib_bookNoteLayoutDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,
                    R.color.night_rvlayout_background_color));
            holder.ib_bookNoteLayoutDelete.setImageTintList(AppCompatResources.getColorStateList(activity,
                    R.color.night_main_activity_today_color));
            holder.tv_bookNoteLayoutText.setTextColor(activity.getResources().getColor(R.color.
                    night_rvlayout_text_dark_color, null));
         }
      }

      // This local shadows the field of the same name. Only the row's tag is set from it.
      int bookNoteID = bookNoteModel.get_bookNote_ID();
      holder.itemView.setTag(bookNoteID);

      // Numbering is 1-based by position, so position 0 shows the note string followed by " 1".
      // Rows below a deleted or restored item are renumbered when notifyItemRangeChanged rebinds
      // them.
      String noteNumber = (absoluteAdapterPosition + 1) + "";
      String noteText = activity.getResources().getString(R.string.note) + " " + noteNumber;
      holder.tv_bookNoteLayoutNumber.setText(noteText);

      // The stored note is HTML. It is turned into styled text, and trim strips the whitespace at
      // both ends of the result so the card shows no blank lines before or after the note.
      Spanned text = Html.fromHtml(bookNoteModel.get_bookNote_note(), Html.FROM_HTML_MODE_COMPACT);
      CharSequence charSequence = trim(text, 0, text.length());

      holder.tv_bookNoteLayoutText.setText(charSequence);

      holder.ib_bookNoteLayoutDelete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The position is read again at click time because the row may have moved since it was
            // bound. NO_POSITION means the holder no longer maps to an item, so the click is
            // ignored.
            absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
               return;
            }
            bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);
            deleteNoteMenu(v, absoluteAdapterPosition, bookNoteModel);
         }
      });

      holder.ll_bookNoteLayoutClick.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
               return;
            }

            // The "note N" label is rebuilt from the click-time position so the editor gets the
            // same label the row shows.
            String noteNumber = (absoluteAdapterPosition + 1) + "";
            String noteText = activity.getResources().getString(R.string.note) + " " + noteNumber;

            bookNoteModel = bookNoteModelList.get(absoluteAdapterPosition);
            Intent intent = new Intent(activity, AddBookNoteActivity.class);
            intent.putExtra("intent_bookNoteID", bookNoteModel.get_bookNote_ID());
            intent.putExtra("intent_noteNumber", noteText);
            // The note ID and label travel as extras. The current activity is finished right after
            // starting the editor.
            activity.startActivity(intent);
            activity.finish();
         }
      });
   }

   /**
    * Returns the sub-sequence between the first and last non-whitespace characters, keeping any
    * spans on that range. For "  ab \n" with start 0 and end 6, the first loop moves tempStart to
    * 2 and the second moves tempEnd to 4, giving "ab". An all-whitespace or empty range gives an
    * empty sequence.
    */
   public static CharSequence trim(CharSequence text, int start, int end) {
      int tempStart = start;
      int tempEnd = end;

      while(tempStart < tempEnd && Character.isWhitespace(text.charAt(tempStart))) {
         ++tempStart;
      }
      // Stops at tempStart so the two ends never cross on all-whitespace input.
      while(tempEnd > tempStart && Character.isWhitespace(text.charAt(tempEnd - 1))) {
         --tempEnd;
      }
      return text.subSequence(tempStart, tempEnd);
   }

   /**
    * Stores the clicked view and the note ID in fields, then shows a popup menu from
    * h_menu_booknote_note. The clicked view later serves as the snackbar's parent view.
    */
   private void deleteNoteMenu(View v, int absloutePosition, BookNoteModel bookNoteModel) {
      snackBarView = v;
      bookNoteID = bookNoteModel.get_bookNote_ID();

      PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
      popupMenu.inflate(R.menu.h_menu_booknote_note);

      // textPopupMenu
      SpannableString spannableString = new SpannableString(popupMenu.getMenu().getItem(0).toString());
      // Colours the whole title of menu item 0 by replacing it with a span-wrapped copy of its own
      // text.
      spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(),
              R.color.popup_icon_color, null)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      popupMenu.getMenu().getItem(0).setTitle(spannableString);

      // The listener does not check which item was clicked. Any item builds the confirm dialog for
      // the stored position and ID, then shows it.
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            deleteBookNoteDialogMethod(snackBarView, absloutePosition, bookNoteID);
            deleteBookNoteDialog.show();
            return true;
         }
      });


      // Force the popup to show the menu item icons
      try {
         // PopupMenu does not show item icons by default. This reads the private field "mPopup"
         // and calls its setForceShowIcon(true) by reflection. If that field or method is not
         // found, a short "Error" toast appears instead.
         Field menu_popup = popupMenu.getClass().getDeclaredField("mPopup");
         menu_popup.setAccessible(true);
         Object menu_popupHelper = menu_popup.get(popupMenu);
         Method setForceIcons = menu_popupHelper.getClass().getDeclaredMethod(
                 "setForceShowIcon", boolean.class);
         setForceIcons.invoke(menu_popupHelper, true);
      } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignore) {
         Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
      } finally {
         // In finally, so the menu is shown whether or not the icon reflection worked.
         popupMenu.show();
      }
   }

   /**
    * Builds a new confirm dialog each time it is called. The position and ID are captured by the
    * Delete listener, and the view v is passed on to the snackbar.
    */
   private void deleteBookNoteDialogMethod(View v, int absolutePosition, int bookNoteID) {
      deleteBookNoteDialog = new Dialog(activity);
      deleteBookNoteDialog.setContentView(R.layout.h_dialog_deletenote_delete);
      Objects.requireNonNull(deleteBookNoteDialog.getWindow()).setBackgroundDrawable(
              AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
      // Makes the dialog 90% of the screen width. On a 1080-pixel-wide display that is 972 pixels,
      // with height wrapping the content.
      int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
      deleteBookNoteDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
      // Cancelable, so back or an outside tap closes the dialog without deleting anything.
      deleteBookNoteDialog.setCancelable(true);

      TextView tv_Cancel = (TextView) deleteBookNoteDialog.findViewById(R.id.tv_cancelBookNoteNoteDelete);
      TextView tv_Delete = (TextView) deleteBookNoteDialog.findViewById(R.id.tv_deleteBookNoteNote);
      TextView tv_DeleteWarning = (TextView) deleteBookNoteDialog.findViewById(R.id.tv_deleteBookNoteNoteWarning);

      tv_DeleteWarning.setText(activity.getString(R.string.delete_note_message));

      tv_Delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            // Order matters here. The snapshot must be read while the Realm objects still exist,
            // since a deleted managed object can no longer be read. The delete then runs, and the
            // snapshot feeds the undo.
            temp_saveBookNoteModelMethod(bookNoteID);
            temp_deleteBookNoteModelMethod(bookNoteID);

            // The range change after the removal rebinds the rows below, so their "note N" labels
            // shift down by one.
            notifyItemRemoved(absolutePosition);
            notifyItemRangeChanged(absolutePosition, getItemCount());
            deleteBookNoteDialog.dismiss();

            // The field snapshot is passed by value, so the undo listener keeps these values.
            showUndoSnackBar(v, absolutePosition,tBookNoteImageID, tBookNoteImageBookNoteID,
                    tBookNoteImage_image, tBookNoteID, tBookNotePosition, tBookNote_note,
                    tBookNote_bookNoteImageLastPosition, tBookNote_bookNoteImageVisible,
                    tBookNote_bookNoteScrollBarPosition);
         }
      });
      tv_Cancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            deleteBookNoteDialog.dismiss();
         }
      });
   }

   //UNDO FUNCTION
   private void temp_saveBookNoteModelMethod(int tempBookNoteID){
      // Copies every image row linked to the note into parallel arrays sized to the match count. A
      // note with no images gives zero-length arrays, and the undo loop then restores no images.
      List<BookNoteImageModel> bnim = realm.where(BookNoteImageModel.class).equalTo
              ("_bookNoteImage_bookNoteID", tempBookNoteID).findAll();
      if(bnim != null) {
         bnimListSize = bnim.size();
         tBookNoteImageID = new int[bnimListSize];
         tBookNoteImageBookNoteID = new int[bnimListSize];
         tBookNoteImage_image = new String[bnimListSize];
         int i = 0;
         for (BookNoteImageModel bookNoteImageModel : bnim) {
            tBookNoteImageID[i] = bookNoteImageModel.get_bookNoteImage_ID();
            tBookNoteImageBookNoteID[i] = bookNoteImageModel.get_bookNoteImage_bookNoteID();
            tBookNoteImage_image[i] = bookNoteImageModel.get_bookNoteImage_image();
            i = i + 1;
         }
      }

      // Copies each field that the six-argument BookNoteModel constructor needs to rebuild the
      // note on undo.
      BookNoteModel bookNoteModel = realm.where(BookNoteModel.class).
              equalTo("_bookNote_ID",tempBookNoteID).findFirst();
      if(bookNoteModel != null){
         tBookNoteID = bookNoteModel.get_bookNote_ID();
         tBookNotePosition = bookNoteModel.get_bookNote_position();
         tBookNote_note = bookNoteModel.get_bookNote_note();
         tBookNote_bookNoteImageLastPosition = bookNoteModel.get_bookNote_bookNoteImageLastPosition();
         tBookNote_bookNoteImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
         tBookNote_bookNoteScrollBarPosition = bookNoteModel.get_bookNote_bookNoteScrollBarPosition();
      }
   }

   /**
    * Each linked image is deleted in its own transaction, then the note itself in a last one.
    */
   private void temp_deleteBookNoteModelMethod(int bookNoteID) {
      RealmResults<BookNoteImageModel> bnim2 = realm.where(BookNoteImageModel.class).
              equalTo("_bookNoteImage_bookNoteID", bookNoteID).findAll();

      for (BookNoteImageModel bookNoteImageModelDelete : bnim2) {
         realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
               if(bookNoteImageModelDelete != null){
                  bookNoteImageModelDelete.deleteFromRealm();
               }
            }
         });
      }
      BookNoteModel bookNoteModelDelete = realm.where(BookNoteModel.class).
              equalTo("_bookNote_ID",bookNoteID).findFirst();
      // A missing note leaves this transaction with nothing to do.
      realm.executeTransaction(new Realm.Transaction() {
         @Override
         public void execute(Realm realm) {
            if(bookNoteModelDelete!=null){
               bookNoteModelDelete.deleteFromRealm();
            }
         }
      });
   }

   /**
    * These parameters shadow the fields of the same names, so the undo listener reads the arrays
    * and scalars captured here. bnimListSize and bnimCount are still read from the fields.
    */
   private void showUndoSnackBar(View v, int absoluteAdapterPosition, int[] tBookNoteImageID,
                                 int[] tBookNoteImageBookNoteID, String[] tBookNoteImage_image,
                                 int tBookNoteID, int tBookNotePosition, String tBookNote_note,
                                 int tBookNote_bookNoteImageLastPosition, boolean tBookNote_bookNoteImageVisible,
                                 int tBookNote_bookNoteScrollBarPosition) {

      String mText = activity.getResources().getString(R.string.note_deleted);
      // LENGTH_SHORT limits how long the Undo action is offered. If it is not tapped, the deletion
      // stays.
      Snackbar snack = Snackbar.make(v, mText, Snackbar.LENGTH_SHORT);

      String snack_undo_text = activity.getResources().getString(R.string.undo);
      snack.setAction(snack_undo_text, new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            // Rebuilds each image with its original ID, note ID and image string, then copies it
            // into Realm in its own synchronous transaction. The transaction reads the bnimCount
            // field, which is why that index lives outside the loop.
            BookNoteImageModel[] undoBookNoteImageModel = new BookNoteImageModel[bnimListSize];

            for (bnimCount = 0; bnimCount < bnimListSize; bnimCount++) {
               undoBookNoteImageModel[bnimCount] = new BookNoteImageModel(tBookNoteImageID[bnimCount],
                       tBookNoteImageBookNoteID[bnimCount], tBookNoteImage_image[bnimCount]);

               realm.executeTransaction(new Realm.Transaction() {
                  @Override
                  public void execute(Realm realm) {
                     realm.copyToRealm(undoBookNoteImageModel[bnimCount]);
                  }
               });
            }
            // The note comes back with its original ID and stored position, so the restored row
            // keeps its identity.
            BookNoteModel undoBookNoteModel = new BookNoteModel(tBookNoteID, tBookNotePosition,
                    tBookNote_note, tBookNote_bookNoteImageLastPosition, tBookNote_bookNoteImageVisible,
                    tBookNote_bookNoteScrollBarPosition);

            realm.executeTransaction(new Realm.Transaction() {
               @Override
               public void execute(Realm realm) {
                  realm.copyToRealm(undoBookNoteModel);
               }
            });

            // The row is re-inserted at the position it was removed from, and the range change
            // renumbers the rows from there down.
            notifyItemInserted(absoluteAdapterPosition);
            notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
            // After a restore, the list is visible again if it had become empty.
            showLayout();
         }
      });

      snack.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
      snack.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
      // The snackbar uses fixed colours whatever the theme or night mode.
      snack.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
      snack.setAnchorView(fab);
      snack.show();
      // Runs right after the delete so that removing the last note switches to the empty-state
      // views.
      showLayout();
   }

   /**
    * An empty list hides the RecyclerView and shows the empty-state text and image, and a
    * non-empty list does the reverse. INVISIBLE keeps the hidden views' layout space.
    */
   private void showLayout() {
      if (bookNoteModelList.isEmpty()) {
         recyclerView.setVisibility(View.INVISIBLE);
         textView.setVisibility(View.VISIBLE);
         imageView.setVisibility(View.VISIBLE);
      } else {
         recyclerView.setVisibility(View.VISIBLE);
         textView.setVisibility(View.INVISIBLE);
         imageView.setVisibility(View.INVISIBLE);
      }
   }

   @Override
   public int getItemCount() {
      return bookNoteModelList.size();
   }

   /**
    * Looks up the row's five child views once per inflated row so binding does not search the view
    * tree again.
    */
   public static class BookNoteViewHolder extends RecyclerView.ViewHolder {

      private final CardView cv_bookNoteLayoutClick;
      private final LinearLayout ll_bookNoteLayoutClick;
      private final TextView tv_bookNoteLayoutNumber;
      private final ImageButton ib_bookNoteLayoutDelete;
      private final TextView tv_bookNoteLayoutText;

      public BookNoteViewHolder(@NonNull View itemView) {
         super(itemView);

         cv_bookNoteLayoutClick = itemView.findViewById(R.id.cv_bookNoteLayoutClick);
         ll_bookNoteLayoutClick = itemView.findViewById(R.id.ll_bookNoteLayoutClick);
         tv_bookNoteLayoutNumber = itemView.findViewById(R.id.tv_bookNoteLayoutNumber);
         ib_bookNoteLayoutDelete = itemView.findViewById(R.id.ib_bookNoteLayoutDelete);
         tv_bookNoteLayoutText = itemView.findViewById(R.id.tv_bookNoteLayoutText);
      }
   }
}
