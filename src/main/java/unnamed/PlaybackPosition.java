/*
 * Mutable pair of a total duration and a current play position, with equality, hashing and text
 * all built from both values; the units are whatever the caller passes.
 */
package unnamed;

public final class PlaybackPosition
{
    
    /**
     * Media total time
     */
    private int duration;
    
    /**
     * Current play position
     */
    private int currentPosition;
    
    public PlaybackPosition(int duration, int currentPosition)
    {
        super();
        this.duration = duration;
        this.currentPosition = currentPosition;
    }
    
    public final int getDuration()
    {
        return duration;
    }
    
    public final void setDuration(int duration)
    {
        this.duration = duration;
    }
    
    public final int getCurrentPosition()
    {
        return currentPosition;
    }
    
    public final void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
    }
    
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (object instanceof PlaybackPosition)
        {
            PlaybackPosition that = (PlaybackPosition) object;
            // Equal only when both fields match, so the same position at two different durations
            // counts as different.
            return this.duration == that.duration && this.currentPosition == that.currentPosition;
        }
        else
        {
            return false;
        }
    }
    
    public int hashCode()
    {
        // For duration 100 and position 5 the hash is 100*31+5 = 3105. Both setters change it, so
        // an instance whose values change after it is put in a hash set or used as a map key is no
        // longer found there.
        return this.duration * 31 + this.currentPosition;
    }
    
    public String toString()
    {
        return "DLNAPositionBean(duration=" + this.duration + ", currentPosition=" + this.currentPosition + ")";
    }
}
