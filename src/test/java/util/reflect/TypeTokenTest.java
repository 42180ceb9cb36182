/*
 * Checks that an anonymous TypeToken subclass captures List<String>: its raw type, its printed
 * name and equality with a token rebuilt from its Type.
 */
package util.reflect;

import static org.junit.Assert.*;
import java.util.List;
import org.junit.Test;

public class TypeTokenTest {
    @Test
    public void givesItsType() {
        TypeToken<List<String>> token = new TypeToken<List<String>>() {};
        assertEquals(List.class, token.getRawType());
        assertEquals("java.util.List<java.lang.String>", token.toString());
        assertEquals(token, TypeToken.fromType(token.getType()));
    }
}
