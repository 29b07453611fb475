// Stand-in for SMSSDK (cn.smssdk), a sign-in service that is not rebuilt here: the app's receiver of SMS events.
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
