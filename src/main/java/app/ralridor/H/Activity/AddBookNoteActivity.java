/*
 * Displays one book note for reading and editing, with its rich text, a row of attached images and
 * a formatting bar. The note and its images are stored in Realm and looked up by the ID passed in
 * the Intent. Edits are written back as they happen: each text change saves the note as HTML, each
 * scroll saves its position, and each image picked through ImagePicker is saved as Base64 JPEG
 * text. Formatting buttons copy the text into a SpannableStringBuilder, add or remove spans over
 * the current selection, and put the copy back into the EditText. Leaving by the back button or
 * the system back gesture deletes a note with no text and no images, opens BookNoteActivity, and
 * may show an interstitial ad.
 */
package app.ralridor.H.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ralridor.C.Adapter.TextEditorHelpAdapter;
import app.ralridor.C.Model.NewDataModel;
import app.ralridor.H.Adapter.BookNoteImageAdapter;
import app.ralridor.H.Model.BookNoteImageModel;
import app.ralridor.H.Model.BookNoteModel;
import app.ralridor.R;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.realm.Realm;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

/**
 * The Realm instance opened in onCreate is used by every listener and save path below and is
 * closed only in onDestroy, so nothing here may touch Realm after the activity is destroyed.
 */
public class AddBookNoteActivity extends AppCompatActivity {

    /**
     * Managed Realm row for the note being edited, or null when no row has bookNoteID. Every save
     * path checks for null first, so with a null row the text, scroll position and image
     * visibility are never written; images are saved in that case, because they are separate rows.
     */
    private BookNoteModel bookNoteModel;
    /**
     * Settings row with _newData_ID 0. When it is missing, selectedTheme stays 0 and isAdsRemoved
     * stays false, so the first light theme is used and ads are loaded.
     */
    private NewDataModel newDataModel;
    private Realm realm;
    /**
     * Defaults to false, so ads are loaded and shown unless the settings row says they were
     * removed.
     */
    private boolean isAdsRemoved;
    /**
     * Set once the user taps the interstitial and never reset in this activity. The dismiss
     * callback then leaves the next ad time that the click stored in place.
     */
    private boolean isInterstitialAdClicked;

    /**
     * Only the night bits of uiMode, so it equals UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
     * UI_MODE_NIGHT_UNDEFINED. It is compared again in addURLMethod to style the URL dialog.
     */
    private int nightModeFlags;
    /**
     * Theme index read from the settings row. Only 0, 1 and 2 change colours, and only in light
     * mode. Any other value leaves the layout's own colours.
     */
    private int selectedTheme;

    // ads tools
    private InterstitialAd interstitialGoogleAd;
    /**
     * Time text read from the settings row and parsed with LocalDateTime.parse, so it must be in
     * ISO local date-time form or the parse throws.
     */
    private String nextAdInterstitialAdTime;

    /**
     * Key of the note in both BookNoteModel and BookNoteImageModel. It is 0 when the Intent has no
     * "intent_bookNoteID" extra.
     */
    private int bookNoteID;
    /**
     * Mirrors the stored image visibility flag after each read. It is only written when images
     * exist and the note row is present.
     */
    private boolean bookNoteRecyclerViewImageVisible;
    /**
     * Vertical scroll offset in pixels, restored through focusOnView and saved again on every
     * scroll change.
     */
    private int bookNoteScrollBarPosition;
    /**
     * Adapter index of the image first fully in view. It is restored with scrollToPosition and
     * saved whenever the image row's scroll state changes.
     */
    private int bookNoteImageLastPosition;
    /**
     * HTML form of the current note text. backButtonMethod tests it for emptiness to decide
     * whether the note is deleted. It stays null if the note was never loaded and the text never
     * changed.
     */
    private String addBookNoteText;
    /**
     * Last URL typed into the link dialog, trimmed. It is kept only long enough to build the
     * URLSpan.
     */
    private String answerURL;
    /**
     * Holds the Realm query result, which is live. Its size therefore already counts an image
     * saved in this activity when it is checked after saveImageToDatabase.
     */
    private List<BookNoteImageModel> bookNoteImageModelList;

    // image recyclerView
    private BookNoteImageAdapter adapter;

    // addURL tools
    private Dialog addURLDialog;

    /**
     * Holds a colour resource ID, not a colour value. It is resolved with getColor only when the
     * span is built.
     */
    private int foregroundColor;
    /**
     * Also a colour resource ID, resolved when the highlight span is made.
     */
    private int backgroundColor;

    // textEditorHelp tools
    private Dialog textEditorHelpDialog;
    private ViewPager vp_textEditorHelpSlideScreen;
    private LinearLayout ll_textEditorHelp_slideScreenDots;
    private TextView tv_textEditorHelp_instruction;
    private TextView tv_textEditorHelp_nextButton;
    private TextView tv_textEditorHelp_previousButton;
    /**
     * Page shown in the help dialog. The next and previous buttons step from it, and
     * onPageSelected keeps it current.
     */
    private int currentScreenPageNo;
    private String next, previous;

