/*
 * Shows video CastItems. Each row is inflated from the video item layout, and its cover image is
 * loaded from the item's title string while one text view shows its artist string.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.cast.R;

public class VideoAdapter extends BaseRecyclerAdapter<CastItem>
{
    
    public VideoAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    /**
     * attachToRoot is false because RecyclerView attaches the row to the parent itself.
     */
    public VideoViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast_video, parent, false);
        return new VideoViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // A null item from getItem skips the binding below and leaves the recycled row's earlier
        // content.
        super.onBindViewHolder(holder, position);
        CastItem item = getItem(position);
        if (item != null)
        {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // queryVideo puts the thumbnail's file URI in title and the video title in artist, so
            // the cover shows the thumbnail and the text shows the name.
            videoViewHolder.cover.setImageURI(item.getTitle());
            videoViewHolder.titleView.setText(item.getArtist());
        }
    }
    
    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        
        public SimpleDraweeView cover;
        
        public TextView titleView;
        
        public VideoViewHolder(View itemView)
        {
            super(itemView);
            cover = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
