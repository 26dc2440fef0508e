/*
 * Holds a single-thread executor, so submitted tasks run one at a time in submission order.
 */
package framework.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SerialExecutorHolder 
{
    static SerialExecutorHolder INSTANCE;
    /**
     * 串行执行线程
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
}
