package unnamed;

import android.content.Context;

import com.talrovik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The provinces and territories offered by the pickers (from res/values arrays), by code. Two
 * entries are not real provinces: "-" (none) and "OT" (other), which "-" is related to.
 */
public final class ProvinceRegistry {
    private static ProvinceRegistry instance;
    private final Map<String, Province> provinceMap = new LinkedHashMap<>();
    private final List<Province> provinces = new ArrayList<>();

    private ProvinceRegistry(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.province_codes);
        String[] names = context.getResources().getStringArray(R.array.province_names);
        String[] countries = context.getResources().getStringArray(R.array.province_countries);
        for (int i = 0; i < codes.length; i++) {
            Province province = new Province(codes[i], names[i], countries[i]);
            provinceMap.put(codes[i], province);
            if (!countries[i].isEmpty()) {
                provinces.add(province);
            }
        }
        Province none = provinceMap.get("-");
        if (none != null) {
            none.related = provinceMap.get("OT");
        }
    }

    public static synchronized ProvinceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /** The real provinces, in list order. */
    public List<Province> getProvinces() {
        return Collections.unmodifiableList(provinces);
    }

    /** Every entry by code, "-" and "OT" included. */
    public Map<String, Province> getProvinceMap() {
        return Collections.unmodifiableMap(provinceMap);
    }

    public Province findByCode(String code) {
        return code == null ? null : provinceMap.get(code.trim().toUpperCase());
    }

    /** By name or code, ignoring case; null when none matches. */
    public Province findByName(String name) {
        if (name == null) {
            return null;
        }
        String wanted = name.trim();
        for (Province province : provinceMap.values()) {
            if (province.getName().equalsIgnoreCase(wanted) || province.getCode().equalsIgnoreCase(wanted)) {
                return province;
            }
        }
        return null;
    }
}
