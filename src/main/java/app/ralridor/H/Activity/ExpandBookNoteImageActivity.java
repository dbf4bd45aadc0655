/*
 * Shows one stored book-note image full screen in a zoomable view. onCreate darkens the system
 * bars, finds the BookNoteImageModel whose ID comes from the "intent_bookNoteImageID" extra,
 * decodes its Base64 string into a Bitmap and hands it to SubsamplingScaleImageView. The header
 * back button and system back both just finish the activity.
 */
package app.ralridor.H.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.ralridor.H.Model.BookNoteImageModel;
import app.ralridor.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import io.realm.Realm;

public class ExpandBookNoteImageActivity extends AppCompatActivity {
    // onBackPressed
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_activity_expand_book_note_image);

        // change navigationBar & statusBar color to dark
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
        getWindow().setStatusBarColor(getResources().getColor(R.color.flashcardAdapterImage_activity_background_color, null));

        Realm realm = Realm.getDefaultInstance();

        // initialize in XML
        ImageButton ibBackButton = findViewById(R.id.ib_expandBookNoteImageBackButton);
        SubsamplingScaleImageView ssivImage = findViewById(R.id.ssiv_expandBookNoteImage_image);

        // set image
        int bookNoteImageID = getIntent().getIntExtra("intent_bookNoteImageID", 0);
        BookNoteImageModel bookNoteImageModel = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_ID", bookNoteImageID).findFirst();
        if (bookNoteImageModel != null) {
            ssivImage.setImage(ImageSource.bitmap(convertStringToBitmap(bookNoteImageModel.get_bookNoteImage_image())));
        }
        // Closing right after the read works because the bitmap has already been decoded from the
        // string and no managed object is kept.
        realm.close();

        ibBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // when backButton is pressed close this activity
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }


    private void backButtonMethod() {
        finish();
    }

    /**
     * Flag 0 is Base64.DEFAULT; decodeByteArray returns null when the decoded bytes are not a
     * supported image format.
     */
    private static Bitmap convertStringToBitmap(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
