/*
 * ArrayAdapter for the newsletter list. Each row gets the title, the formatted date and, when
 * there is one, the attachment's extension with a leading dot. findPosition looks up a row's
 * position by newsletter id. The click listener interface is declared here for hosts to implement;
 * the adapter itself never calls it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrovik.R;

/**
 * The newsletter list's rows: title, date and the attachment's file type when there is one.
 */
public class NewsletterAdapter extends ArrayAdapter<Newsletter> {

    public interface OnNewsletterClickListener {
        void onNewsletterClick(Newsletter newsletter, int position);
    }

    public NewsletterAdapter(Context context) {
        // Starts empty; items are added later through the ArrayAdapter add methods.
        super(context, R.layout.listrow_newsletter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.listrow_newsletter, parent, false);
        Newsletter newsletter = getItem(position);
        ((TextView) row.findViewById(R.id.listrow_newsletter_textview_title)).setText(newsletter.getTitle());
        ((TextView) row.findViewById(R.id.listrow_newsletter_textview_date)).setText(DateFormatter.format(newsletter.getDate()));
        TextView attachment = row.findViewById(R.id.listrow_newsletter_textview_attachment);
        String fileExtension = newsletter.getFileExtension();
        // Visibility and text are both set on every call so a recycled row never keeps the
        // previous newsletter's attachment. For example, extension "pdf" shows ".pdf", while an
        // empty extension hides the label.
        attachment.setVisibility(TextUtils.isEmpty(fileExtension) ? View.GONE : View.VISIBLE);
        attachment.setText(TextUtils.isEmpty(fileExtension) ? "" : "." + fileExtension);
        return row;
    }

    /** The position of the newsletter with this id, or -1. */
    public int findPosition(int newsletterId) {
        // Linear scan over the current items; if ids repeat, the first match wins.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == newsletterId) return i;
        }
        return -1;
    }
}
