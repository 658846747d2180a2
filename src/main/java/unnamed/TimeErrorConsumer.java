/*
 * Error handler for time sync that ignores the failure, which leaves the stored clock offset
 * unchanged.
 */
package unnamed;
import io.reactivex.functions.Consumer;

final class TimeErrorConsumer implements Consumer<Throwable> {
    public static final TimeErrorConsumer INSTANCE = new TimeErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}
