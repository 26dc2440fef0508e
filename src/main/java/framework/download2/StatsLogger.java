/*
 * Default StatsCallback that formats the received result into a log message.
 */
package framework.download2;

final class StatsLogger implements StatsCallback 
{
    
    @Override
    public final void onStatsResult(String result) {
        String log = "统计返回数据 -> " + result;
    }

}
