// Stand-in for the channel SDK cn.uc.gamesdk, which no registry serves: only what SdkWrapper calls.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
