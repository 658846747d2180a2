/*
 * A serializable content description whose identity is its key string alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ContentInfo implements Serializable {
    private String title;

    private String summary;

    private ArrayList<ItemInfo> tags;

    private String key;

    private int priority;

    private final List<Object> extras;

    private String purlId = "";

    @Override
    public boolean equals(Object o) {
        if (o instanceof ContentInfo) {
            // Intrinsics.areEqual compares values and handles null, so two infos with the same key
            // are equal whatever their title, tags or priority.
            return Intrinsics.areEqual((Object) this.key, (Object) ((ContentInfo) o).key);
        }
        // For any other argument, including null, this is reference equality, which gives false
        // because the argument cannot be this object.
        return super.equals(o);
    }

    public ContentInfo() {
        this.title = "";
        this.summary = "";
        this.tags = new ArrayList<ItemInfo>();
        this.key = "";
        this.extras = new ArrayList<Object>();
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getPurlId() {
        return this.purlId;
    }
}
