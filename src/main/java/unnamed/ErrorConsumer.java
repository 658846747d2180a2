/*
 * Reacts to any error by showing the check-in failure toast, ignoring the throwable itself.
 */
package unnamed;

import valtalio.cast.R;
import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {
	@Override
	public final void accept(Throwable t) {
		ToastUtils.instance.showToast(R.string.check_in_failed);
	}
	
	public final static ErrorConsumer INSTANCE = new ErrorConsumer();

	private ErrorConsumer() {
	}
}
