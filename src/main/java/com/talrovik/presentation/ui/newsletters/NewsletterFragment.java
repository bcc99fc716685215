/*
 * Displays one newsletter: a title, a date, an HTML body in a WebView, and an attachment button
 * that appears only when a file extension is given. Content comes in through setContent or from a
 * Bundle keyed "mTitle", "mDate", "mContent" and "mFileExt", taken either from saved state or from
 * the fragment arguments. The values are kept in fields and pushed into the views by updateViews,
 * which skips views that are not inflated yet, so content can be set before or after onCreateView.
 * The host context must implement NewsletterListener, which handles the attachment button.
 */
package com.talrovik.presentation.ui.newsletters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talrovik.R;

import unnamed.VisibilityFragment;
import unnamed.WebViewUtils;

public class NewsletterFragment extends VisibilityFragment {

    public String title;
    public TextView titleView;
    public String date;
    public String content;
    public String fileExt;
    public Button openAttachmentButton;
    public TextView dateView;
    public WebView contentView;
    public NewsletterListener listener;

    public interface NewsletterListener {
        void onOpenAttachmentRequested();
    }

    private void onOpenAttachmentClick(View view) {
        openAttachment();
    }

    /**
     * The null checks let this run before onCreateView. The stored fields are applied again once
     * restoreState runs inside onCreateView.
     */
    public final void updateViews() {
        if (contentView != null)
            contentView.loadDataWithBaseURL("https://www.parentportal.example", content, "text/html", "UTF-8", null);
        if (titleView != null)
            titleView.setText(title);
        if (dateView != null)
            dateView.setText(date);
        // A null extension is turned into an empty string, so the equals call below cannot fail
        // and the label never shows "null".
        if (fileExt == null)
            fileExt = "";
        if (openAttachmentButton != null) {
            // An empty extension hides the button. For "pdf" the label is the string resource
            // followed by " (.pdf) ".
            openAttachmentButton.setVisibility(fileExt.equals("") ? View.GONE : View.VISIBLE);
            openAttachmentButton.setText(getString(R.string.frg_newsletter_open_attachment) + " (." + fileExt + ") ");
        }
    }

    /**
     * Succeeds only when all four keys are present. A null bundle or any missing key returns false
     * and leaves the fields unchanged.
     */
    public final boolean restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null &&
                savedInstanceState.containsKey("mTitle") &&
                savedInstanceState.containsKey("mDate") &&
                savedInstanceState.containsKey("mContent") &&
                savedInstanceState.containsKey("mFileExt")) {
            setContent(
                    savedInstanceState.getString("mTitle"),
                    savedInstanceState.getString("mDate"),
                    savedInstanceState.getString("mContent"),
                    savedInstanceState.getString("mFileExt"));
            return true;
        }

        return false;
    }

    public void openAttachment() {
        if (listener != null) {
            listener.onOpenAttachmentRequested();
        }
    }

    public void setContent(String title, String date, String body, String fileExt) {
        this.title = title;
        this.date = date;
        this.content = body;
        this.fileExt = fileExt;

        updateViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting at attach time makes a host without the interface fail immediately, not at the
        // first attachment click.
        if (context instanceof NewsletterListener) {
            this.listener = (NewsletterListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_newsletter, container, false);

        openAttachmentButton = (Button) rootView.findViewById(R.id.frg_newsletter_button_open_attachment);
        titleView = (TextView) rootView.findViewById(R.id.frg_newsletter_textview_title);
        dateView = (TextView) rootView.findViewById(R.id.frg_newsletter_textview_date);
        contentView = (WebView) rootView.findViewById(R.id.frg_newsletter_webview);
        openAttachmentButton.setOnClickListener(view -> onOpenAttachmentClick(view));
        WebViewUtils.configure(contentView);

        // Saved state is tried before the arguments, so content changed through setContent after
        // creation survives recreation instead of reverting to the original arguments.
        if (!restoreState(savedInstanceState)) {
            restoreState(getArguments());
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach means a later attachment click does nothing rather than
        // calling a host that is no longer attached.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTitle", title);
        outState.putString("mDate", date);
        outState.putString("mContent", content);
        outState.putString("mFileExt", fileExt);
    }
}
