/*
 * Discards every Throwable it receives, so a subscription given it as the error handler ends
 * quietly on failure.
 */
package unnamed;

import io.reactivex.functions.Consumer;

// 忽略订阅中出现的错误
final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