    private LinearLayout ll_addBookNoteActivity;
    private ImageButton ib_addBookNoteBackButton;
    private TextView tv_addBookNoteActivity;
    private ImageButton ib_addBookNoteTextHelpButton;
    private ImageButton ib_addBookNoteHideImage;
    private ScrollView scrollView_addBookNotePosition;
    private RecyclerView rv_addBookNoteImageList;
    private LinearLayout ll_addBookNoteSpan;
    private EditText et_addBookNoteText;
    private ImageButton ib_addBookNoteCameraGallery;
    private ImageButton ib_addBookNoteHighlighter;
    private ImageButton ib_addBookNoteBold;
    private ImageButton ib_addBookNoteItalic;
    private ImageButton ib_addBookNoteUnderline;
    private ImageButton ib_addBookNoteColorText;
    private ImageButton ib_addBookNoteStrikethrough;
    private ImageButton ib_addBookNoteWebsite;
    private ImageButton ib_addBookNoteClear;

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. Three views
     * start hidden here: the help button, the image toggle and the formatting bar.
     */
    private void mFindView() {
        ll_addBookNoteActivity = findViewById(R.id.ll_addBookNoteActivity);
        ib_addBookNoteBackButton = findViewById(R.id.ib_addBookNoteBackButton);
        ib_addBookNoteTextHelpButton = findViewById(R.id.ib_addBookNoteTextHelpButton);
        // The help button stays hidden until the note text is first touched.
        ib_addBookNoteTextHelpButton.setVisibility(View.GONE);
        tv_addBookNoteActivity = findViewById(R.id.tv_addBookNoteActivity);
        ib_addBookNoteHideImage = findViewById(R.id.ib_addBookNoteHideImage);
        ib_addBookNoteHideImage.setVisibility(View.GONE);
        scrollView_addBookNotePosition = findViewById(R.id.scrollView_addBookNotePosition);
        rv_addBookNoteImageList = findViewById(R.id.rv_addBookNoteImageList);
        et_addBookNoteText = findViewById(R.id.et_addBookNoteText);
        ll_addBookNoteSpan = findViewById(R.id.ll_addBookNoteSpan);
        // The formatting bar also appears only after the text is touched, so a note that is only
        // being read shows no tools.
        ll_addBookNoteSpan.setVisibility(View.GONE);
        ib_addBookNoteCameraGallery = findViewById(R.id.ib_addBookNoteCameraGallery);
        ib_addBookNoteHighlighter = findViewById(R.id.ib_addBookNoteHighlighter);
        ib_addBookNoteBold = findViewById(R.id.ib_addBookNoteBold);
        ib_addBookNoteItalic = findViewById(R.id.ib_addBookNoteItalic);
        ib_addBookNoteUnderline = findViewById(R.id.ib_addBookNoteUnderline);
        ib_addBookNoteColorText = findViewById(R.id.ib_addBookNoteColorText);
        ib_addBookNoteStrikethrough = findViewById(R.id.ib_addBookNoteStrikethrough);
        ib_addBookNoteWebsite = findViewById(R.id.ib_addBookNoteWebsite);
        ib_addBookNoteClear = findViewById(R.id.ib_addBookNoteClear);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before mFindView, or every lookup returns null and the theme code
        // below throws.
        setContentView(R.layout.h_activity_add_book_note);
        mFindView();

        // Realm database
        realm = Realm.getDefaultInstance();

        // Only the row with ID 0 is used. findFirst returns null when it is absent, which the next
        // check handles.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            isAdsRemoved = newDataModel.is_newData_adRemoved();
        }

        // Loading is asynchronous. If the user leaves before onAdLoaded runs, interstitialGoogleAd
        // is still null and showInterstitialGoogleAd shows nothing.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }

