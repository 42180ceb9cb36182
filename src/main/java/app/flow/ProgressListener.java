package app.flow;

public interface ProgressListener {
    void onStart(int total);

    /**
     * Progress is reported as a percentage, while onStart receives a total count.
     */
    void onProgress(int percent);

    void onCancel();

    void onFinish();

    void onError(int reason);
}
