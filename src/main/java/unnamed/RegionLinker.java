package unnamed;

import ca.quadatec.adamlib.regionpicker.widget.view.CountryView;
import ca.quadatec.adamlib.regionpicker.widget.view.ProvinceView;

/**
 * Keeps a country and a province field in step: a province sets its country, and a country the
 * province does not belong to sets the province to "-" (none).
 */
public final class RegionLinker {
    private RegionLinker() {
    }

    public static void link(CountryView countryView, ProvinceView provinceView) {
        provinceView.addOnOptionSelectedListener((view, option) -> {
            if (option instanceof Province && !((Province) option).getCountry().isEmpty()) {
                Country country = CountryRegistry.getInstance().findByName(((Province) option).getCountry());
                if (country != null && country != countryView.getLabeledModel()) {
                    countryView.selectOption(country);
                }
            }
        });
        countryView.addOnOptionSelectedListener((view, option) -> {
            Province province = provinceView.getLabeledModel();
            if (option instanceof Country && province != null && !province.getCountry().isEmpty()
                    && !province.getCountry().equalsIgnoreCase(((Country) option).getName())) {
                provinceView.selectOption(ProvinceRegistry.getInstance(provinceView.getContext()).findByCode("-"));
            }
        });
    }
}
