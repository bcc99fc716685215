/*
 * Shows the daycare's contact details, fetched at most once through DaycareService's repository.
 * onLazyInit starts the fetch unless details are already held. Its success callback ends the
 * progress and passes the reply to showDaycareInfo, and its failure callback shows the error.
 * showDaycareInfo stores the info even before the views exist, and onCreateView shows the stored
 * info once the views are built. onDestroy cancels a request that is still running.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrovik.R;

/**
 * The More tab's daycare contact page: the daycare's name, address, phone, e-mail and web site
 * (the last three are links).
 */
public class DaycareContactFragment extends VisibilityFragment {
    public DaycareInfo daycareInfo;
    public Repository.Cancelable request;
    public TextView nameView;
    public TextView addressView;
    public TextView phoneView;
    public TextView emailView;
    public TextView websiteView;

    public static DaycareContactFragment newInstance() {
        return new DaycareContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_daycare_contact, container, false);
        View progressBar = root.findViewById(R.id.frg_contact_progressbar);
        // The listener passed here sets the progress bar to visible when its flag is true and to
        // gone when it is false.
        setListeners(visible -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE));
        nameView = root.findViewById(R.id.frg_contact_textview_name);
        addressView = root.findViewById(R.id.frg_contact_textview_address);
        phoneView = root.findViewById(R.id.frg_contact_textview_phone);
        emailView = root.findViewById(R.id.frg_contact_textview_email);
        websiteView = root.findViewById(R.id.frg_contact_textview_website);
        // Info that arrived before the views existed, or that was kept from an earlier view, is
        // shown now.
        if (daycareInfo != null) showDaycareInfo(daycareInfo);
        return root;
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        // Details that are already loaded are not fetched again.
        if (daycareInfo != null) return;
        showProgress();
        Repository repository = DaycareService.getInstance(getHostActivity());
        request = repository.fetchDaycareContactInfo(info -> {
            hideProgress();
            showDaycareInfo(info);
        }, (result, extras) -> {
            hideProgress();
            CallbackHelper.showError(this, result);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request that is still active is cancelled.
        if (request != null && request.isActive()) request.cancel();
    }

    public void showDaycareInfo(DaycareInfo info) {
        daycareInfo = info;
        // The info is stored before this check, so a reply that comes before onCreateView is shown
        // later. A null info is stored but nothing is shown.
        if (nameView == null || info == null) return;
        nameView.setText(info.getName());
        // City "Ottawa", province "ON" and postal code "K1A" give "Ottawa, ON K1A". With the city
        // empty this gives "ON K1A", and with all three empty it gives "", which the next join
        // skips.
        String cityLine = join(" ", join(", ", info.getCity(), info.getProvince()), info.getPostalCode());
        addressView.setText(join("\n", info.getAddress(), cityLine, info.getCountry()));
        phoneView.setText(info.getPhone());
        emailView.setText(info.getEmail());
        websiteView.setText(info.getWebsite());
    }

    /** The non-empty parts joined by the separator. */
    public static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            // TextUtils.isEmpty also treats null as empty, so missing parts never leave a leading
            // or doubled separator.
            if (TextUtils.isEmpty(part)) continue;
            if (joined.length() > 0) joined.append(separator);
            joined.append(part);
        }
        return joined.toString();
    }
}
