/*
 * Routes the view model's login state into LoginStateCollector, suspending while collecting.
 */
package custom.top

class LoginStateObserver(
    private val model: CustomTopViewModel,
    private val fragment: CustomTopFragment
) {
    suspend fun observe() {
        model.isLogin.collect(LoginStateCollector(fragment))
    }
}
