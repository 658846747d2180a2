/*
 * Serializable list item whose identity is its id.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    public String id = null;
    public String title = null;
    public String cover = null;
    public String url = null;
    public int index = 0;
    public int count = 0;
    public boolean selected = false;


    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemInfo) {
            ItemInfo other = (ItemInfo) o;
            // Two items are equal only when their ids match; if either id is null or empty the
            // result is false, so such items never match by content.
            if(TextUtils.isEmpty(other.id) || TextUtils.isEmpty(id)) {
                return false;
            }
            return id.equals(other.id);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Follows equals: items with the same non-empty id share a hash code.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }
}
