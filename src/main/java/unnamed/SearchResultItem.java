/*
 * Search hit record whose equality, like its parent's, depends on itemId alone; label starts as ""
 * and is not exposed.
 */
package unnamed;

import java.io.Serializable;

public final class SearchResultItem extends ContentItem implements Serializable {
    private String label;

    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchResultItem) {
            return this.getItemId() == ((SearchResultItem) o).getItemId();
        }
        return super.equals(o);
    }

    public SearchResultItem() {
        this.label = "";
    }
}
