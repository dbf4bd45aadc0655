/*
 * Checks that starting the application registers a notification channel. Robolectric builds the
 * manifest's application class, here App, and App's start-up is expected to register channel
 * "Taskset ID", named "Taskset", at default importance.
 */
package app.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ralridor.A.App;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startCreatesTheNotificationChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // Confirms that App itself was created, so the channel looked up below comes from App's
        // start-up code.
        assertEquals(App.class, app.getClass());
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("Taskset ID");
        assertNotNull(channel);
        assertEquals("Taskset", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
    }
}
