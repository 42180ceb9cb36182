/*
 * Parses a provider font-family element from a plain XML string through FontParser.parse. It uses
 * a Resources subclass whose obtainAttributes rebuilds the parser's attributes with Robolectric,
 * so they resolve against the app's attr ids.
 */
package app.fontres;

import static org.junit.Assert.*;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Xml;
import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class FontParserTest {
    @Test
    public void providerFontXmlParses() throws Exception {
        final Context c = RuntimeEnvironment.getApplication();
        // Resources read attributes from compiled XML only, so the plain parser's are compiled here.
        Resources res = new Resources(c.getAssets(), c.getResources().getDisplayMetrics(), c.getResources().getConfiguration()) {
            @Override
            public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
                // Each attribute name is looked up as an "attr" identifier in the app package and
                // added with its raw string value. getIdentifier returns 0 for a name with no such
                // attr.
                Robolectric.AttributeSetBuilder b = Robolectric.buildAttributeSet();
                for (int i = 0; i < set.getAttributeCount(); i++)
                    b.addAttribute(getIdentifier(set.getAttributeName(i), "attr", c.getPackageName()), set.getAttributeValue(i));
                return super.obtainAttributes(b.build(), attrs);
            }
        };
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<font-family fontProviderAuthority='a.fonts' fontProviderPackage='a' fontProviderQuery='Roboto'/>"));
        // The cast asserts that a family with provider attributes parses to a provider result.
        FontParser.FontProviderResult font = (FontParser.FontProviderResult) FontParser.parse(xml, res);
        assertEquals("Roboto", font.getRequest().getQuery());
        // The element sets no weight, yet the parsed weight is 500.
        assertEquals(500, font.getWeight());
    }
}
