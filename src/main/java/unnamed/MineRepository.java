package unnamed;

import com.app.StarsChinaTvApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The mine page's play history: the latest entries, read off the main thread and posted as an
 * EventMessage tagged "get_play_history_six" with the list.
 */
public final class MineRepository {

    public final void load(final int number, boolean isUserData) {
        Observable.fromCallable(() -> readHistory(number))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> EventBus.getDefault().post(
                        new EventMessage<ContentItem>("get_play_history_six", list)),
                        error -> Logger.w("MineRepository", "play history: " + error));
    }

    /**
     * The latest entries of the database's play history, as the page's items.
     */
    private List<ContentItem> readHistory(int number) {
        List<ContentItem> items = new ArrayList<>();
        StarsChinaTvApplication app = StarsChinaTvApplication.Companion.getApplication();
        for (AbstractFeedItem played : StarsChinaTvApplication.Companion.getDatabase(app).getPlayHistory(number)) {
            ContentItem item = new ContentItem();
            item.setItemId(played.getContentId());
            item.setTitle(played.getTitle());
            item.setImageUrl(played.getThumb() != null ? played.getThumb() : "");
            items.add(item);
        }
        return items;
    }
}
