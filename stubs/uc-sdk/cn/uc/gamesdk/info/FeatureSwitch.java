// Stand-in for the channel SDK cn.uc.gamesdk, which no registry serves: only what SdkWrapper calls.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean pay;
	private final boolean forum;

	public FeatureSwitch(boolean pay, boolean forum) {
		this.pay = pay;
		this.forum = forum;
	}

	@Override
	public String toString() {
		return "pay=" + pay + " forum=" + forum;
	}
}
