/*
 * Describes one program in an EPG schedule: name, start and end times as longs and as strings,
 * ids, playback and recording flags, and display fields. Two programs are equal when both videoId
 * and startTime match, and hashCode combines the same two fields, so equal programs get equal
 * hashes. Only some fields have accessors here. String fields start as "", playType starts as -1,
 * and the rest start at zero or false.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class EpgProgram implements Serializable {
    private String name;

    private long startTime;

    private long endTime;

    private String startTimeString;

    private String endTimeString;

    private String dateString;

    private String weekString;

    /**
     * Set from the EPG entry's id in EpgFeedItem.toProgram; it takes no part in equality.
     */
    private long programId;

    private int showId;

    private String showName;

    private int videoId;

    private boolean reviewAllowed;

    private String videoName;

    private int playType;

    private String image;

    private String duration;

    private String note;

    private String contentPictures;

    private boolean canRecord;

    private int isCurrent;

    private int channelId;

    private int columnId;

    private String columnName;

    private boolean isRecommended;

    private String tpId;

    @Override
    public boolean equals(Object o) {
        if (o instanceof EpgProgram) {
            // Programs built by EpgFeedItem.toProgram never set videoId, so it stays 0 and two
            // such programs are equal exactly when their start times match.
            return this.videoId == ((EpgProgram) o).videoId && this.startTime == ((EpgProgram) o).startTime;
        }
        // Null and other types give false directly, without deferring to Object.equals.
        return false;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the two 32-bit halves of startTime together with XOR; for example,
        // videoId 2 and startTime 100 give 31 * 2 + 100 = 162.
        return 31 * videoId + Long.hashCode(startTime);
    }

    public EpgProgram() {
        this.name = "";
        this.startTimeString = "";
        this.endTimeString = "";
        this.dateString = "";
        this.weekString = "";
        this.showName = "";
        this.videoName = "";
        this.playType = -1;
        this.image = "";
        this.duration = "";
        this.note = "";
        this.contentPictures = "";
        this.columnName = "";
        this.tpId = "";
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        // Throws on null, so name is never null after construction.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setProgramId(long programId) {
        this.programId = programId;
    }

    public final void setShowId(int showId) {
        this.showId = showId;
    }

    public final int getVideoId() {
        return this.videoId;
    }

    public final void setReviewAllowed(boolean reviewAllowed) {
        this.reviewAllowed = reviewAllowed;
    }

    public String toString() {
        // Lists every field under its own labels, which differ from the field names.
        return "EPG{name='" + this.name + "', startTimeAsLong=" + this.startTime + ", endTimeAsLong=" + this.endTime + ", startTimeAsString='" + this.startTimeString + "', endTimeAsString='" + this.endTimeString + "', dateAsString='" + this.dateString + "', weekAsString='" + this.weekString + "', id=" + this.programId + ", showId=" + this.showId + ", showName='" + this.showName + "', videoId=" + this.videoId + ", isReviewAllowed=" + this.reviewAllowed + ", videoName='" + this.videoName + "', playType=" + this.playType + ", image='" + this.image + "', duration='" + this.duration + "', note='" + this.note + "', contentPictrues='" + this.contentPictures + "', canRecord=" + this.canRecord + ", isCurrent=" + this.isCurrent + ", channel_id=" + this.channelId + ", columnid=" + this.columnId + ", columnName='" + this.columnName + "', isRecommended=" + this.isRecommended + ", tpId='" + this.tpId + "'}";
    }

    /**
     * Empty holder object, created once through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
