/*
 * Accepts a Runnable to run; implementations decide which thread runs it.
 */
package framework.download2;

/**
 * 任务执行器的接口
 */
public interface TaskExecutor 
{
	void execute(Runnable task_);
}
