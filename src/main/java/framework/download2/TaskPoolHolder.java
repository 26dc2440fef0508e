/*
 * Holds a three-thread fixed pool; each holder instance creates its own pool.
 */
package framework.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskPoolHolder 
{
	static TaskPoolHolder INSTANCE;
	
	final ExecutorService executor = Executors.newFixedThreadPool(3);

}
