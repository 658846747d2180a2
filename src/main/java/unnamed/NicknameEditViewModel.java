/*
 * Drives a nickname edit screen where the bound text starts as the current name and save checks
 * the edited value before sending it. The checks run in order: whitespace only, empty, unchanged
 * (which just closes the screen), longer than 16, then characters outside lowercase letters,
 * digits and CJK ideographs. A successful update stores the nickname in the session, refreshes
 * user details and closes the screen. A server error code shows its message and closes, and a
 * request failure clears loading and keeps the screen open.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.app.service.response.RspUser;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.regex.Pattern;

import kotlin.text.Regex;

public final class NicknameEditViewModel {
	private final String name;
	private final RxActivity activity;
	private ObservableText<String> nameText;
	private ObservableBoolean loading;
	private final ViewTitleViewModel titleBar;
	private LoginModel userRepository;
	
	public NicknameEditViewModel(String mName, RxActivity mActivity) {
		super();
		name = mName;
		activity = mActivity;
		nameText = new ObservableText<>();
		loading = new ObservableBoolean(false);
		nameText.setValue(name);
		titleBar = new ViewTitleViewModel(activity);
		userRepository = new LoginModel(activity);
		init();
	}
	
	public final ObservableText<String> getNameText() {
		return nameText;
	}
	
	public final ObservableBoolean getLoading() {
		return loading;
	}
	
	public final ViewTitleViewModel getTitleBar() {
		return titleBar;
	}
	
	private void init() {
		showEditTitle();
	}
	
	private void showEditTitle() {
		titleBar.getTitle().setValue("修改昵称");
	}
	
	public final void save() {
		String newName = nameText.getValue();
		// A null value does nothing.
		if (newName != null) {
			final CharSequence text = newName;
			// notEmpty keeps an empty string out of the whitespace check, so it reaches the
			// empty-name toast instead.
			boolean notEmpty = text.length() > 0;
			
			// a name made only of whitespace is rejected
			if (notEmpty && TextUtils.isEmpty(new Regex("\\s*").replace(text, ""))) {
				this.toast("昵称只能由小写英文字母、中文、数字组成");
			} else if (TextUtils.isEmpty(text)) {
				this.toast("昵称为空哦！");
			} else if (!newName.equals(name)) {
				// Length counts UTF-16 chars, and each ideograph in the accepted range is one
				// char, so 16 Chinese characters pass and 17 fail.
				if (newName.length() <= 16) {
					if (isValidName(newName)) {
						loading.set(true);
						submitName(newName);
					} else {
						this.toast("昵称只能由小写英文字母、中文、数字组成");
					}
				} else {
					this.toast("昵称不可超过16个字符");
				}
			} else {
				this.activity.finish();
			}
		}
	}
	
	/**
	 * Whole-string match, and an empty string would match too, though save never passes one here.
	 */
	private boolean isValidName(String value) {
		return Pattern
				.compile("[a-z0-9\\u4e00-\\u9fa5]*")
				.matcher(value)
				.matches();
	}
	
	private void submitName(String newName) {
		RequestParams request = new RequestParams();
		request.put(Constants.ParamKeys.INSTANCE.getNickname(), newName);
		userRepository.updateUser(request, new DataCallback<RspUser>() {
			@Override
			public void onSuccess(RspUser item) {
				onNameUpdated(item);
			}
			
			@Override
			public void onError(Throwable t) {
				getLoading().set(false);
				toast("修改失败");
			}
		});
	}
	
	public final void clearName() {
		nameText.setValue("");
	}
	
	/**
	 * A null response changes nothing, so loading stays set.
	 */
	public final void onNameUpdated(RspUser user) {
		if (user != null) {
			if (user.getErr_code() == 0) {
				toast("修改成功");
				UserSession session = UserSession.INSTANCE;
				String currentName = nameText.getValue();
				// The session gets the bound text as read now, or an empty string if that text is
				// null.
				session.setNickname(currentName != null ? currentName : "");
				refreshUser();
				loading.set(false);
				activity.finish();
			} else {
				loading.set(false);
				toast(user.getErr_msg());
				activity.finish();
			}
		}
	}
	
	private void refreshUser() {
		userRepository.fetchUserDetail();
	}
	
	private void toast(String s) {
		if (s != null) {
			ToastUtils.instance.showToast(s);
		}
	}
}
