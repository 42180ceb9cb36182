package app.api;

/**
 * No constructor or accessors, so the fields are reachable only by reflection.
 */
public class OrderContact {

    @p5.c_2("clientPhone")
    @p5.a_2
    private String clientPhone;
    @p5.c_2("orderReference")
    @p5.a_2
    private String orderReference;
}
