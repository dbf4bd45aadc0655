/*
 * Serves the help pages of a ViewPager, one page per image in screenShot_images, so the page count
 * is that array's length. For each page it inflates a slide layout, shows the image for that
 * position and adds the page to the container. The inflated page view is also the key object,
 * which the pager passes back to isViewFromObject and destroyItem.
 */
package app.ralridor.C.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.ralridor.R;

public class TextEditorHelpAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * Array order is page order, so position 0 shows the first image.
     */
    public int [] screenShot_images = {
                    R.mipmap.chapter_note1,
                    R.mipmap.chapter_note2,
                    R.mipmap.chapter_note3,
                    R.mipmap.chapter_note4,
                    };

    public TextEditorHelpAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works only because instantiateItem returns the page view itself as the key object.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.c_slidelayout_text_editor_help, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_textEditorHelpSlideScreen);
        imageView.setImageResource(screenShot_images[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of the slide layout to be a LinearLayout, or it throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return screenShot_images.length;
    }
}
