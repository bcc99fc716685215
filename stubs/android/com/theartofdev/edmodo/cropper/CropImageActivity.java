// Stand-in for Android-Image-Cropper's CropImageActivity: shows the picture and, on "Crop", cuts
// the largest centred rectangle of the requested aspect ratio (or keeps the whole picture) into a
// JPEG in the cache folder, returned as a CropImageView.CropResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's screen, there is no movable crop window. "Crop" always cuts the largest
 * centred rectangle of the fixed aspect ratio; for example, 1:1 on a decoded 1500x1000 picture
 * gives 1000x1000, starting 250 pixels from the left. Without a fixed ratio, the whole picture is
 * kept. Decoding halves the size until the longer side is at most 2048, so a 5000-pixel side is
 * read at 1250.
 */
public class CropImageActivity extends AppCompatActivity {
    private static final int MENU_CROP = 1;
    private static final int MAX_SIZE = 2048;

    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        try {
            bitmap = load((Uri) getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new CropImageView.CropResult(null, e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CROP, Menu.NONE, "Crop").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CROP && bitmap != null) {
            crop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Crops, saves and returns the picture. */
    public void crop() {
        try {
            Bitmap cropped = cropToAspectRatio(bitmap);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(RESULT_OK, new CropImageView.CropResult(Uri.fromFile(file), null));
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new CropImageView.CropResult(null, e));
        }
    }

    private Bitmap cropToAspectRatio(Bitmap source) {
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        if (!getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false) || aspectX <= 0 || aspectY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private Bitmap load(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No picture to crop");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IOException("Not a picture: " + uri);
            }
            return decoded;
        }
    }

    private void finishWith(int resultCode, CropImageView.CropResult result) {
        setResult(resultCode, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        finish();
    }
}
