/*
 * Receives the raw reply strings for detail, recommendations, score and comments, which
 * DetailMessageHandler passes on by message code.
 */
package pj.ishuaji.cheat.apkDetail;

public interface DetailCallback {
	public void onDetailLoaded(String detailData);
	
	public void onRecommendLoaded(String recommendData);
	
	public void onScoreLoaded(String scoreData);
	
	public void onCommentsLoaded(String commentsData);
	
}
