// Stand-in for the channel SDK cn.uc.gamesdk, which no registry serves: only what SdkWrapper calls.
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
