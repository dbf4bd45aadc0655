/*
 * Callback interface with two methods: one takes no arguments and the other receives a file Uri.
 */
package app.ralridor.F.Interface;

import android.net.Uri;

public interface TaskAdapterListener {
    public abstract void selectFileAdapter();

    public abstract void actionView(Uri file);
}
