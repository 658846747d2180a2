package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder BaseItemAdapter rows are made of.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
