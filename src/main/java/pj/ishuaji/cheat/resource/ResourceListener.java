package pj.ishuaji.cheat.resource;

/**
 * Events raised while fetching and installing a resource of one ResourceType.
 */
interface ResourceListener {
    public abstract void onStart();

    public abstract void onStep(String paramString);

    public abstract void onStepProgress(String paramString, int paramInt);

    public abstract void onTypeReady(ResourceType paramResourceType);

    public abstract void onSuccess();

    public abstract void onProgress();

    public abstract void onComplete();

    public abstract void onFailure();
}
