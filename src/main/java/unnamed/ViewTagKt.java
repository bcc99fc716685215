package unnamed;

import android.view.View;

public abstract class ViewTagKt {
    public static final void setViewTag(View view, TagValue tag) {
        Preconditions3.checkNotNullParameter(view, "<this>");
        view.setTag(TagIds.viewTagKey, tag);
    }
}
