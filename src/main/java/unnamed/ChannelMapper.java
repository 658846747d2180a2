/*
 * Adapts a menu-detail response into a list of channel types for an RxJava map step, handing the
 * conversion to the shared MenuDetailConverter instance.
 */
package unnamed;

import com.app.service.response.RspMenuDetail;

import java.util.ArrayList;
import io.reactivex.functions.Function;

final class ChannelMapper implements Function<RspMenuDetail, ArrayList<ChannelType>> {
	
	@Override
	public final ArrayList<ChannelType> apply(RspMenuDetail rspMenuDetail) {
		MenuDetailConverter converter = MenuDetailConverter.INSTANCE;
		return converter.toChannels(rspMenuDetail);
	}
	
	public final static ChannelMapper INSTANCE = new ChannelMapper();

	private ChannelMapper() {
	}
}
