/*
 * Shows the images attached to a book note in a RecyclerView, decoding each stored base64 string
 * to bytes and loading them with Glide. Tapping an image opens ExpandBookNoteImageActivity with
 * that image's ID. The delete button opens a one-item popup menu: choosing the item copies the
 * row's values into the t* fields, deletes the row in a Realm transaction, notifies the removal
 * and offers an undo snackbar that writes a copy back. Fields such as absoluteAdapterPosition and
 * bookNoteImageModel are shared by binding and every listener and are overwritten on each bind or
 * click. showHideImage runs after each delete and undo to update the hide button and the list's
 * visibility.
 */
package app.ralridor.H.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ralridor.H.Activity.ExpandBookNoteImageActivity;
import app.ralridor.H.Model.BookNoteImageModel;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.R;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BookNoteImageAdapter extends RecyclerView.Adapter<BookNoteImageAdapter.BookNoteImageViewHolder> {

    /**
     * Backs the adapter: getItemCount, every position lookup and showHideImage's empty check all
     * read this list.
     */
    private final List<BookNoteImageModel> bookNoteImageModelList;

    private final Realm realm;
    private final Activity activity;
    /**
     * The list view, hide button and note are changed only by showHideImage; when bookNoteModel is
     * null, only the hide button's visibility is updated.
     */
    private final RecyclerView rv_addBookNoteImageList;
    private final ImageButton ib_addBookNoteHideImage;
    private final BookNoteModel bookNoteModel;

    public BookNoteImageAdapter(List<BookNoteImageModel> bookNoteImageModelList, Activity activity, Realm realm, ImageButton ib_addBookNoteHideImage, RecyclerView rv_addBookNoteImageList, BookNoteModel bookNoteModel) {
        this.bookNoteImageModelList = bookNoteImageModelList;
        this.activity = activity;
        this.realm = realm;
        this.ib_addBookNoteHideImage = ib_addBookNoteHideImage;
        this.rv_addBookNoteImageList = rv_addBookNoteImageList;
        this.bookNoteModel = bookNoteModel;
    }

    /**
     * Holds the delete button that was clicked, so the menu listener can anchor the undo snackbar
     * to it.
     */
    private View snackBarView;

    private int absoluteAdapterPosition;
    private BookNoteImageModel bookNoteImageModel;
    private int bookNoteImageID;

    /**
     * Copies of the row about to be deleted, set by temp_saveBookNoteImageModelMethod only when
     * its query finds a row.
     */
    private int tBookNoteImageID;
    private int tBookNoteImageBookNoteID;
    private String tBookNoteImage_image;

    @NonNull
    @Override
    public BookNoteImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.h_rvlayout_booknoteimage, parent, false);
        return new BookNoteImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookNoteImageAdapter.BookNoteImageViewHolder holder, int position) {

        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);

        // Decode image from base64 into a byte array
        byte[] imageBytes = Base64.decode(bookNoteImageModel.get_bookNoteImage_image(), Base64.DEFAULT);

        // Load the byte array into the ImageView using Glide
        Glide.with(activity)
                .load(imageBytes)
                .into(holder.iv_bookNoteImageLayout_image);

        holder.iv_bookNoteImageLayout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read again at click time because the holder may have been moved
                // or rebound since binding; NO_POSITION means it is being removed or not yet laid
                // out.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);

                Intent intent = new Intent(activity, ExpandBookNoteImageActivity.class);
                // The activity receives only the ID under this key, not the image data.
                intent.putExtra("intent_bookNoteImageID", bookNoteImageModel.get_bookNoteImage_ID());
                v.getContext().startActivity(intent);
            }
        });

        holder.ib_bookNoteImageLayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores taps on a holder that no longer has an adapter position.
                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                snackBarView = view;

                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                bookNoteImageModel = bookNoteImageModelList.get(absoluteAdapterPosition);
                // The ID is captured now, so the menu listener deletes the row that was tapped.
                bookNoteImageID = bookNoteImageModel.get_bookNoteImage_ID();

                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.inflate(R.menu.h_menu_booknoteimage_delete);
                // Recolors the title of the menu's first item by spanning the whole text with the
                // popup icon color.
                SpannableString spannableString = new SpannableString(popupMenu.getMenu().getItem(0).toString());
                spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(0).setTitle(spannableString);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Values must be saved before the delete: once deleteFromRealm runs, the
                        // managed object can no longer be read.
                        temp_saveBookNoteImageModelMethod(bookNoteImageID);
                        temp_deleteBookNoteImageModelMethod(bookNoteImageID);

                        // The range change from the removed position makes the following rows
                        // rebind with their new positions.
                        notifyItemRemoved(absoluteAdapterPosition);
                        notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                        // The saved values are passed as arguments, so the undo listener keeps its
                        // own copies even if a later delete overwrites the fields.
                        showUndoSnackBar(snackBarView, absoluteAdapterPosition, tBookNoteImageID, tBookNoteImageBookNoteID, tBookNoteImage_image);

                        return true;
                    }
                });

                // Reaches PopupMenu's private "mPopup" helper through reflection and calls
                // setForceShowIcon(true) so menu icons are drawn; if any reflective step fails a
                // toast is shown, and the finally block shows the menu either way.
                try {
                    Field popUp = PopupMenu.class.getDeclaredField("mPopup");
                    popUp.setAccessible(true);
                    Object menuPopupHelper = popUp.get(popupMenu);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException |
                         NoSuchMethodException | InvocationTargetException e) {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    popupMenu.show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return bookNoteImageModelList.size();
    }

    /**
     * Looks up the image and delete button once per row view so binding does not search the view
     * tree.
     */
    public static class BookNoteImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_bookNoteImageLayout_image;
        private final ImageButton ib_bookNoteImageLayout_delete;

        public BookNoteImageViewHolder(@NonNull View itemView) {
            super(itemView);

            ib_bookNoteImageLayout_delete = itemView.findViewById(R.id.ib_bookNoteImageLayout_delete);
            iv_bookNoteImageLayout_image = itemView.findViewById(R.id.iv_bookNoteImageLayout_image);

        }
    }

    /**
     * findFirst returns null when no row has this ID, and then the t* fields are left unchanged.
     */
    private void temp_saveBookNoteImageModelMethod(int bookNoteImageID) {

        BookNoteImageModel tempBookNoteImage = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_ID", bookNoteImageID).findFirst();
        if (tempBookNoteImage != null) {
            // The values come from the row found by the query for the given image ID.
            tBookNoteImageID = tempBookNoteImage.get_bookNoteImage_ID();
            tBookNoteImageBookNoteID = tempBookNoteImage.get_bookNoteImage_bookNoteID();
            tBookNoteImage_image = tempBookNoteImage.get_bookNoteImage_image();
        }
    }

    private void temp_deleteBookNoteImageModelMethod(int bookNoteImageID) {

        // The managed object is found outside the transaction, but deleteFromRealm must run inside
        // executeTransaction.
        BookNoteImageModel bookNoteImageModelDelete = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_ID", bookNoteImageID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (bookNoteImageModelDelete != null) {
                    bookNoteImageModelDelete.deleteFromRealm();
                }
            }
        });

        showHideImage();

    }

    /**
     * The parameters shadow the fields of the same names, so the undo click uses the values
     * captured when the delete happened.
     */
    private void showUndoSnackBar(View view, int absoluteAdapterPosition, int tBookNoteImageID, int tBookNoteImageBookNoteID, String tBookNoteImage_image) {

        Snackbar snackbar = Snackbar.make(view, activity.getResources().getString(R.string.image_deleted), BaseTransientBottomBar.LENGTH_SHORT);

        snackbar.setAction(activity.getResources().getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a new unmanaged object with the same ID, note ID and image string;
                // copyToRealm inserts it inside the transaction.
                final BookNoteImageModel undoBookNoteImageModel = new BookNoteImageModel(tBookNoteImageID, tBookNoteImageBookNoteID, tBookNoteImage_image);

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealm(undoBookNoteImageModel);
                    }
                });

                // Reinserts the row at the position it was removed from and rebinds the rows after
                // it.
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                showHideImage();
            }
        });

        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.setAnchorView(activity.findViewById(R.id.ll_addBookNoteSpan));
        snackbar.setAnchorView(activity.findViewById(R.id.ll_editBookNoteSpan));
        snackbar.show();

    }

    /**
     * With an empty list, the button becomes INVISIBLE and the list GONE. Otherwise the button is
     * shown, and the note's flag chooses the layout: true gives the image icon and a visible list,
     * false gives the not-supported icon and a GONE list. When bookNoteModel is null, the list's
     * visibility is left unchanged.
     */
    private void showHideImage() {

        if (bookNoteImageModelList.size() == 0) {
            ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
            rv_addBookNoteImageList.setVisibility(View.GONE);
        } else {
            ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
            if (bookNoteModel != null) {
                if (bookNoteModel.is_bookNote_bookNoteImageVisible()) {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image);
                    rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                } else {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_11_baseline_image_not_supported);
                    rv_addBookNoteImageList.setVisibility(View.GONE);
                }
            }
        }

    }

}
