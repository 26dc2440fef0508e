/*
 * Holds a fixed pool of two threads, so at most two submitted tasks run at once.
 */
package framework.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * executor holder
 * 单例的线程池
 * 
 */
final class SmallDownloadPoolHolder
{
    static SmallDownloadPoolHolder INSTANCE;

    /**
     * 固定数量线程
     */
    final ExecutorService executor = Executors.newFixedThreadPool(2);
}
