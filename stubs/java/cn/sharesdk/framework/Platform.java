// Stand-in for ShareSDK (a share service, not served to this build): a share platform and what is shared to it.
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {

		public String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
