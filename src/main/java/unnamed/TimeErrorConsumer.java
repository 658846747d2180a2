package unnamed;

/**
 * Sync errors are swallowed, so the offset keeps its earlier value.
 */
final class TimeErrorConsumer<T> implements ajw<Throwable> {
    public static final TimeErrorConsumer INSTANCE = new TimeErrorConsumer();

    @Override
    public final void a(Throwable it) {
    }
}
