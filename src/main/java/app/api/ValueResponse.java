package app.api;

public class ValueResponse {

    @p5.c_2("response")
    @p5.a_2
    private String response;

    /**
     * value has no getter; only response is exposed.
     */
    @p5.c_2("value")
    @p5.a_2
    private Object value;

    public String getResponse() {
        return response;
    }
}
