/*
 * Shows audio CastItems in a RecyclerView list. onCreateViewHolder inflates one row through
 * createHolder, and onBindViewHolder copies three of the item's strings into that row's cover
 * image and two text views.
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

public class AudioAdapter extends BaseRecyclerAdapter<CastItem>
{
    
    public AudioAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    /**
     * Public and typed as AudioViewHolder, so callers get the concrete holder. attachToRoot is
     * false because RecyclerView adds the row to the parent itself.
     */
    public AudioViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast_audio, parent, false);
        return new AudioViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Runs the base adapter's binding first. A null item from getItem skips the rest and
        // leaves the recycled row's earlier content in place.
        super.onBindViewHolder(holder, position);
        CastItem item = getItem(position);
        if (item != null)
        {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            audioViewHolder.cover.setImageURI(item.getTitle());
            // queryAudio stores the track title in the artist field and the artist name in the url
            // field, so the title view shows the title and the artist view shows the artist.
            audioViewHolder.titleView.setText(item.getArtist());
            audioViewHolder.artistView.setText(item.getUrl());
        }
    }
    
    public class AudioViewHolder extends RecyclerView.ViewHolder
    {
        
        public SimpleDraweeView cover;
        
        public TextView titleView;
        
        public TextView artistView;
        
        public AudioViewHolder(View itemView)
        {
            super(itemView);
            cover = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            artistView = itemView.findViewById(R.id.author);
        }
    }
}
