/*
 * Implements SessionManager with a public static instance field; the constructor does nothing.
 */
package framework.session;

import android.content.Context;

public final class SessionManagerImpl implements SessionManager {
	public static SessionManagerImpl instance;

	public SessionManagerImpl(Context context) {
	}
}
