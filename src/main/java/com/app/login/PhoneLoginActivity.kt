package com.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.app.base.activity.StatusActivity

import org.greenrobot.eventbus.EventBus

import unnamed.DataCallback
import unnamed.EventKeys
import unnamed.EventMessage
import unnamed.LoginModel
import unnamed.LoginResult
import unnamed.ShareSdk
import unnamed.ToastUtils
import valtalio.cast.R

/**
 * 登录: a phone number and its verification code, or a QQ sign-in, log in through LoginModel
 * (login, then the user's info into the session). On success the login event goes out with the
 * code the caller gave, the result is OK and the screen closes.
 */
class PhoneLoginActivity : StatusActivity() {

    private lateinit var loginModel: LoginModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        loginModel = LoginModel(this)
        val phone = findViewById<EditText>(R.id.phone)
        val verifyCode = findViewById<EditText>(R.id.verify_code)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.login).setOnClickListener {
            // The phone is checked before the code, as on the bind form.
            if (TextUtils.isEmpty(phone.text)) {
                ToastUtils.instance.showToast("手机号不能为空，请输入")
            } else if (TextUtils.isEmpty(verifyCode.text)) {
                ToastUtils.instance.showToast("请输入正确的验证码。")
            } else {
                login(PROVIDER_PHONE, phone.text.toString(), verifyCode.text.toString())
            }
        }
        findViewById<View>(R.id.qq_login).setOnClickListener {
            ShareSdk.authorizeQq(this) { openId, accessToken -> login(PROVIDER_QQ, openId, accessToken) }
        }
    }

    private fun login(provider: Int, openId: String, accessToken: String) {
        loginModel.loginWithOpenId(provider, openId, accessToken, object : DataCallback<LoginResult> {
            override fun onSuccess(data: LoginResult) {
                ToastUtils.instance.showToast("登录成功")
                EventBus.getDefault().post(EventMessage<Any>(EventKeys.loginEvent, intent.getIntExtra(EXTRA_CODE, 0)))
                EventBus.getDefault().post(EventMessage<Any>(EventKeys.userChangedEvent))
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(throwable: Throwable) {
                ToastUtils.instance.showToast("登录失败")
            }
        })
    }

    companion object {
        /** The same object under the name the Java callers use. */
        @JvmField
        val companion = this

        private const val EXTRA_CODE = "login_code"
        private const val PROVIDER_PHONE = 1
        private const val PROVIDER_QQ = 2

        /**
         * Opens the login screen; [code] comes back as the login event's code.
         */
        fun launch(context: Context, code: Int) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            context.startActivity(intent)
        }
    }
}
