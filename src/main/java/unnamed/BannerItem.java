package unnamed;

import java.io.Serializable;

/**
 * An item a row shows: its images, caption and hint. Title, subtitle and url default to the
 * caption, the hint and "".
 */
public abstract class BannerItem implements Serializable {
    /** The portrait image (thumb_y). */
    public abstract String getThumb();

    /** The landscape image (thumb_x). */
    public abstract String getCover();

    public abstract String getCaption();

    public abstract String getHint();

    public String getTitle() {
        return getCaption();
    }

    public String getSubtitle() {
        return getHint();
    }

    public String getUrl() {
        return "";
    }
}
