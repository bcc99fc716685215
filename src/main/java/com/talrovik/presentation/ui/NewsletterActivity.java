/*
 * Shows one newsletter, passed as the "Newsletter" parcelable extra, through a NewsletterPresenter
 * and a NewsletterFragment. onCreate creates the presenter with that newsletter and restores it
 * from the "mNewsletterPresenter" bundle if it can; otherwise it loads the newsletter. For an
 * attachment, onOpenAttachmentRequested asks for storage permission under REQUEST_STORAGE and lets
 * the presenter download once the check passes. A granted result in onRequestPermissionsResult
 * goes through the same method again, and openAttachment builds the file URL and hands it to a
 * viewer app.
 */
package com.talrovik.presentation.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.IntentCompat;

import com.talrovik.R;
import com.talrovik.presentation.ui.newsletters.NewsletterFragment;

import java.util.Date;

import unnamed.BaseActivity;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.DateFormatter;
import unnamed.Newsletter;
import unnamed.NewsletterPresenter;
import unnamed.PermissionUtils;

public final class NewsletterActivity extends BaseActivity implements NewsletterPresenter.NewsletterView, NewsletterFragment.NewsletterListener {
    public static final NewsletterActivity.NewsletterIntentFactory INTENT_FACTORY = new NewsletterActivity.NewsletterIntentFactory();
    /** The request code of the storage permission the attachment asks for. */
    public static final int REQUEST_STORAGE = 9904;
    /**
     * Looked up by id in onCreate and possibly null, so showNewsletter checks it first.
     */
    public NewsletterFragment newsletterFragment;
    public NewsletterPresenter presenter;

    @Override
    public void openAttachment(int attachmentId, String attachmentMimeType, String attachmentToken) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL is built from the attachment id as a string plus its token.
        Uri uri = Uri.parse(DaycareApi.ImageUrlBuilder.buildUrl(String.valueOf(attachmentId), attachmentToken));
        // An empty MIME type sets only the data URI and leaves the type unset.
        if (attachmentMimeType.length() > 0) {
            intent.setDataAndType(uri, attachmentMimeType);
        } else {
            intent.setData(uri);
        }

        // Sets FLAG_ACTIVITY_NEW_TASK on the viewer intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no app handles the typed intent, it retries with setData alone, which drops the
        // explicit type. When no app handles that either, nothing opens.
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // retry without the explicit MIME type
            try {
                this.startActivity(intent.setData(uri));
            } catch (ActivityNotFoundException ignored) {
            }
        }

    }

    @Override
    public void showNewsletter(String title, Date date, String content, String fileExt) {
        NewsletterFragment fragment = newsletterFragment;
        if (fragment != null) {
            // The date is formatted by DateFormatter before it reaches the fragment.
            fragment.setContent(title, DateFormatter.format(date), content, fileExt);
        }

    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        boolean present = false;
        NewsletterPresenter newsletterPresenter = presenter;
        boolean restored;
        if (newsletterPresenter != null) {
            // With no saved state, restoreState gets null, and its result decides whether
            // restoring counts as done.
            restored = newsletterPresenter.restoreState(savedInstanceState != null ? savedInstanceState.getBundle("mNewsletterPresenter") : null);
        } else {
            restored = false;
        }

        if (restored) {
            // A successful restore already has content, so the progress view is hidden and
            // onCreate skips loading.
            this.hideLoading();
            present = true;
        }

        return present;
    }

    @Override
    public void onOpenAttachmentRequested() {
        // The download starts only when requestStoragePermission returns true for the attachment
        // rationale text.
        if (presenter != null && PermissionUtils.requestStoragePermission(this, getString(R.string.permission_rationale_write_external_SD_attachments), REQUEST_STORAGE)) {
            NewsletterPresenter newsletterPresenter = presenter;
            newsletterPresenter.downloadAttachment();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter);
        setupToolbarById(R.id.act_newsletter_toolbar);
        View progressView = this.findViewById(R.id.act_newsletter_progressbar);
        setProgressView(progressView);
        newsletterFragment = (NewsletterFragment)getSupportFragmentManager().findFragmentById(R.id.act_newsletter_newsletterfragment);
        DaycareService service = DaycareService.getInstance(this);
        Intent intent = this.getIntent();
        // IntentCompat returns null if the intent has no "Newsletter" extra, and the presenter is
        // given that null.
        presenter = new NewsletterPresenter(this, service, IntentCompat.getParcelableExtra(intent, "Newsletter", Newsletter.class));
        // Fetches through the presenter only when restoring did not succeed.
        if (!this.loadInstanceState(savedInstanceState)) {
            NewsletterPresenter newsletterPresenter = presenter;
            if (newsletterPresenter != null) {
                newsletterPresenter.loadNewsletter();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant for REQUEST_STORAGE, the attachment request runs again through the same
        // permission check and download path.
        if (PermissionUtils.isGranted(requestCode, grantResults, REQUEST_STORAGE)) {
            this.onOpenAttachmentRequested();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NewsletterPresenter newsletterPresenter = presenter;
        // A null bundle is stored when there is no presenter.
        outState.putBundle("mNewsletterPresenter", newsletterPresenter != null ? newsletterPresenter.saveState() : null);
    }

    public static Intent createIntent(Context context, Newsletter newsletter) {
        return INTENT_FACTORY.create(context, newsletter);
    }

    public static final class NewsletterIntentFactory {
        public NewsletterIntentFactory() {
        }

        public final Intent create(Context context, Newsletter newsletterModel) {
            // The "Newsletter" key matches the extra read in onCreate.
            Intent intent = (new Intent(context, NewsletterActivity.class)).putExtra("Newsletter", newsletterModel);
            return intent;
        }
    }
}
