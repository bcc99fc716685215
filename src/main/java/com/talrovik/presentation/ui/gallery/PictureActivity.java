/*
 * Full-screen, horizontally snapping gallery of one child's pictures, with the title in the app
 * bar and the description in an overlay. Data, child id, selected position and scroll state come
 * from the saved Bundle or the intent extras through loadInstanceState; when no pictures arrive
 * that way, they are fetched from DaycareService. Scrolling, selectPicture and server events
 * update selectedPosition, which is mirrored into resultIntent as the activity result. Save and
 * share first ask for storage permission and resume from onRequestPermissionsResult with codes 10
 * and 11. They then use either the bitmap on screen or a Picasso download, and either write it to
 * MediaStore or cache it and send it through a FileProvider URI.
 */
package com.talrovik.presentation.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.transition.Fade;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.quadatec.adamlib.recyclerviewext.layoutmanager.snappy.SnappySingleNavLinearLayoutManager;
import ca.quadatec.adamlib.recyclerviewext.widget.SnappyRecyclerView;

import com.talrovik.R;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

import unnamed.ApiResult;
import unnamed.Repository;
import unnamed.BaseActivity;
import unnamed.CacheBitmapTask;
import unnamed.Child;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.DefaultErrorListener;
import unnamed.GalleryData;
import unnamed.GalleryView;
import unnamed.ImageLoaderProvider;
import unnamed.LoadCallback;
import unnamed.PermissionUtils;
import unnamed.PictureItem;
import unnamed.PictureLoadListener;
import unnamed.ServerEvent;
import unnamed.AppContainer;

public class PictureActivity extends BaseActivity implements GalleryView {

    public PictureAdapter adapter;
    public SnappyRecyclerView recyclerView;
    public TextView descriptionView;
    /**
     * -1 means no child, and loadPicturesForChild does nothing while it holds that value.
     */
    public int childId = -1;

    /**
     * Kept so that a new load cancels an active older one and onDestroy cancels whatever is still
     * running.
     */
    public Repository.Cancelable pendingRequest = null;

    public GalleryData pictureSet;
    /**
     * Adapter index of the picture on screen, also reported to the caller under
     * "LatestSelectedPosition".
     */
    public int selectedPosition = 0;

    public Animation overlayAnimation;

    /**
     * This same object is passed to setResult in onCreate, and later putExtra calls update the
     * position it carries.
     */
    public final Intent resultIntent = new Intent();

    public AppBarLayout appBarLayout;
    /** The save's or share's download: Picasso holds a Target only weakly. */
    public Target photoTarget;


    /**
     * Loads pictures only when the event's child id is among the fetched children, requesting up
     * to 10000 starting at 0 and then selecting itemId; otherwise it clears childId and shows an
     * error.
     */
    private void loadChildPictures(int newChildId, final ServerEvent event, final int itemId, List<Child> children) {
        for (final Child child : children) {
            if (newChildId == child.getId()) {
                this.childId = newChildId;
                loadPictures(event.getChildId(), 0, 10000, itemId);
                return;
            }
        }

        this.childId = -1;
        showMessageRes(R.string.error_no_child_info);
    }

    /**
     * A negative selectId, as passed by loadPicturesForChild, means no picture is selected after
     * loading.
     */
    private void onPicturesLoaded(final int selectId, GalleryData pictures) {
        hideLoading();
        setPictureSet(pictures);
        if (selectId >= 0)
            selectPicture(selectId);
    }

    private void onPicturesError(ApiResult result, Object... args) {
        hideLoading();
        showMessageRes(result.getError().getMessageRes());
    }

    private void onItemClicked(View v, int position) {
        animateDescription();
    }

