/*
 * Parses the suggested-keyword response into beans and keeps the last parsed list in the shared
 * static recentKeywords. SearchPresenter checks that list to decide between showing cached
 * keywords and fetching them again.
 */
package pj.ishuaji.cheat.search.apk;

import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class KeywordBean {

	/*default*/static List recentKeywords
	= new LinkedList();

	/*default*/final String keyword;

	private KeywordBean(final String keyword) {
		this.keyword = keyword;
	}

	public final String toString() {
		return "KeywordBean [_keyword=" + keyword + "]";
	}

	/**
	 * A failed code check or any JSON error gives an empty list. That empty list still replaces
	 * recentKeywords, so the next showKeywords call fetches again.
	 */
	public static List parseKeywords(String strDatas) {

		final List keywords = new LinkedList();

		if (isResponseOk(strDatas) == true) {

			try {
				final JSONObject jsonObj = new JSONObject(strDatas);
				final JSONArray resultsArray = jsonObj.getJSONArray("results");
				final int length = resultsArray.length();
				String keyword;

				for (int i = 0; i < length; i++) {

					keyword = resultsArray.getString(i);
					// Each array element is a URL-encoded string; it is decoded but not trimmed.
					keyword = URLDecoder.decode(keyword);
					keywords.add(new KeywordBean(keyword));
				}

			} catch (JSONException e) {

				keywords.clear();
			}
		}

		recentKeywords = keywords;

		return keywords;
	}

	private static boolean isResponseOk(final String jsonStr) {

		boolean ok = false;

		try {
			final JSONObject jsonObj = new JSONObject(jsonStr);

			if (jsonObj.has("code") && jsonObj.getInt("code") == 0) {
				ok = true;
			}
		} catch (JSONException e) {
			// Ignore. Just return false.
		}

		return ok;
	}
}
