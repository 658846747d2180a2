package unnamed;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Process-wide holder for the media lists shown by the adapters.
 */
public class MediaRepository
{
    
    private List<CastItem> imageItems;
    
    private List<CastItem> audioItems;
    
    private List<CastItem> videoItems;
    
    private static MediaRepository instance;
    
    /**
     * Lazily creates the single instance on first use.
     */
    public static MediaRepository getInstance()
    {
        if (instance == null)
        {
            instance = new MediaRepository();
        }
        return instance;
    }
    
    private MediaRepository()
    {
        imageItems = new ArrayList<>();
        audioItems = new ArrayList<>();
        videoItems = new ArrayList<>();
    }
    
    /**
     * Runs the three loads on the io scheduler in the order audio, images, videos. The emitter is
     * never given items or completed; the call only moves the queries off the main thread, and
     * each load refills its list on the main thread, where the adapters read it.
     */
    public void loadAll()
    {
        Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception
            {
                loadAudios();
                loadImages();
                loadVideos();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
    
    /**
     * Returns the live list itself. The load methods refill it in place (on the main thread), so
     * holders see new contents without fetching the list again.
     */
    public List<CastItem> getImageItems()
    {
        return imageItems;
    }
    
    public List<CastItem> getAudioItems()
    {
        return audioItems;
    }
    
    public List<CastItem> getVideoItems()
    {
        return videoItems;
    }
    
    public void loadImages()
    {
        // Clearing and refilling, rather than replacing the list, keeps references handed out
        // earlier valid.
        refill(imageItems, MediaQuery.queryImages());
    }
    
    public void loadAudios()
    {
        refill(audioItems, MediaQuery.queryAudio());
    }
    
    public void loadVideos()
    {
        refill(videoItems, MediaQuery.queryVideo());
    }
    
    /**
     * The query has run on the caller's thread; the list is cleared and refilled on the main
     * thread, so readers there never see it half filled.
     */
    private static void refill(final List<CastItem> list, final List<CastItem> items)
    {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable()
        {
            @Override
            public void run()
            {
                list.clear();
                list.addAll(items);
            }
        });
    }
}