    private void onAppBarClicked(View v) {
        animateDescription();
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Runs on each scroll state change and acts only when the first fully visible item
            // differs from the stored position, for example after a swipe from index 2 to 3.
            if (selectedPosition != ((SnappySingleNavLinearLayoutManager) PictureActivity.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()) {
                selectedPosition = ((SnappySingleNavLinearLayoutManager) PictureActivity.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                // The finder returns -1 while no item is fully on screen; the value is still
                // stored, but the title, description and result are updated only for a real
                // position.
                if (selectedPosition >= 0) {
                    resultIntent.putExtra("LatestSelectedPosition", selectedPosition);

                    PictureItem picture = pictureSet.getPictures().get(selectedPosition);
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle(picture.getTitle());
                    descriptionView.setText(picture.getDescription());
                    animateDescription();
                }
            }
        }
    };

    /**
     * Static route to the private error handler for code that holds only a reference to the
     * activity.
     */
    public static void showLoadError(PictureActivity activity, ApiResult result, Object... args) {
        activity.onPicturesError(result, args);
    }

    @Override
    public void openDashboard(ServerEvent event) {
        // Only events whose type is "2" are handled here; the base handler still runs for every
        // event afterwards.
        if (event != null && event.getType().equals("2")) {
            final String itemIdText = event.getItemId();

            // parseInt throws NumberFormatException if the event's ids are not numeric.
            final int newChildId = Integer.parseInt(event.getChildId());
            final int itemId = Integer.parseInt(itemIdText);

            // When the event is for the child already shown, the picture is selected from the
            // loaded set; otherwise the children are fetched first to check the id.
            if (newChildId == childId) {
                selectPicture(itemId);
            } else {
                DaycareService.getInstance(this).fetchChildren(
                        children -> loadChildPictures(newChildId, event, itemId, (List<Child>) children),
                        DefaultErrorListener.create(this));
            }
        }

        super.openDashboard(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setReturnTransition(new Fade());
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);

        setContentView(R.layout.activity_picture);

        appBarLayout = (AppBarLayout) findViewById(R.id.act_picture_appbarlayout);
        recyclerView = (SnappyRecyclerView) findViewById(R.id.act_picture_recyclerview_fullscreen);
        descriptionView = (TextView) findViewById(R.id.act_picture_textview_description);

        setProgressView(findViewById(R.id.act_picture_progressbar));
        setupToolbarById(R.id.act_picture_toolbar);

        // Saved state wins. On a fresh start the intent extras go through loadInstanceState, which
        // reads the keys createIntent writes.
        if (!loadInstanceState(savedInstanceState)) {
            Bundle extras = getIntent().getExtras();

            if (!loadInstanceState(extras) && extras != null) {
                this.childId = extras.getInt("ChildId");

                if (childId == -1) {
                    finish();
                } else {
                    this.pictureSet = null;
                    selectedPosition = 0;

                    setupRecyclerView();
                    loadPicturesForChild();
                }
            }
        }

        // The animation is loaded after state is restored, so animateDescription sees any restored
        // description text; animateDescription needs this field to be set first.
        overlayAnimation = AnimationUtils.loadAnimation(PictureActivity.this, R.anim.hideoverlay);
        animateDescription();

        resultIntent.putExtra("LatestSelectedPosition", selectedPosition);
        setResult(Activity.RESULT_OK, resultIntent);


        if (getIntent() != null)
            handleIntent(getIntent());
    }

    /**
     * Shows the loader, cancels an active earlier request so only the latest response is applied,
     * and passes itemId through to onPicturesLoaded for selection.
     */
    public void loadPictures(final String childId, final int startItem, final int count, final int itemId) {
        showLoading();

        if (pendingRequest != null && pendingRequest.isActive())
            pendingRequest.cancel();

        pendingRequest = DaycareService.getInstance(this).fetchPictures(
                false, childId, startItem, count,
                galleryData -> onPicturesLoaded(itemId, (GalleryData) galleryData),
                new PictureLoadListener(this));
    }

    public final void loadPicturesForChild() {
        if (childId != -1)
            loadPictures(Integer.toString(childId), 0, 10000, -1);
    }

    @Override
    public boolean loadInstanceState(Bundle bundle) {
        if (bundle != null) {
            pictureSet = bundle.getParcelable("Data");
            selectedPosition = bundle.getInt("LatestSelectedPosition", 0);
            PictureItem selected = null;
            List<PictureItem> list = null;

            if (pictureSet != null) {
                list = pictureSet.getPictures();
                if (list != null && list.size() > selectedPosition && selectedPosition >= 0)
                    selected = list.get(selectedPosition);
                if (selected != null) {
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle(selected.getTitle());
                    descriptionView.setText(selected.getDescription());
                }
            }

            this.childId = bundle.getInt("ChildId");

            // This must come before restoring the layout manager's state, because it creates a new
            // layout manager.
            setupRecyclerView();

            if (bundle.containsKey("RecyclerView"))
                recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable("RecyclerView"));

            // With no data or an empty list, pictures are fetched from the server instead.
            if (pictureSet == null || list == null || list.isEmpty()) {
                loadPicturesForChild();
            }

            return true;
        }
        return false;
    }

