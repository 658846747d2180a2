// Stand-in for the payment (billing) step: no payment SDK; the order's status on the server
// decides, and the stand-in server answers every order unpaid.
package com.app.pay

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import com.app.data.bean.OrderStatusBean
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiClient
import unnamed.Constants
import unnamed.OrderApi
import unnamed.OrderStatusApi
import unnamed.RequestParams
import unnamed.UserSession

/**
 * Pays for a package (extras `pay_source_id`: the package id, `order_type`: 2 for VIP). Billing is
 * a stand-in: no payment SDK runs here. It creates the order on the server, asks the server for
 * the order's status and finishes with [paySuccessCode] only when the server reports it paid,
 * else (unpaid, an error, or back pressed) with [payCancelCode].
 */
class PayActivity : RxActivity() {

    companion object {
        val paySuccessCode = Activity.RESULT_FIRST_USER
        val payCancelCode = Activity.RESULT_FIRST_USER + 1
        private const val PAY_METHOD_WX = 1
        private const val STATUS_PAID = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        setResult(payCancelCode)
        val keys = Constants.ParamKeys.INSTANCE
        val params = RequestParams()
        params.put(keys.sourceId, intent.getIntExtra("pay_source_id", 0))
        params.put(keys.sourceType, intent.getIntExtra("order_type", 2))
        params.put(keys.payMethod, PAY_METHOD_WX)
        val token = UserSession.getToken()
        val retrofit = ApiClient.retrofit()
        retrofit.create(OrderApi::class.java).createWxOrder(token, params.toRequestBody())
            .flatMap { order ->
                val orderId = order.data?.order_id
                if (order.err_code != 0 || orderId == null) Observable.error<OrderStatusBean>(Throwable(order.err_msg))
                else retrofit.create(OrderStatusApi::class.java).fetchOrderStatus(token, mapOf(keys.orderId to orderId))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<OrderStatusBean>(ActivityEvent.DESTROY))
            .subscribe({ status ->
                if (status.err_code == 0 && status.data?.status == STATUS_PAID) {
                    setResult(paySuccessCode)
                }
                finish()
            }, { finish() })
    }
}
