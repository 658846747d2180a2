package unnamed;

import java.io.Serializable;

/**
 * An extra entry of a channel section (ChannelType's entry list). No entry field is read yet.
 */
public final class SectionEntry implements Serializable {
}