    @Override
    public Picasso createImageLoader() {
        // Every gallery image request carries the set's token in the GALLERY_TOKEN header, so
        // pictureSet must be non-null here.
        return ImageLoaderProvider.with(this).header("GALLERY_TOKEN", pictureSet.getToken()).build();
    }

    public void savePhoto() {
        // Returns early when permission is not yet granted; onRequestPermissionsResult calls
        // savePhoto again for code 10.
        if (!PermissionUtils.requestStoragePermission(this,
                getString(R.string.permission_rationale_write_external_SD_pictures),
                10))
            return;

        final PictureItem picture = pictureSet.getPictures().get(selectedPosition);
        PictureAdapter.PictureViewHolder holder = (PictureAdapter.PictureViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        // When adapter.getChildId() equals 4 and the holder is showing a drawable, that bitmap is
        // saved directly; otherwise the image is downloaded from buildUrl(4, id) in RGB_565.
        if (adapter.getChildId() == 4 && holder.photoView != null && holder.photoView.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) (holder.photoView.getDrawable())).getBitmap();
            // insertImage returns null when the MediaStore write fails, which selects the failure
            // message.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, picture.getTitle(), picture.getDescription()) != null) {
                showSnackbar("Successfully saved photo!");
            } else {
                showSnackbar("Failed to save photo!");
            }
        } else {
            String url = DaycareApi.ImageUrlBuilder.buildUrl(4, Integer.toString(picture.getId()));
            createImageLoader().load(Uri.parse(url)).config(Bitmap.Config.RGB_565).into(photoTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable drawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, picture.getTitle(), picture.getDescription()) != null) {
                        showSnackbar("Successfully saved photo!");
                    } else {
                        showSnackbar("Failed to save photo!");
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                    showSnackbar("Failed to download photo!");
                    e.printStackTrace();
                }
            });
        }
    }

    public void selectPicture(int itemId) {
        // Linear search by picture id; when no id matches, nothing changes, and pictureSet must
        // already be loaded.
        for (int i = 0; i < pictureSet.getPictures().size(); i++) {
            if (itemId == pictureSet.getPictures().get(i).getId()) {
                recyclerView.scrollToPosition(i);
                selectedPosition = i;

                resultIntent.putExtra("LatestSelectedPosition", selectedPosition);

                PictureItem picture = pictureSet.getPictures().get(selectedPosition);
                if (getSupportActionBar() != null)
                    getSupportActionBar().setTitle(picture.getTitle());
                descriptionView.setText(picture.getDescription());
                animateDescription();
                break;
            }
        }
    }

    public void setPictureSet(GalleryData pictureSet) {
        if (adapter != null) {
            // The removal is reported before the field is replaced, so the old size is used. For
            // example, 3 old and 5 new pictures give removed(0,3) then inserted(0,5); a missing
            // list on either side falls back to a full refresh.
            if (this.pictureSet != null && this.pictureSet.getPictures() != null)
                adapter.notifyItemRangeRemoved(0, this.pictureSet.getPictures().size());
            else
                adapter.notifyDataSetChanged();
        }

        this.pictureSet = pictureSet;

        if (adapter != null) {
            if (this.pictureSet != null && this.pictureSet.getPictures() != null)
                adapter.notifyItemRangeInserted(0, this.pictureSet.getPictures().size());
            else
                adapter.notifyDataSetChanged();
        }
    }

    public final void setupRecyclerView() {
        // Each call builds a new adapter with AppContainer's current child id and a new horizontal
        // snapping layout manager, then scrolls to selectedPosition.
        adapter = new PictureAdapter(this, AppContainer.get(this).getCurrentChildId());
        recyclerView.setLayoutManager(new SnappySingleNavLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(selectedPosition);
        recyclerView.addOnScrollListener(scrollListener);

        adapter.setOnItemClickListener((v, position) -> onItemClicked(v, position));
        appBarLayout.setOnClickListener(v -> onAppBarClicked(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_picture, menu);
        return true;
    }

    @Override
    public List<PictureItem> getPictures() {
        // Returns null until a picture set has been loaded.
        return pictureSet != null ? pictureSet.getPictures() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-flight picture fetch when the activity is destroyed.
        if (pendingRequest != null && pendingRequest.isActive())
            pendingRequest.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                savePhoto();
                break;
            case R.id.action_share:
                sharePhoto();
                break;
        }
        // Every menu item is reported as handled, including ones not listed in the switch.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Codes 10 and 11 match those passed by savePhoto and sharePhoto, so a grant repeats the
        // action that asked for it.
        if (PermissionUtils.isGranted(requestCode, grantResults, 10)) {
            savePhoto();
        } else if (PermissionUtils.isGranted(requestCode, grantResults, 11)) {
            sharePhoto();
        }
    }

    /**
     * CacheBitmapTask writes the bitmap under the cache directory and returns the File. That file
     * becomes a content URI through the app's FileProvider authority and is sent with ACTION_SEND,
     * a read grant, the description as text, and a chooser.
     */
    public final void cacheAndShare(Bitmap bitmap, final String text) {
        CacheBitmapTask bitmapTask = new CacheBitmapTask(new LoadCallback() {
            @Override
            public void onFailure(ApiResult result, Object... args) {
                Log.d("PhotoActivity", "CacheBitmapTask onError!");
                PictureActivity.this.hideLoading();
                showSnackbar("Failed to share photo!");
            }

            @Override
            public void onResult(Object result) {
                shareFile((File) result);
            }

            public void shareFile(File file) {
                Log.d("PhotoActivity", "CacheBitmapTask onSuccess!");
                PictureActivity.this.hideLoading();
                Uri uri;

                if ((uri = FileProvider.getUriForFile(
                        PictureActivity.this,
                        "com.talrovik.fileprovider",
                        file)) != null) {
                    Log.d("PhotoActivity", "CacheBitmapTask onSuccess2!");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(intent, "Share..."));
                }

            }
        });

        // Arguments go in the order of cache directory, then bitmap.
        bitmapTask.execute(getCacheDir(), bitmap);
    }

    public void sharePhoto() {
        // Mirrors savePhoto with request code 11 and the same on-screen-or-download choice, but
        // ends in cacheAndShare instead of MediaStore.
        if (!PermissionUtils.requestStoragePermission(this,
                getString(R.string.permission_rationale_write_external_SD_pictures),
                11))
            return;

        final PictureItem picture = pictureSet.getPictures().get(selectedPosition);
        PictureAdapter.PictureViewHolder holder = (PictureAdapter.PictureViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (adapter.getChildId() == 4 && holder.photoView != null && holder.photoView.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) (holder.photoView.getDrawable())).getBitmap();
            cacheAndShare(bitmap, picture.getDescription());
        } else {
            Log.d("PhotoActivity", "Share!");
            String url = DaycareApi.ImageUrlBuilder.buildUrl(4, Integer.toString(picture.getId()));
            createImageLoader().load(Uri.parse(url)).config(Bitmap.Config.RGB_565).into(photoTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable drawable) {
                    Log.d("PhotoActivity", "Share onPrepareLoad!");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d("PhotoActivity", "Share onBitmapLoaded!");
                    cacheAndShare(bitmap, picture.getDescription());
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                    showSnackbar("Failed to send photo!");
                    e.printStackTrace();
                }
            });
        }
    }

    public final void animateDescription() {
        // Cancel and reset restart the fade from its beginning on every call, even while it is
        // still running.
        overlayAnimation.cancel();
        overlayAnimation.reset();

        appBarLayout.startAnimation(overlayAnimation);

        // An empty description is hidden with alpha 0 instead of being animated; the app bar
        // animates either way.
        if (descriptionView.getText().length() > 0) {
            descriptionView.setAlpha(1.0f);
            descriptionView.startAnimation(overlayAnimation);
        } else
            descriptionView.setAlpha(0.0f);
    }


    @Override
    public void onSaveInstanceState(Bundle save) {
        super.onSaveInstanceState(save);
        // These keys must match the ones read in loadInstanceState.
        save.putParcelable("Data", pictureSet);
        save.putInt("ChildId", childId);
        save.putInt("LatestSelectedPosition", selectedPosition);
        // The layout manager's state is what loadInstanceState feeds back to restore the scroll
        // offset.
        save.putParcelable("RecyclerView", recyclerView.getLayoutManager().onSaveInstanceState());
    }

    /**
     * Uses the same keys as the saved state, so loadInstanceState reads both the same way.
     */
    public static Intent createIntent(Context context, GalleryData childWithData, int selectedChildId, int selectedPosition) {
        // Because loadInstanceState reads these extras like saved state, a GalleryData with
        // pictures is shown without a network fetch.
        return new Intent(context, PictureActivity.class)
                .putExtra("Data", childWithData)
                .putExtra("ChildId", selectedChildId)
                .putExtra("LatestSelectedPosition", selectedPosition);
    }
}
