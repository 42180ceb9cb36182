package status;

/**
 * Outcome of one request: SUCCESS for any HTTP response, ERROR for a transport or parse failure.
 */
public enum ResponseStatus {
    SUCCESS,
    ERROR
}
