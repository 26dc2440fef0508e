package pj.ishuaji.cheat.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void contentIsTheJsonOfTheParameters() throws Exception {
        Map params = new HashMap();
        params.put("pi", 2);
        params.put("keyword", "天天 酷跑");
        JSONArray uplist = new JSONArray().put(new JSONObject().put("pkg", "a.b").put("version", "3"));
        params.put("uplist", uplist);
        JSONObject json = new JSONObject(CommonUtils.encodeParams(params));
        assertEquals(2, json.getInt("pi"));
        assertEquals("天天 酷跑", json.getString("keyword"));
        assertEquals("a.b", json.getJSONArray("uplist").getJSONObject(0).getString("pkg"));
    }

    @Test
    public void urlsKeepValuesAsGivenAndAddToAQuery() {
        CommonUtils.server = "localhost:1234";
        Map params = new LinkedHashMap();
        params.put("resid", "7");
        params.put("model", "GT%20I9300");
        params.put("uplist", "a.b|3&uplist=c.d|1");
        assertEquals("http://localhost:1234/download?type=2&resid=7&model=GT%20I9300&uplist=a.b|3&uplist=c.d|1",
                CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_GAME, params));
        assertEquals("http://other/x?resid=7", CommonUtils.buildUrl("http://other/x", java.util.Collections.singletonMap("resid", "7")));
    }
}
