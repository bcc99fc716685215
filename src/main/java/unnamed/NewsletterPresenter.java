/*
 * Presenter for a single newsletter screen. loadNewsletter fetches the content by id through the
 * repository, and showContent keeps the JSON and passes the title, date, HTML and file extension
 * to the view. downloadAttachment opens the attachment described by that JSON. If the attachment
 * is asked for before the content exists, a flag is set, a load starts, and the success callback
 * calls downloadAttachment again. saveState and restoreState carry the newsletter and the content
 * string across recreation. destroy cancels the request and drops the view, which every callback
 * checks before use.
 */
package unnamed;

import android.os.Bundle;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one newsletter's content (title, date, HTML and its attachment's details) and opens the
 * attachment on request.
 */
public class NewsletterPresenter implements Presenter {
    public NewsletterView view;
    public Repository repository;
    public Newsletter newsletter;
    public JSONObject content;
    public Repository.Cancelable request;
    /** The attachment was asked for before the content had loaded: open it once it has. */
    public boolean attachmentRequested;

    public NewsletterPresenter(NewsletterView view, Repository repository, Newsletter newsletter) {
        this.view = view;
        this.repository = repository;
        this.newsletter = newsletter;
    }

    public void loadNewsletter() {
        if (view == null || newsletter == null) return;
        // Only one fetch runs at a time: a still-active earlier request is canceled before the new
        // one starts.
        if (request != null && request.isActive()) request.cancel();
        view.showProgress();
        request = repository.fetchNewsletterContent(String.valueOf(newsletter.getId()), result -> {
            if (view == null) return;
            view.hideProgress();
            showContent(result);
            if (attachmentRequested) downloadAttachment();
        }, (result, extras) -> {
            if (view == null) return;
            view.hideProgress();
            CallbackHelper.showError(view, result);
        });
    }

    /** Hands the attachment's URL parts to the view; a newsletter without one opens nothing. */
    public void downloadAttachment() {
        if (content == null) {
            attachmentRequested = true;
            loadNewsletter();
            return;
        }
        // The flag is cleared before opening so that a later content load does not open the
        // attachment a second time.
        attachmentRequested = false;
        int attachmentId = content.optInt("AttachmentId", 0);
        if (attachmentId > 0 && view != null) {
            view.openAttachment(attachmentId, content.optString("AttachmentMimeType", ""), content.optString("AttachmentToken", ""));
        }
    }

    public void showContent(JSONObject json) {
        content = json;
        // content is stored even when no view is attached, so a later downloadAttachment or
        // saveState can still use it.
        if (view == null || json == null) return;
        // A Title in the content wins; otherwise the list entry's title is used, or an empty
        // string when there is no newsletter.
        String title = json.optString("Title", newsletter != null ? newsletter.getTitle() : "");
        Date date = Newsletter.parseDate(json.optString("Date", ""));
        view.showNewsletter(title, date, json.optString("Content", ""), json.optString("FileExtension", ""));
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("mNewsletter", newsletter);
        if (content != null) state.putString("mContent", content.toString());
        return state;
    }

    /** Shows the saved content again; false when none had loaded. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null || state.getString("mContent") == null) return false;
        if (state.getParcelable("mNewsletter") != null) newsletter = state.getParcelable("mNewsletter");
        try {
            showContent(new JSONObject(state.getString("mContent")));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void destroy() {
        if (request != null && request.isActive()) request.cancel();
        request = null;
        view = null;
    }

    public interface NewsletterView extends BaseView {
        void showNewsletter(String title, Date date, String content, String fileExt);

        void openAttachment(int attachmentId, String attachmentMimeType, String attachmentToken);
    }
}
