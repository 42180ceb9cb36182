package app.address;

/**
 * One entry of a city list.
 */
public class MenuItem {
}
