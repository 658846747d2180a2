/*
 * RecyclerView decoration that adds horizontal space around each item and leaves top and bottom at
 * zero.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int divisor = 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Each side gets half the spacing, so two neighbours together make the full gap: spacing
        // 10 gives 5 + 5. Integer division means spacing 7 gives 3 + 3.
        outRect.left = this.spacing / this.divisor;
        outRect.right = this.spacing / this.divisor;
    }

    public SpaceItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }
}
