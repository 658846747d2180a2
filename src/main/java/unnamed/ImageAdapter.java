/*
 * Shows image CastItems as rows of pictures. Each bound row builds a Fresco image request from the
 * item's title string and installs a new drawee controller on the row's single SimpleDraweeView.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import valtalio.cast.R;

public class ImageAdapter extends BaseRecyclerAdapter<CastItem>
{
    
    public ImageAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    public ImageViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast_image, parent, false);
        return new ImageViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        CastItem item = getItem(position);
        if (item != null)
        {
            // queryImages puts the image's file URI into title, so this loads that file. Local
            // thumbnail previews let Fresco show a local thumbnail first when one exists.
            ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(item.getTitle()))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Passing the view's current controller lets Fresco reuse it when the holder is
            // recycled, instead of allocating a new one on every bind.
            AbstractDraweeController draweeController = builder.setOldController(imageViewHolder.cover.getController()).build();
            imageViewHolder.cover.setController(draweeController);
        }
    }
    
    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        
        public SimpleDraweeView cover;
        
        /**
         * Only the image view is looked up and bound.
         */
        public ImageViewHolder(View itemView)
        {
            super(itemView);
            cover = itemView.findViewById(R.id.image);
        }
    }
}
