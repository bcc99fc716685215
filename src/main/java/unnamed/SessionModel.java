/*
 * Holds the signed-in user, built from the reply's "UserInfo" and "UserName" fields. It also
 * stores what later calls return: children, a child's record, daycare details, newsletters,
 * galleries by album id and the video list. Each of these stays null until its setter runs, except
 * the galleries map, which starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session: built from a session or login reply ("UserInfo", "UserName"), it also
 * keeps what the session's calls have loaded.
 */
public class SessionModel {
    private UserProfile user;
    private final String userName;
    private List children;
    private ChildRecord childInfo;
    private DaycareInfo daycareInfo;
    private List newsletters;
    /**
     * Final but mutable: callers add and replace albums in this map directly.
     */
    private final Map<String, GalleryData> galleries = new HashMap<>();
    public VideoList videoList;

    public SessionModel(JSONObject json) throws JSONException {
        JSONObject userInfo = json.optJSONObject("UserInfo");
        // A reply without "UserInfo" leaves the user null until setUser.
        user = userInfo != null ? new UserProfile(userInfo) : null;
        // A missing "UserName" falls back to the user's email, or to "" when there is no user.
        userName = json.optString("UserName", user != null ? user.email : "");
    }

    public UserProfile getUser() {
        return user;
    }

    public UserProfile getUserProfile() {
        return user;
    }

    /**
     * Returns its argument so a callback can store and pass on the profile in one expression.
     */
    public UserProfile setUser(UserProfile user) {
        this.user = user;
        return user;
    }

    public String getUserName() {
        return userName;
    }

    /** null until loaded. */
    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public ChildRecord setChildInfo(ChildRecord childInfo) {
        this.childInfo = childInfo;
        return childInfo;
    }

    public DaycareInfo getDaycareInfo() {
        return daycareInfo;
    }

    public void setDaycareInfo(DaycareInfo daycareInfo) {
        this.daycareInfo = daycareInfo;
    }

    public List getNewsletters() {
        return newsletters;
    }

    public void setNewsletters(List newsletters) {
        this.newsletters = newsletters;
    }

    /** The pictures loaded so far, by album (child) id. */
    public Map<String, GalleryData> getGalleries() {
        return galleries;
    }
}
