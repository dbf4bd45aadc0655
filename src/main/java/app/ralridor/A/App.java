/*
 * Runs once when the process starts, before any activity or receiver is created. It makes a named
 * Realm file the default configuration, which both receivers rely on, and it registers the channel
 * that reminder notifications are posted to.
 */
package app.ralridor.A;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import app.ralridor.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application {
    public static final String CHANNEL_ID = "Taskset ID";
    public static final String CHANNEL_NAME = "Taskset";

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(getApplicationContext());
        // Main-thread queries and writes are allowed because the receivers read Realm inside
        // onReceive. A schema change deletes the whole file instead of migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder().name("Taskset_DB.realm").allowQueriesOnUiThread(true).allowWritesOnUiThread(true).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        // The ID must equal the one that AlertReceiver posts to.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(getString(R.string.app_name));
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLightColor(R.color.app_dialog_year_cancelButton_color);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Once a channel exists, the system keeps its importance, vibration and light settings, so
        // later edits here reach only devices without it.
        notificationManager.createNotificationChannel(channel);
    }
}
