// Stand-in for the SMS verification service's event callback (cn.smssdk.EventHandler).
// SMSSDK calls afterEvent on its own thread: event 2 = code sent, event 3 = code verified;
// result -1 = complete, otherwise data is the Throwable that says what went wrong.
package cn.smssdk;

public abstract class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
