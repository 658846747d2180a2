/*
 * Shows the third guide picture by setting the guide3 drawable as the background of the inherited
 * guide image, after the parent's view setup.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import valtalio.cast.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class Guide3Fragment extends GuideSecondFragment {
    private HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Follows the super call so the parent's setup comes first; a null view is rejected by the
        // check at the top.
        getGuideImage().setBackgroundResource(R.drawable.guide3);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