        // Masking drops the other uiMode bits. For example, a night-mode phone gives
        // UI_MODE_NIGHT_YES whatever the device type bits are.
        nightModeFlags =
                AddBookNoteActivity.this.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        // Only the YES and NO cases are handled, so UI_MODE_NIGHT_UNDEFINED keeps the layout's
        // colours. In night mode selectedTheme is ignored.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Replacing the flags with LAYOUT_STABLE clears any light-status-bar flag, so the
                // status bar icons are drawn light on the dark bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                et_addBookNoteText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
                ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
                ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                break;
            // In light mode the stored theme index picks one of three palettes; 0 and 1 ask for
            // dark status bar icons.
            case Configuration.UI_MODE_NIGHT_NO:
                if (selectedTheme == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.app_primary_variant_color));
                    et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    et_addBookNoteText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_flashcard_answer_spannedbutton, null));
                    ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                }
                // Theme 1 has the same structure as theme 0 but uses the cerulean colours.
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.cerulean_fab_color));
                    et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    et_addBookNoteText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_flashcard_answer_spannedbutton, null));
                    ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                }
                // Theme 2 puts the night palette on a light-mode device. Unlike the system night
                // branch, it also sets the navigation bar colour.
                if (selectedTheme == 2) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                    ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                    ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                    ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                    tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                    ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                    et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                    et_addBookNoteText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
                    ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
                    ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                }
                break;
        }

        // With no extra the ID is 0, and the query below then looks for note 0.
        bookNoteID = getIntent().getIntExtra("intent_bookNoteID", 0);
        // A note opened from the list is titled with its number there; a new note keeps "Note".
        if (getIntent().getStringExtra("intent_noteNumber") != null)
            tv_addBookNoteActivity.setText(getIntent().getStringExtra("intent_noteNumber"));

        // findFirst returns null when no note has this ID. Every later use of bookNoteModel checks
        // for that.
        bookNoteModel = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_ID", bookNoteID)
                .findFirst();

        if (bookNoteModel != null) {
            // The note is stored as HTML and turned back into spans here. Bold, italic, underline,
            // colours, strikethrough and links come back as the same span types the toolbar adds.
            Spanned spanned = Html.fromHtml(bookNoteModel.get_bookNote_note(), Html.FROM_HTML_MODE_COMPACT);
            et_addBookNoteText.setText(spanned);
            // Puts the cursor after the last character, so typing continues at the end of the
            // loaded note.
            et_addBookNoteText.setSelection(et_addBookNoteText.getText().length());
            // The text watcher is attached only further down, so this setText saves nothing.
            // addBookNoteText is filled here by hand, so that backButtonMethod sees the loaded
            // text even if the user makes no edit.
            addBookNoteText = Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);

            bookNoteImageLastPosition = bookNoteModel.get_bookNote_bookNoteImageLastPosition();
            bookNoteScrollBarPosition = bookNoteModel.get_bookNote_bookNoteScrollBarPosition();
            // The scroll is posted, not applied at once, because the ScrollView has no measured
            // content yet during onCreate.
            focusOnView(bookNoteScrollBarPosition);
        }

        // Only this note's images, in ascending image ID order, which is also the order in which
        // they were added by saveImageToDatabase.
        bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                .sort("_bookNoteImage_ID", Sort.ASCENDING)
                .findAll();

        // With no images the toggle is hidden but still takes its space (INVISIBLE), while the
        // list is removed from the layout (GONE).
        if (bookNoteImageModelList.size() == 0) {
            ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
            rv_addBookNoteImageList.setVisibility(View.GONE);
        } else {
            ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
            // When images exist but the note row is missing, the list keeps its layout visibility,
            // because there is no stored flag to read.
            if (bookNoteModel != null) {
                bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                if (bookNoteRecyclerViewImageVisible) {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image);
                    rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                } else {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_11_baseline_image_not_supported);
                    rv_addBookNoteImageList.setVisibility(View.GONE);
                }
            }
        }

        // Toggles whether the image row is shown. The stored flag is flipped first and then read
        // back, so the icon and list always match what was saved.
        ib_addBookNoteHideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs synchronously on this thread, so the read below already sees the flipped
                // value.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (bookNoteModel != null) {
                            bookNoteModel.set_bookNote_bookNoteImageVisible(!bookNoteModel.is_bookNote_bookNoteImageVisible());
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    }
                });
                // Same visibility rules as in onCreate, applied again after the flag change. The
                // toast appears only when the row becomes hidden.
                if (bookNoteImageModelList.size() == 0) {
                    ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
                    rv_addBookNoteImageList.setVisibility(View.GONE);
                } else {
                    ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
                    if (bookNoteModel != null) {
                        bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                        if (bookNoteRecyclerViewImageVisible) {
                            ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image);
                            rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                        } else {
                            ib_addBookNoteHideImage.setImageResource(R.drawable.ic_11_baseline_image_not_supported);
                            rv_addBookNoteImageList.setVisibility(View.GONE);
                            Toast.makeText(AddBookNoteActivity.this, getString(R.string.gallery_hidden), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Attached after the initial setText, so loading does not write to Realm. From here on
        // every setText, including those done by the formatting buttons, fires onTextChanged and
        // saves the whole note.
        et_addBookNoteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is converted on every keystroke, not just the changed range. A
                // note of n characters costs O(n) work per edit.
                addBookNoteText = Html.toHtml((Spanned) s, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                // One write transaction per change. When the note row is null, the HTML is kept in
                // memory only.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (bookNoteModel != null) {
                            bookNoteModel.set_bookNote_note(addBookNoteText);
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Touching the note shows the formatting bar and the help button hidden in mFindView.
        et_addBookNoteText.setOnTouchListener((v, event) -> {
            // Returning false lets the EditText handle the touch as usual, so the cursor still
            // moves and the keyboard still opens.
            ll_addBookNoteSpan.setVisibility(View.VISIBLE);
            ib_addBookNoteTextHelpButton.setVisibility(View.VISIBLE);
            return false;
        });

        // Each scroll change starts its own transaction that stores the latest Y offset. Only the
        // last value before leaving matters on the next visit.
        scrollView_addBookNotePosition.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (bookNoteModel != null) {
                            // scrollY is in pixels. For example, a value of 1200 saved here makes
                            // focusOnView scroll to 1200 next time, limited by the content height
                            // then.
                            bookNoteModel.set_bookNote_bookNoteScrollBarPosition(scrollY);
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    }
                });
            }
        });

        // The same stored offset is read and posted again. The later post runs last, after the
        // views set up above are in place.
        if (bookNoteModel != null) {
            bookNoteScrollBarPosition = bookNoteModel.get_bookNote_bookNoteScrollBarPosition();
            focusOnView(bookNoteScrollBarPosition);
        }

        // Opens a menu with camera and gallery choices. Either choice starts ImagePicker, which
        // returns its result through onActivityResult.
        ib_addBookNoteCameraGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(AddBookNoteActivity.this, v);
                popupMenu.inflate(R.menu.h_menu_addbooknote_image);
                // Both menu titles get a foreground colour span so they stay readable whatever the
                // popup background is. The menu resource must have at least two items, or getItem
                // throws.
                SpannableString spannableString0 = new SpannableString(popupMenu.getMenu().getItem(0).toString());
                spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(0).setTitle(spannableString0);
                SpannableString spannableString1 = new SpannableString(popupMenu.getMenu().getItem(1).toString());
                spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(1).setTitle(spannableString1);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Both paths crop to a square. They differ only in where the image comes
                        // from.
                        if (item.getItemId() == R.id.popup_addBookNote_imageCamera) {
                            ImagePicker.with(AddBookNoteActivity.this)
                                    .cropSquare()
                                    .cameraOnly()
                                    .start();
                        } else if (item.getItemId() == R.id.popup_addBookNote_imageGallery) {
                            ImagePicker.with(AddBookNoteActivity.this)
                                    .cropSquare()
                                    .galleryOnly()
                                    .start();
                        }
                        // Returning false leaves the click unconsumed. The popup still closes
                        // after the picker starts.
                        return false;
                    }
                });

                // force the popup menu to show its icons
                try {
                    // Reflection reaches PopupMenu's private helper and calls setForceShowIcon,
                    // because the menu otherwise hides item icons.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // If any reflective step fails, the user sees a short toast, and finally still
                    // shows the menu without icons.
                    Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs whether or not the reflection worked, so the menu always opens.
                    popupMenu.show();
                }
            }
        });

        ib_addBookNoteHighlighter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer catch covers building the popup, for example getItem failing when the
                // menu has fewer than five items. The item listener runs later, outside this try,
                // so its own exceptions are not caught here.
                try {
                    PopupMenu popupMenu = new PopupMenu(AddBookNoteActivity.this, v);
                    popupMenu.inflate(R.menu.h_menu_marker_color);
                    SpannableString spannableString0 = new SpannableString(popupMenu.getMenu().getItem(0).toString());
                    spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(0).setTitle(spannableString0);
                    SpannableString spannableString1 = new SpannableString(popupMenu.getMenu().getItem(1).toString());
                    spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(1).setTitle(spannableString1);
                    SpannableString spannableString2 = new SpannableString(popupMenu.getMenu().getItem(2).toString());
                    spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(2).setTitle(spannableString2);
                    SpannableString spannableString3 = new SpannableString(popupMenu.getMenu().getItem(3).toString());
                    spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(3).setTitle(spannableString3);
                    SpannableString spannableString4 = new SpannableString(popupMenu.getMenu().getItem(4).toString());
                    spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(4).setTitle(spannableString4);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Put in order before any span is added, so the selection bounds
                            // passed to setSpan are never reversed for the five highlight colours.
                            orderSelection();
                            if (item.getItemId() == R.id.popup_marker_blue) {
                                backgroundColor = R.color.night_main_activity_answer_background_color0;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                // The selection was put in order above, so start is not greater
                                // than end after a backward drag. A zero-length selection with
                                // EXCLUSIVE_EXCLUSIVE is dropped by the builder, so nothing is
                                // styled.
                                spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Each highlight also forces white text, so one choice adds two
                                // spans over the same range.
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // setText fires the watcher, which writes the new HTML to Realm.
                                // The copy in the builder keeps the spans the EditText already
                                // had.
                                et_addBookNoteText.setText(spannable);
                                // Dropping focus ends the visible selection after the style is
                                // applied.
                                et_addBookNoteText.clearFocus();
                                // Recomputed from the same builder that was just set, so it
                                // matches what the watcher stored.
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_marker_magenta) {
                                backgroundColor = R.color.night_main_activity_answer_background_color1;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_marker_gold) {
                                backgroundColor = R.color.night_main_activity_answer_background_color2;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_marker_olive) {
                                backgroundColor = R.color.night_main_activity_answer_background_color3;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_marker_navy) {
                                backgroundColor = R.color.night_main_activity_answer_background_color4;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            }
                            return false;
                        }
                    });
                    try {
                        Field field = PopupMenu.class.getDeclaredField("mPopup");
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> classPopupHelper = menuPopupHelper.getClass();
                        Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                        setForceIcons.invoke(menuPopupHelper, true);
                    } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                        Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    } finally {
                        popupMenu.show();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        ib_addBookNoteBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the colour menus, bold does not call orderSelection. A selection
                    // dragged backwards gives start greater than end, setSpan then throws
                    // IndexOutOfBoundsException, and the catch leaves the text unchanged.
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_addBookNoteText.setText(spannable);
                    et_addBookNoteText.clearFocus();
                    // Each press adds another StyleSpan, even over text that is already bold.
                    // Clear removes all of them together.
                    addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        ib_addBookNoteItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same flow as bold with an italic StyleSpan. A reversed selection ends in the
                    // catch in the same way.
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    spannable.setSpan(new StyleSpan(Typeface.ITALIC), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_addBookNoteText.setText(spannable);
                    et_addBookNoteText.clearFocus();
                    addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        ib_addBookNoteUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same flow again, with an UnderlineSpan over the selected range.
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    spannable.setSpan(new UnderlineSpan(), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_addBookNoteText.setText(spannable);
                    et_addBookNoteText.clearFocus();
                    addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        // Offers five text colours. Each menu item maps to one colour resource and adds a single
        // ForegroundColorSpan over the ordered selection.
        ib_addBookNoteColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PopupMenu popupMenu = new PopupMenu(AddBookNoteActivity.this, v);
                    popupMenu.inflate(R.menu.h_menu_text_color);
                    SpannableString spannableString0 = new SpannableString(popupMenu.getMenu().getItem(0).toString());
                    spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(0).setTitle(spannableString0);
                    SpannableString spannableString1 = new SpannableString(popupMenu.getMenu().getItem(1).toString());
                    spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(1).setTitle(spannableString1);
                    SpannableString spannableString2 = new SpannableString(popupMenu.getMenu().getItem(2).toString());
                    spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(2).setTitle(spannableString2);
                    SpannableString spannableString3 = new SpannableString(popupMenu.getMenu().getItem(3).toString());
                    spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(3).setTitle(spannableString3);
                    SpannableString spannableString4 = new SpannableString(popupMenu.getMenu().getItem(4).toString());
                    spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(v.getResources(), R.color.popup_icon_color, null)), 0, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popupMenu.getMenu().getItem(4).setTitle(spannableString4);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Orders the selection before the colour span is placed, as the
                            // highlighter does.
                            orderSelection();
                            if (item.getItemId() == R.id.popup_text_rust) {
                                foregroundColor = R.color.night_main_activity_answer_foreground_color0;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                // A later colour span over the same text is added after the
                                // earlier ones, so it is the one drawn. Earlier spans stay until
                                // Clear removes them.
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_text_royal_blue) {
                                foregroundColor = R.color.night_main_activity_answer_foreground_color1;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_text_maroon) {
                                foregroundColor = R.color.night_main_activity_answer_foreground_color2;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_text_forest_green) {
                                foregroundColor = R.color.night_main_activity_answer_foreground_color3;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else if (item.getItemId() == R.id.popup_text_lavender) {
                                foregroundColor = R.color.night_main_activity_answer_foreground_color4;
                                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                et_addBookNoteText.setText(spannable);
                                et_addBookNoteText.clearFocus();
                                addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            }
                            return false;
                        }
                    });
                    try {
                        Field field = PopupMenu.class.getDeclaredField("mPopup");
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> classPopupHelper = menuPopupHelper.getClass();
                        Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                        setForceIcons.invoke(menuPopupHelper, true);
                    } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                        Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    } finally {
                        popupMenu.show();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        // Same flow as bold, with a StrikethroughSpan over the selection.
        ib_addBookNoteStrikethrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    spannable.setSpan(new StrikethroughSpan(), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_addBookNoteText.setText(spannable);
                    et_addBookNoteText.clearFocus();
                    addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        ib_addBookNoteWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means a caret with nothing selected. A selection dragged backwards gives a
                // negative value, which also opens the dialog.
                int selectedText = et_addBookNoteText.getSelectionEnd() - et_addBookNoteText.getSelectionStart();
                if (selectedText == 0) {
                    String string = getResources().getString(R.string.select_text_url);
                    Toast.makeText(AddBookNoteActivity.this, string, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is built fresh on each press, so the URL field starts empty every
                    // time.
                    addURLMethod();
                    addURLDialog.show();
                }
            }
        });

        ib_addBookNoteClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes formatting from any span that touches the selection, not just the
                    // selected part.
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    // getSpans returns every span that overlaps the range. For example, with
                    // "hello world" all bold and only "world" selected, the bold span is removed
                    // from both words.
                    Object[] allSpans = spannable.getSpans(et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Object.class);
                    for (Object span : allSpans) {
                        if (span instanceof BackgroundColorSpan) {
                            spannable.removeSpan(span);
                        }
                        if (span instanceof UnderlineSpan) {
                            spannable.removeSpan(span);
                        }
                        if (span instanceof StyleSpan) {
                            spannable.removeSpan(span);
                        }
                        if (span instanceof ForegroundColorSpan) {
                            spannable.removeSpan(span);
                        }
                        if (span instanceof StrikethroughSpan) {
                            spannable.removeSpan(span);
                        }
                        if (span instanceof URLSpan) {
                            spannable.removeSpan(span);
                        }
                    }
                    // Span types not in the list above are kept. The watcher saves the result.
                    et_addBookNoteText.setText(spannable);
                    et_addBookNoteText.clearFocus();
                    addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });

        ib_addBookNoteBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // Queries the images again for the adapter. The result is live like the first one, so both
        // stay current.
        bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                .sort("_bookNoteImage_ID", Sort.ASCENDING)
                .findAll();

        // Horizontal layout, so images scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddBookNoteActivity.this, LinearLayoutManager.HORIZONTAL, false);

        rv_addBookNoteImageList.setLayoutManager(layoutManager);
        // The adapter is given Realm, the image toggle, the list and the note row. Its own
        // handling of them is outside this activity.
        adapter = new BookNoteImageAdapter(bookNoteImageModelList, this, realm, ib_addBookNoteHideImage, rv_addBookNoteImageList, bookNoteModel);
        rv_addBookNoteImageList.setAdapter(adapter);

        // Restores the image saved as first visible. A stored -1 is the RecyclerView.NO_POSITION
        // value written below.
        rv_addBookNoteImageList.scrollToPosition(bookNoteImageLastPosition);

        rv_addBookNoteImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, for example
                // when one image is wider than the row. That value is stored as it is.
                bookNoteImageLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Without a note row the position lives only in memory for this visit.
                if (bookNoteModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            bookNoteModel.set_bookNote_bookNoteImageLastPosition(bookNoteImageLastPosition);
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    });
                }
            }
        });

        // The help button is set to GONE in mFindView and shown once the note is touched.
        ib_addBookNoteTextHelpButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // A new dialog and a new page listener are made on each press, so all help view
                // fields point at the dialog opened most recently.
                textEditorHelpDialog = new Dialog(AddBookNoteActivity.this);
                textEditorHelpDialog.setContentView(R.layout.c_dialog_text_editor_help);
                Objects.requireNonNull(textEditorHelpDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.c_background_dialog_text_editor));
                // The dialog is 94% of the screen width. For example, 1080 pixels gives 1015.2,
                // cut to 1015 by the int cast.
                int width = (int) (AddBookNoteActivity.this.getResources().getDisplayMetrics().widthPixels * 0.94);
                textEditorHelpDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                textEditorHelpDialog.setCancelable(true);
                textEditorHelpDialog.show();

                vp_textEditorHelpSlideScreen = textEditorHelpDialog.findViewById(R.id.vp_textEditorHelpSlideScreen);
                tv_textEditorHelp_instruction = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_instruction);
                ll_textEditorHelp_slideScreenDots = textEditorHelpDialog.findViewById(R.id.ll_textEditorHelp_slideScreenDots);
                tv_textEditorHelp_nextButton = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_nextButton);
                tv_textEditorHelp_previousButton = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_previousButton);

                next = getResources().getString(R.string.next);
                previous = getResources().getString(R.string.previous);

                TextEditorHelpAdapter textEditorHelpAdapter = new TextEditorHelpAdapter(AddBookNoteActivity.this);
                vp_textEditorHelpSlideScreen.setAdapter(textEditorHelpAdapter);
                // Marks the first of four dots. onPageSelected does not fire for the starting
                // page, so at first the buttons keep the state set in the layout.
                showDots(0);
                currentScreenPageNo = 0;
                // The shared listener below updates dots, text and buttons whenever the pager
                // moves to another page.
                vp_textEditorHelpSlideScreen.addOnPageChangeListener(onPageChangeListener);

                tv_textEditorHelp_nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ViewPager limits the index to its page range, so pressing next on the
                        // last page changes nothing.
                        vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo + 1);
                    }
                });

                tv_textEditorHelp_previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo - 1);
                    }
                });
                // Text for page 0, set by hand because no page-selected event comes for it.
                String string = getResources().getString(R.string.text_editor_help_position0);
                tv_textEditorHelp_instruction.setText(string);
            }
        });

        // Sends the system back gesture through backButtonMethod too, so both exits share the
        // empty-note delete and the ad.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Rebuilds the four dot views on each call, then darkens the one at currentScreenPage. The
     * page must be 0 to 3, or the array index throws.
     */
    private void showDots(int currentScreenPage) {
        TextView[] textView = new TextView[4];

        // Clearing first keeps exactly four dots, not four more added per page change.
        ll_textEditorHelp_slideScreenDots.removeAllViews();

        for (int i = 0; i < textView.length; i++) {
            textView[i] = new TextView(this);
            // The HTML entity becomes a bullet character. Size 35 sp makes it large enough to act
            // as a page dot.
            textView[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT));
            textView[i].setTextSize(35);
            textView[i].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_color, null));
            ll_textEditorHelp_slideScreenDots.addView(textView[i]);
        }

        // dark dot appears at the specific screen position
        textView[currentScreenPage].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color, null));
    }

    /**
     * Keeps the dots, instruction text and navigation buttons in step with the pager. Four pages
     * are handled, and any position of 3 or more counts as the last page.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            showDots(position);
            currentScreenPageNo = position;
            // On the first page the previous button is disabled, hidden with its space kept, and
            // given no text.
            if (position == 0) {
                // if position is first
                String string = getResources().getString(R.string.text_editor_help_position0);

                tv_textEditorHelp_instruction.setText(string);

                // tv_textEditorHelp_nextButton setup
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);

                // tv_textEditorHelp_previousButton setup
                tv_textEditorHelp_previousButton.setEnabled(false);
                tv_textEditorHelp_previousButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_previousButton.setText("");

            } else if (position == 1) {
                // if position is next from first
                String string = getResources().getString(R.string.text_editor_help_position1);

                tv_textEditorHelp_instruction.setText(string);

                // tv_textEditorHelp_previousButton setup
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);

                // tv_textEditorHelp_nextButton setup
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            } else if (position == 2) {
                // if position is third
                String string = getResources().getString(R.string.text_editor_help_position2);

                tv_textEditorHelp_instruction.setText(string);

                // tv_textEditorHelp_previousButton setup
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);

                // tv_textEditorHelp_nextButton setup
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            } else {
                // if position is last
                String string = getResources().getString(R.string.text_editor_help_position3);

                tv_textEditorHelp_instruction.setText(string);

                // tv_textEditorHelp_previousButton setup
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);

                // tv_textEditorHelp_nextButton setup
                tv_textEditorHelp_nextButton.setEnabled(false);
                // On the last page next is disabled and hidden, mirroring the previous button on
                // page 0.
                tv_textEditorHelp_nextButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_nextButton.setText("");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * ImagePicker's result arrives here. requestCode and resultCode are not checked, so any
     * returned Intent with a data Uri is treated as a picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent or Uri does nothing, so the user gets no message in that case.
        if (data != null) {
            Uri addBookNoteUri = data.getData();
            if (addBookNoteUri != null) {
                try {
                    // Loads the full bitmap into memory from the content Uri. A read failure
                    // throws IOException, which shows the upload error toast.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), addBookNoteUri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 20 on the 0–100 JPEG scale keeps the stored text small at the cost
                    // of visible compression.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64 DEFAULT breaks the output into lines, so the stored string holds
                    // newline characters.
                    String imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // Saved before the check below, and the live list already counts the new
                    // image, so a note's first image makes the toggle appear straight away.
                    saveImageToDatabase(imageBase64);
                    // Same visibility rules as in onCreate, applied now that the image count has
                    // changed.
                    if (bookNoteImageModelList.size() == 0) {
                        ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
                        rv_addBookNoteImageList.setVisibility(View.GONE);
                    } else {
                        ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
                        if (bookNoteModel != null) {
                            bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                            if (bookNoteRecyclerViewImageVisible) {
                                ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image);
                                rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                            } else {
                                ib_addBookNoteHideImage.setImageResource(R.drawable.ic_11_baseline_image_not_supported);
                                rv_addBookNoteImageList.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (IOException e) {
                    String string = getResources().getString(R.string.error_uploading_image);
                    Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Inserts one image row and tells the adapter. It depends on the live list being sorted by
     * ascending ID, so the new row is last.
     */
    private void saveImageToDatabase(String imageBase64) {
        Number maxIdNumber = realm.where(BookNoteImageModel.class).max("_bookNoteImage_ID");
        // The next ID is one more than the highest ID across all notes' images, or 0 when the
        // table is empty. For example, existing IDs 0, 1 and 4 give 5.
        int nextID = (maxIdNumber == null) ? 0 : maxIdNumber.intValue() + 1;
        BookNoteImageModel bookNoteImageModel = new BookNoteImageModel(nextID, bookNoteID, imageBase64);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealm, not copyToRealmOrUpdate, because the new ID is known to be unused.
                realm.copyToRealm(bookNoteImageModel);
            }
        });

        // The new row has the highest ID, so in the ascending list it sits at size minus one. For
        // example, a third image is inserted at index 2.
        adapter.notifyItemInserted(bookNoteImageModelList.size() - 1);
    }

    /**
     * Builds a themed dialog for attaching a URL to the selected text. Theme choices follow the
     * same night-mode and selectedTheme rules as onCreate, and the save button adds the link.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void addURLMethod() {
        addURLDialog = new Dialog(this);
        addURLDialog.setContentView(R.layout.h_dialog_addeditbooknote_url);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(addURLDialog.getWindow()).setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        addURLDialog.setCancelable(true);

        TextView tvEditBookNoteWebUrlDialog1 = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog1);
        TextView tvEditBookNoteWebUrlDialog2 = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog2);
        EditText et_addBookNoteWebUrl = addURLDialog.findViewById(R.id.et_editBookNoteWebUrl);
        // The field has just been inflated and is empty, so the cursor goes to position 0.
        et_addBookNoteWebUrl.setSelection(et_addBookNoteWebUrl.getText().length());

        TextView editBookNoteWebUrlSave = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlSave);

        // Night mode uses the night drawables whatever selectedTheme is.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.night_background_dialog_adddaylist));
            et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            tvEditBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tvEditBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        // In light mode only themes 0, 1 and 2 restyle the dialog. Any other value keeps the
        // layout's look.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.app_background_dialog_adddaylist));
                tvEditBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tvEditBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.app_secondary_variant_color, null));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.cerulean_background_dialog_adddaylist));
                tvEditBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tvEditBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.night_background_dialog_adddaylist));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                tvEditBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tvEditBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // Works on the selection still held by the note text, since opening the dialog does not
        // change it.
        editBookNoteWebUrlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trimmed, so spaces pasted around a link do not make it fail the check.
                    answerURL = et_addBookNoteWebUrl.getText().toString().trim();
                    if (URLUtil.isValidUrl(answerURL)) {
                        Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                        // A reversed selection makes setSpan throw IndexOutOfBoundsException. The
                        // catch then skips the rest of this block.
                        spannable.setSpan(new URLSpan(answerURL), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_addBookNoteText.setText(spannable);
                        // LinkMovementMethod makes the URLSpan open when tapped, instead of only
                        // moving the cursor.
                        et_addBookNoteText.setMovementMethod(LinkMovementMethod.getInstance());
                        et_addBookNoteText.clearFocus();
                        addBookNoteText = Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                    } else {
                        String path = getResources().getString(R.string.invalid_url_path);
                        Toast.makeText(AddBookNoteActivity.this, path, Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both valid and invalid input. An invalid URL closes the dialog
                    // after its toast, and the link must be started again.
                    addURLDialog.dismiss();
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
            }
        });
    }

    /**
     * Deletes this note's row, queried fresh by ID. Its image rows are not touched, but it is only
     * called when the note has no images.
     */
    private void deleteSectionNoteDB() {
        // A fresh lookup, so it does not depend on whether bookNoteModel was found in onCreate.
        BookNoteModel bookNoteModelDelete = realm.where(BookNoteModel.class)
                .equalTo("_bookNote_ID", bookNoteID)
                .findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (bookNoteModelDelete != null) {
                    bookNoteModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Shared exit for the back button and the back gesture. It decides whether the note is kept,
     * goes back to the list, closes this activity, and then may show an ad.
     */
    private void backButtonMethod() {
        hideSoftKeyboard(this);
        // Sets the cursor to the end before the checks below.
        et_addBookNoteText.setSelection(et_addBookNoteText.getText().toString().length());

        // Deleted only when there is no text HTML and no image. Either one alone keeps the note
        // and shows the saved toast.
        if (TextUtils.isEmpty(addBookNoteText) && bookNoteImageModelList.isEmpty()) {
            deleteSectionNoteDB();
        } else {
            Toast.makeText(this, getResources().getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        }
        // Returns to the note list.
        Intent intent = new Intent(AddBookNoteActivity.this, BookNoteActivity.class);
        // With CLEAR_TOP, an existing BookNoteActivity in the task is brought back and the
        // activities above it are removed, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish runs before the ad call, so the ad is shown as this activity is closing.
        finish();

        // Only tried when ads are not removed. The time and loaded-ad checks inside decide the
        // rest.
        if (!isAdsRemoved) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Starts an asynchronous load with the unit ID from string resources. The result lands in
     * interstitialGoogleAd only through the callback.
     */
    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Success stores the ad, and failure clears it to null. Until either callback runs, the
        // field keeps its earlier value, which starts as null.
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitialGoogleAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd);
                        interstitialGoogleAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        super.onAdFailedToLoad(loadAdError);
                        interstitialGoogleAd = null;
                    }
                });
    }

    /**
     * Shows the loaded ad only if the settings row exists, the stored next-ad time has passed, and
     * an ad finished loading. Any failed check skips it.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            // Read at call time, so a time stored by an earlier dismissal or click is the one
            // compared.
            nextAdInterstitialAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            // A strict isAfter: at exactly the stored time the ad is not shown yet.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdInterstitialAdTime))) {
                // Null until onAdLoaded runs, and also after a failed load.
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After a click, the time stored by onAdClicked is kept. Without this
                            // return, the dismissal would overwrite it with the value 22.
                            if (isInterstitialAdClicked) {
                                return;
                            }
                            // Called when fullscreen content is dismissed.
                            NewDataModel.saveNextInterstitialAdTime(22);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Set before the time is saved, so the dismiss callback that follows
                            // the click sees it.
                            isInterstitialAdClicked = true;
                            // If someone clicked the ad then next ad won't show for next 2 hours
                            NewDataModel.saveNextInterstitialAdTime(120);
                        }
                    });
                }
            }
        }
    }

    /**
     * Swaps a backwards selection into ascending order. For example, start 10 and end 4 becomes
     * setSelection(4, 10), so spans get a valid range.
     */
    private void orderSelection() {
        int start = et_addBookNoteText.getSelectionStart();
        int end = et_addBookNoteText.getSelectionEnd();
        if (start > end) {
            et_addBookNoteText.setSelection(end, start);
        }
    }

    /**
     * Enabled from construction and registered with the activity as lifecycle owner, so it handles
     * back for as long as the activity is started.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * Closes the Realm opened in onCreate. It is null only if onCreate failed before
     * getDefaultInstance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Restores a saved vertical offset after layout. scrollTo limits the offset to the content
     * height, so a stored value larger than the note now is stops at the bottom.
     */
    private void focusOnView(int mScrollPos) {
        // Posting queues the scroll behind the pending layout pass, when the ScrollView knows its
        // content height. An immediate scroll during onCreate would be limited to zero.
        scrollView_addBookNotePosition.post(new Runnable() {
            @Override
            public void run() {
                scrollView_addBookNotePosition.scrollTo(0, mScrollPos);
            }
        });
    }

    /**
     * Static, so it works for any activity passed in.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Only hides when the input method is active and some view has focus, because the focused
        // view's window token is needed for the call.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0
            );
        }
    }
}
