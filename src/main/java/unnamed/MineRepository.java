package unnamed;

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
                        new EventMessage<ContentItem>("get_play_history_six", list)), error -> { });
    }

    /**
     * The play-history table is not in the database yet (it comes with the database's tables), so
     * there is no entry to read.
     */
    private List<ContentItem> readHistory(int number) {
        return new ArrayList<>();
    }
}
