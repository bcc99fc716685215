/*
 * Checks how UserProfile is built from JSON, how update merges a partial server reply into it, and
 * the form maps that toMap and toMapWithPassword produce. update is expected to change the given
 * profile in place and return it, keeping fields the reply omits and ignoring an empty Name. The
 * form always holds a Password key and gives the subscription flags as one number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;

/** The profile rules the edit-profile and change-password jobs rest on: merging a server reply, and the form sent back. */
public class UserProfileTest {
    private static UserProfile parse(String json) throws Exception {
        return new UserProfile(new JSONObject(json));
    }

    @Test
    public void partialReplyChangesOnlyTheFieldsItNames() throws Exception {
        // org.json's lenient parser accepts the unquoted keys and single-quoted strings used here.
        UserProfile user = parse("{UserId:7,FirstName:'Ann',LastName:'Lee',City:'Laval',EmailSubscriptions:5,EmailVerified:1}");
        assertEquals("Ann Lee", user.getName());
        UserProfile merged = UserProfile.update(user, new JSONObject("{City:'Quebec',Name:'',ProfilePicture:1}"));
        assertTrue(merged == user);
        assertEquals("Quebec", merged.getCity());
        assertEquals("Ann", merged.getFirstName());
        assertEquals("Ann Lee", merged.getName());
        assertTrue(merged.isProfilePicture());
        assertTrue(merged.isEmailVerified());
        // The reply has no EmailSubscriptions or EmailVerified, so the parsed values 5 and true
        // survive the merge.
        assertEquals(5, merged.getEmailSubscriptions().getFlags());
    }

    @Test
    public void formAlwaysCarriesThePasswordKeyAndTheSubscriptionBits() throws Exception {
        UserProfile user = parse("{UserId:7,FirstName:'Ann',EmailSubscriptions:0}");
        user.setEmailSubscriptions(new ParcelableFlags(true, false, true, true));
        HashMap<?, ?> form = user.toMap();
        assertEquals("", form.get("Password"));
        assertEquals("7", form.get("UserId"));
        // The flags true, false, true, true give 13 = 1 + 4 + 8, so the first argument is bit 0
        // and the fourth is bit 3.
        assertEquals("13", form.get("EmailSubscriptions"));
        assertEquals("N3w", user.toMapWithPassword("N3w").get("Password"));
        assertFalse(form.containsKey("Email"));
    }
}
