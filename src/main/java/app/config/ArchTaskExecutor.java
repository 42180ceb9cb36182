/*
 * One lazily built, shared TaskExecutor that answers isMainThread through its delegate.
 */
package app.config;

public class ArchTaskExecutor extends TaskExecutor {
    private static volatile ArchTaskExecutor instance;
    private TaskExecutor defaultTaskExecutor = new DefaultTaskExecutor();
    /**
     * isMainThread delegates to delegate, which starts out as defaultTaskExecutor.
     */
    private TaskExecutor delegate = this.defaultTaskExecutor;

    private ArchTaskExecutor() {
    }

    /**
     * The unlocked volatile read is the fast path; the recheck under the class lock stops two
     * racing first callers from each building an instance.
     */
    public static ArchTaskExecutor getInstance() {
        if (ArchTaskExecutor.instance != null) {
            return ArchTaskExecutor.instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (ArchTaskExecutor.instance == null) {
                ArchTaskExecutor.instance = new ArchTaskExecutor();
            }
            return ArchTaskExecutor.instance;
        }
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }
}
