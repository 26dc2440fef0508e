package pj.ishuaji.cheat.log;

/**
 * HTTP 请求的结果：status 3 成功，1 网络错误，2 服务器错误
 */
public interface RequestCallback {
	void onResponse(int status, String body, int requestCode, String url);
}
