/*
 * Stores a TagValue on a view under TagIds.viewTagKey, after a Kotlin null check on the view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class ViewTagKt {
    public static final void setViewTag(View view, TagValue tag) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(TagIds.viewTagKey, tag);
    }
}
