/*
 * A Realm-stored record that holds app-wide settings and saved state: ad timing, purchase and
 * rating check times, the ad-removal flag, the chosen theme and last list or scroll positions.
 * Callers find the settings record by querying _newData_ID equal to 0, read its fields through the
 * getters, and change them only inside a Realm write transaction. The time fields hold
 * LocalDateTime values converted with String.valueOf, and readers turn them back with
 * LocalDateTime.parse, so any value written must keep that ISO local date-time form.
 * saveNextInterstitialAdTime is the one helper that writes such a time itself, with its own Realm
 * instance.
 */
package app.ralridor.C.Model;

import java.time.LocalDateTime;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject lets Realm persist instances, and an object fetched with a query is
 * managed and changes live with the database.
 */
public class NewDataModel extends RealmObject {
    /**
     * Only one record can hold a given ID, and callers look up the settings record by ID 0.
     */
    @PrimaryKey
    private int _newData_ID;
    /**
     * Parsed with LocalDateTime.parse before ads are shown, so it must hold a value like the one
     * saveNextInterstitialAdTime writes.
     */
    private String _newData_nextInterstitialAdTime;
    private String _newData_nextBannerAdTime;
    private String _newData_nextTimeToCheckPurchase;
    private String _newData_nextTimeToShowRate;
    /**
     * When true, AddDayTaskActivity neither loads nor shows interstitial ads.
     */
    private boolean _newData_adRemoved;
    /**
     * AddDayTaskActivity, in light mode, styles its screen for the values 0, 1 and 2 and applies
     * no theme colours for any other value.
     */
    private int _newData_selectedTheme;

    private int _newData_mainScrollPosition;

    /**
     * The fields below store per-screen list positions so a screen can return to where the user
     * left it; they default to 0.
     */
    private int _newData_dayLastPosition;
    private int _newData_yearLastPosition;
    private int _newData_bookNoteLastPosition;
    private boolean _newData_bookNoteGridViewChecked;
    private int _newData_projectLastPosition;

    /**
     * Realm builds instances through this no-argument constructor, so it has to remain.
     */
    public NewDataModel() {
    }

    public int get_newData_ID() {
        return _newData_ID;
    }

    public void set_newData_ID(int _newData_ID) {
        this._newData_ID = _newData_ID;
    }

    public String get_newData_nextInterstitialAdTime() {
        return _newData_nextInterstitialAdTime;
    }

    public void set_newData_nextInterstitialAdTime(String _newData_nextInterstitialAdTime) {
        this._newData_nextInterstitialAdTime = _newData_nextInterstitialAdTime;
    }

    public String get_newData_nextBannerAdTime() {
        return _newData_nextBannerAdTime;
    }

    public void set_newData_nextBannerAdTime(String _newData_nextBannerAdTime) {
        this._newData_nextBannerAdTime = _newData_nextBannerAdTime;
    }

    public boolean is_newData_adRemoved() {
        return _newData_adRemoved;
    }

    public void set_newData_adRemoved(boolean _newData_adRemoved) {
        this._newData_adRemoved = _newData_adRemoved;
    }

    public String get_newData_nextTimeToCheckPurchase() {
        return _newData_nextTimeToCheckPurchase;
    }

    public void set_newData_nextTimeToCheckPurchase(String _newData_nextTimeToCheckPurchase) {
        this._newData_nextTimeToCheckPurchase = _newData_nextTimeToCheckPurchase;
    }

    public String get_newData_nextTimeToShowRate() {
        return _newData_nextTimeToShowRate;
    }

    public void set_newData_nextTimeToShowRate(String _newData_nextTimeToShowRate) {
        this._newData_nextTimeToShowRate = _newData_nextTimeToShowRate;
    }

    public int get_newData_selectedTheme() {
        return _newData_selectedTheme;
    }

    public void set_newData_selectedTheme(int _newData_selectedTheme) {
        this._newData_selectedTheme = _newData_selectedTheme;
    }

    public int get_newData_mainScrollPosition() {
        return _newData_mainScrollPosition;
    }

    public void set_newData_mainScrollPosition(int _newData_mainScrollPosition) {
        this._newData_mainScrollPosition = _newData_mainScrollPosition;
    }

    public int get_newData_dayLastPosition() {
        return _newData_dayLastPosition;
    }

    public void set_newData_dayLastPosition(int _newData_dayLastPosition) {
        this._newData_dayLastPosition = _newData_dayLastPosition;
    }

    public int get_newData_yearLastPosition() {
        return _newData_yearLastPosition;
    }

    public void set_newData_yearLastPosition(int _newData_yearLastPosition) {
        this._newData_yearLastPosition = _newData_yearLastPosition;
    }

    public int get_newData_bookNoteLastPosition() {
        return _newData_bookNoteLastPosition;
    }

    public void set_newData_bookNoteLastPosition(int _newData_bookNoteLastPosition) {
        this._newData_bookNoteLastPosition = _newData_bookNoteLastPosition;
    }

    public boolean is_newData_bookNoteGridViewChecked() {
        return _newData_bookNoteGridViewChecked;
    }

    public void set_newData_bookNoteGridViewChecked(boolean _newData_bookNoteGridViewChecked) {
        this._newData_bookNoteGridViewChecked = _newData_bookNoteGridViewChecked;
    }

    public int get_newData_projectLastPosition() {
        return _newData_projectLastPosition;
    }

    public void set_newData_projectLastPosition(int _newData_projectLastPosition) {
        this._newData_projectLastPosition = _newData_projectLastPosition;
    }

    /**
     * Moves the next interstitial time of the settings row (ID 0) to the given minutes from now.
     * The ad callbacks that call this can run after their activity closed its Realm instance, so
     * it opens its own.
     */
    public static void saveNextInterstitialAdTime(long minutes) {
        // try-with-resources closes this separate instance even if the transaction throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // If no record with ID 0 exists, findFirst returns null and nothing is written;
                // for example, with minutes 120 called at 10:00, the stored time becomes 12:00 of
                // the same day.
                NewDataModel model = r.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                if (model != null)
                    model.set_newData_nextInterstitialAdTime(String.valueOf(LocalDateTime.now().plusMinutes(minutes)));
            });
        }
    }
}
