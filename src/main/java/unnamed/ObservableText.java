package unnamed;

/**
 * The name the view models give a {@link LiveEvent} holding what a view shows.
 */
public class ObservableText<T> extends LiveEvent<T> {
    public ObservableText() {
    }

    public ObservableText(T value) {
        super(value);
    }
}
