/*
 * Shows an image in a Fresco SimpleDraweeView by passing the URI string to setImageURI, which
 * loads it asynchronously.
 */
package unnamed;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageBindingAdapter {
    public static final ImageBindingAdapter instance = new ImageBindingAdapter();

    private ImageBindingAdapter() {
    }

    public static final void loadImage(SimpleDraweeView simpleDraweeView, String uri) {
        simpleDraweeView.setImageURI(uri);
    }
}
