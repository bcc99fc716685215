package unnamed;

import com.talrovik.R;

/** The view tag keys; View.setTag needs an application resource id as key. */
public abstract class TagIds {
    public static final int viewTagKey = R.id.view_tag_key;
}
