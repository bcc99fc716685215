/*
 * Holds an optional API key as Google Play services API options. Instances come from a builder
 * whose key starts unset, and toBundle exports the key as a Bundle. Equality and hashing both look
 * only at the key.
 */
package unnamed;

import android.os.Bundle;

public class ApiKeyOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {
    public final String apiKey;
    /**
     * Built from a builder whose key was never set, so its key is null and toBundle returns an
     * empty bundle.
     */
    public static final ApiKeyOptions defaultOptions = builder().build();

    public ApiKeyOptions(String apiKey, OptionsMarker unused) {
        this.apiKey = apiKey;
    }

    public static Builder builder() {
        return new Builder((BuilderMarker)null);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String key = this.apiKey;
        // A null key adds no "api" entry at all rather than storing a null string under it.
        if (key != null) {
            bundle.putString("api", key);
        }

        return bundle;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ApiKeyOptions)) {
            return false;
        } else {
            ApiKeyOptions options = (ApiKeyOptions)other;
            return ObjectUtils.equal(this.apiKey, options.apiKey);
        }
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(this.apiKey);
    }

    public static class Builder {
        public String apiKey;

        public ApiKeyOptions build() {
            return new ApiKeyOptions(this.apiKey, (OptionsMarker)null);
        }

        public Builder(BuilderMarker unused) {
        }
    }
}
