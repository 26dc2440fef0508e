/*
 * Receives a stats response body, or null on failure; DEFAULT is a StatsLogger.
 */
package framework.download2;

public interface StatsCallback 
{
    StatsCallback DEFAULT = new StatsLogger();
    
    void onStatsResult(String result);
}
