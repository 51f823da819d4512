// Stand-in for the channel SDK cn.uc.gamesdk, which no registry serves: only what SdkWrapper calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
