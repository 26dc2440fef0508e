/*
 * Hands out one shared ShareProvider, created when the class loads.
 */
package framework.share;

public final class ShareProviders {
	private static final ShareProvider DEFAULT = new ShareProvider();

	public static ShareProvider getDefault() {
		return DEFAULT;
	}
}
