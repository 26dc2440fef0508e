package framework.session;

/**
 * 应用的会话
 */
public interface SessionManager {
}
