// Stand-in for the share SDK (not to be had here): the platform keys are taken and nothing is
// set up.
package unnamed

object ShareSdk {

    fun initQq(appId: String) {
    }

    fun initWechat(appId: String) {
    }

    fun initWeibo(appKey: String) {
    }
}
