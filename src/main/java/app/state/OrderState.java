package app.state;

/**
 * The state of the current order as the status poller reads it from the server.
 */
public enum OrderState {
    SEARCH,
    DRIVER_ON_ORDER,
    DRIVER_ON_PLACE,
    DRIVER_REFUSED,
    ORDER_DONE,
    ORDER_NOT_DONE,
    ERROR
}
