/*
 * Emits a range of Long values on a fixed period and passes each one, and then the end of the
 * range, to a TickListener on the Android main thread. Nothing runs until subscribe or
 * bindLifecycle is called; bindLifecycle subscribes by itself, so calling subscribe after it adds
 * a second subscription.
 */
package unnamed;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 定时器，每几秒执行任务一次。
 */
public final class IntervalTimer {
    private Observable<Long> observable;
    private Disposable subscription;
    private TickListener listener;

    /**
     * @param start        初始值
     * @param count        次数
     * @param initialDelay 初始等待毫秒
     * @param period       间隔毫秒
     */
    public IntervalTimer(int start, int count, int initialDelay, int period, TickListener listener) {
        // For example, start 5, count 3, initialDelay 1000 and period 500 emit 5 at 1 s, 6 at 1.5
        // s and 7 at 2 s, then complete.
        this.observable = Observable.intervalRange(start, count, initialDelay, period, TimeUnit.MILLISECONDS);
        this.listener = listener;
    }

    public final void bindLifecycle(RxActivity activity) {
        // The stream now ends when the activity is destroyed, and that end reaches onComplete too.
        Observable<Long> bound = this.observable.compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
        this.observable = bound;
        subscribe();
    }

    public final void subscribe() {
        // Errors are dropped by IgnoreErrorConsumer, so a failed stream never calls onComplete.
        this.subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long aLong) {
                        listener.onTick(aLong);
                    }
                }, IgnoreErrorConsumer.instance, new Action() {
                    @Override
                    public final void run() {
                        listener.onComplete();
                    }
                });
    }

    public interface TickListener {
        void onTick(long index);

        void onComplete();
    }
}
