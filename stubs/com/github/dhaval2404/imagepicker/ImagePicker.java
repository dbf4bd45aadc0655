/*
 * Replacement for the ImagePicker library, which no registry here serves (README, stubs/): the
 * members the app calls, written from its callers. The system camera or document picker does the
 * picking; the image, cropped square, comes back to the caller's onActivityResult as RESULT_OK
 * with a file Uri in getData().
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    static final String EXTRA_CAMERA = "extra.camera";
    static final String EXTRA_CROP_SQUARE = "extra.crop_square";

    private final Activity activity;
    private boolean camera;
    private boolean cropSquare;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker cropSquare() {
        cropSquare = true;
        return this;
    }

    public ImagePicker cameraOnly() {
        camera = true;
        return this;
    }

    public ImagePicker galleryOnly() {
        camera = false;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_CROP_SQUARE, cropSquare);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
