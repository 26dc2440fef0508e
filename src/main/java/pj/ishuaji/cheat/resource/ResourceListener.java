/*
 * Progress and outcome events for a resource install. DownloadResultHandler and FlashCallback
 * raise several of these events.
 */
package pj.ishuaji.cheat.resource;

interface ResourceListener {
    public abstract void onStart();

    public abstract void onStep(String step);

    public abstract void onStepProgress(String step, int progress);

    public abstract void onTypeReady(ResourceType type);

    public abstract void onSuccess();

    public abstract void onProgress();

    public abstract void onComplete();

    public abstract void onFailure();
}
