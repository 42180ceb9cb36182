/*
 * Static logging facade that passes each call on to every LogTree in a shared array. The four
 * public methods forward to one private forest tree. On each call, forest reads the volatile
 * treeArray once and hands the same arguments to each tree in it. The array starts empty, so while
 * no trees are installed every call does nothing. LogTree is the abstract sink that installed
 * trees extend.
 */
package app.log;


public final class Logger {

    /**
     * Dispatcher built in the static block. The public methods delegate to it, so the fan-out loop
     * is written once per log level.
     */
    private static final LogTree forest;

    /**
     * Volatile, so a new array reference written by one thread is seen by logging threads without
     * locking. Readers copy the reference into a local before iterating.
     */
    static volatile LogTree[] treeArray;

    /**
     * A shared zero-length starting value: the dispatch loops run zero times instead of failing on
     * null.
     */
    private static final LogTree[] EMPTY_TREE_ARRAY = new LogTree[0];

    public static void logVerbose(@org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
        Logger.forest.logVerbose(format, args);
    }

    public static void logDebug(@org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
        Logger.forest.logDebug(format, args);
    }

    public static void logThrowable(@org.jetbrains.annotations.Nullable java.lang.Throwable throwable) {
        Logger.forest.logThrowable(throwable);
    }

    public static void logThrowableWithMessage(@org.jetbrains.annotations.Nullable java.lang.Throwable throwable, @org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
        Logger.forest.logThrowableWithMessage(throwable, format, args);
    }

    static {
        treeArray = EMPTY_TREE_ARRAY;
        forest = new LogTree() {

            @Override
            public void logVerbose(@org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
                // The field is read once, so a single call goes to one consistent set of trees
                // even if the reference is replaced during the loop.
                LogTree[] treeArray = Logger.treeArray;

                for (LogTree tree : treeArray) {
                    tree.logVerbose(format, args);
                }
            }

            @Override
            public void logDebug(@org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
                LogTree[] treeArray = Logger.treeArray;

                for (LogTree tree : treeArray) {
                    tree.logDebug(format, args);
                }
            }

            @Override
            public void logThrowable(@org.jetbrains.annotations.Nullable java.lang.Throwable error) {
                LogTree[] treeArray = Logger.treeArray;

                for (LogTree tree : treeArray) {
                    tree.logThrowable(error);
                }
            }

            @Override
            public void logThrowableWithMessage(@org.jetbrains.annotations.Nullable java.lang.Throwable error, @org.jetbrains.annotations.Nullable String format, @org.jetbrains.annotations.NotNull java.lang.Object... args) {
                LogTree[] treeArray = Logger.treeArray;

                for (LogTree tree : treeArray) {
                    tree.logThrowableWithMessage(error, format, args);
                }
            }
        };
    }

    /**
     * A sink for the four log levels. Message and arguments are passed through untouched, so each
     * tree does its own formatting and handles null itself.
     */
    public static abstract class LogTree {

        public LogTree() {
        }

        public abstract void logVerbose(@org.jetbrains.annotations.Nullable String message, @org.jetbrains.annotations.Nullable java.lang.Object... args);

        public abstract void logDebug(@org.jetbrains.annotations.Nullable String message, @org.jetbrains.annotations.Nullable java.lang.Object... args);

        public abstract void logThrowable(@org.jetbrains.annotations.Nullable java.lang.Throwable error);

        public abstract void logThrowableWithMessage(@org.jetbrains.annotations.Nullable java.lang.Throwable error, @org.jetbrains.annotations.Nullable String message, @org.jetbrains.annotations.Nullable java.lang.Object... args);
    }
}
