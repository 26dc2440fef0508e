/*
 * Routes each submitted Runnable to one of four executor holders, chosen by the task's runtime
 * class, so that download, stats-request, stats-report and URL-file-download work run on separate
 * executors. The holders' static INSTANCE fields are shared across the process: the private
 * constructor creates any that are still null and keeps references to them, and getInstance lazily
 * builds the single dispatcher that uses them.
 */
package framework.download2;

public final class TaskDispatcher implements TaskExecutor {

	private final SerialExecutorHolder cachedExecutor;
	private final TaskPoolHolder fixedExecutor;
	private final SmallDownloadPoolHolder singleExecutor;
	private final DownloadPoolHolder scheduledExecutor;

	private static TaskExecutor instance;

	private TaskDispatcher() {

		if (SerialExecutorHolder.INSTANCE == null) {
			SerialExecutorHolder.INSTANCE = new SerialExecutorHolder();
		}
		cachedExecutor = SerialExecutorHolder.INSTANCE;

		if (TaskPoolHolder.INSTANCE == null) {
			TaskPoolHolder.INSTANCE = new TaskPoolHolder();
		}
		fixedExecutor = TaskPoolHolder.INSTANCE;

		if (SmallDownloadPoolHolder.INSTANCE == null) {
			SmallDownloadPoolHolder.INSTANCE = new SmallDownloadPoolHolder();
		}
		singleExecutor = SmallDownloadPoolHolder.INSTANCE;

		if (DownloadPoolHolder.INSTANCE == null) {
			DownloadPoolHolder.INSTANCE = new DownloadPoolHolder();
		}
		scheduledExecutor = DownloadPoolHolder.INSTANCE;

	}

	/**
	 * The first call builds the dispatcher, and later calls return that same object.
	 */
	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
		}
		return instance;
	}

	@Override
	public final void execute(Runnable task) {
		if (task instanceof DownloadTask) {
			singleExecutor.executor.execute(task);
		} else if (task instanceof StatsRequestTask) {
			fixedExecutor.executor.execute(task);
		} else if (task instanceof StatsReportTask) {
			cachedExecutor.executor.execute(task);
		} else if (task instanceof UrlFileDownloader){
			scheduledExecutor.executor.execute(task);
		}
	}

}
