package app.api;

import java.util.List;

public class AddressComponent {

    @p5.c_2("long_name")
    @p5.a_2
    private String longName;
    @p5.c_2("short_name")
    @p5.a_2
    private String shortName;
    @p5.c_2("types")
    @p5.a_2
    private List<String> types = null;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

}
