/*
 * Parses a font-family XML resource into one of two results: a provider request, when the family's
 * authority, package and query attributes are all set, or a list of font files read from its font
 * child tags. parse moves to the first start tag and hands off to readFamily and then
 * readFamilyEntry. readFamilyEntry reads the family attributes, then either skips the children and
 * builds a FontRequest with certificates from readCertificates, or collects each font child
 * through readFontItem. skip consumes a whole element with its subtree by counting nested tags.
 * The TypedArrays obtained here are recycled once their values have been copied out.
 */
package app.fontres;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;
import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontParser {

    /**
     * Common type of both results, so parse and readFamilyEntry can return either a provider
     * request or a file list.
     */
    public interface FontEntry {
    }

    public static final class FontFamilyFiles implements FontEntry {
        /**
         * Kept as the array passed in, and getFiles returns that same array, so changes to it are
         * seen through this object.
         */
        private final FontFileInfo[] files;

        public FontFamilyFiles(FontFileInfo[] files) {
            this.files = files;
        }

        public FontFileInfo[] getFiles() {
            return files;
        }
    }

    /**
     * Values read from one font tag by readFontItem. Weight defaults to 400 and ttcIndex to 0, and
     * resourceId is 0 when the font attribute is not a resource reference.
     */
    public static final class FontFileInfo {
        private final String fileName;
        private final int resourceId;
        private final boolean italic;
        private final int weight;
        private final int ttcIndex;
        private final String variationSettings;

        /**
         * The argument order differs from the field order; readFontItem passes file name, weight,
         * italic, variation settings, TTC index, then resource id.
         */
        public FontFileInfo(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getFileName() {
            return this.fileName;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    /**
     * Provider form of a family. readFamilyEntry fills style with the fetch strategy (default 1)
     * and weight with the fetch timeout in milliseconds (default 500), and systemFontFamily may be
     * null.
     */
    public static final class FontProviderResult implements FontEntry {
        private final FontRequest request;
        private final int style;
        private final int weight;
        private final String systemFontFamily;

        public FontProviderResult(FontRequest request, int style, int weight, String systemFontFamily) {
            this.request = request;
            this.style = style;
            this.weight = weight;
            this.systemFontFamily = systemFontFamily;
        }

        public int getStyle() {
            return this.style;
        }

        public FontRequest getRequest() {
            return this.request;
        }

        public String getSystemFontFamily() {
            return this.systemFontFamily;
        }

        public int getWeight() {
            return this.weight;
        }
    }

    /**
     * Skips to the first start tag or to the end of the document. A document
     * with no start tag throws.
     */
    public static FontEntry parse(XmlPullParser in, Resources res) throws IOException, XmlPullParserException {
        int type;
        // The empty loop body only advances the parser. next() runs at least once, so a parser
        // already positioned on a start tag moves past it first.
        while ((type = in.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {

        }
        if (type == XmlPullParser.START_TAG) {
            return readFamily(in, res);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Reports the value type of the attribute at index, for example TYPE_REFERENCE or TYPE_STRING.
     */
    private static int getAttributeType(TypedArray a, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later TypedArray.getType returns the type without filling a
            // TypedValue.
            return a.getType(index);
        }
        // Before API 21 the type is read through a TypedValue.
        TypedValue tv = new TypedValue();
        a.getValue(index, tv);
        return tv.type;
    }

    /**
     * Returns one inner list of decoded certificate bytes per certificate set. An id of 0 (no
     * attribute) or an empty array gives an empty list.
     */
    public static List<List<byte[]>> readCertificates(Resources resources, int certificatesId) {
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray array = resources.obtainTypedArray(certificatesId);
        try {
            if (array.length() == 0) {
                return Collections.emptyList();
            }
            final List<List<byte[]>> result = new ArrayList<>();
            // Only the first element decides the layout. A reference means each element names its
            // own string array; anything else means the resource itself is one string array.
            // Example: two references give two inner lists, and three Base64 strings give one
            // inner list of three entries.
            final boolean isArrayOfArrays =
                    getAttributeType(array, 0) == TypedValue.TYPE_REFERENCE;
            if (isArrayOfArrays) {
                for (int i = 0; i < array.length(); i++) {
                    int certificateId = array.getResourceId(i, 0);
                    // Elements whose resource id resolves to 0 are skipped, so the result can be
                    // shorter than the array.
                    if (certificateId != 0) {
                        String[] certificates = resources.getStringArray(certificateId);
                        result.add(decodeCertificates(certificates));
                    }
                }
            } else {
                String[] certificates = resources.getStringArray(certificatesId);
                result.add(decodeCertificates(certificates));
            }
            return result;
        } finally {
            // Recycled in finally, so the array is released even when a lookup or a Base64 decode
            // throws.
            array.recycle();
        }
    }

    /** Reads a font-family tag; any other tag is skipped. */
    private static FontEntry readFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamilyEntry(parser, resources);
        } else {
            skip(parser);
            return null;
        }
    }

    /** Reads the family from the xml parser. */
    private static FontEntry readFamilyEntry(XmlPullParser tagParser, Resources resources)
            throws XmlPullParserException, IOException {
        // Attributes come from the current tag's attribute set, resolved against the FontFamily
        // styleable.
        final TypedArray array = resources.obtainAttributes(
                Xml.asAttributeSet(tagParser),
                R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        int certificatesId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        int fetchStrategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String systemFontFamilyName = array.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);

        // Recycled before the parser moves on; every value needed later is already held in a
        // local.
        array.recycle();
        // The provider form needs all three strings. If any one is missing, the family is read as
        // font children instead, and the certificate, strategy and timeout values go unused.
        if (authority != null && providerPackage != null && query != null) {
            // Children of a provider family are skipped without being read.
            while (tagParser.next() != XmlPullParser.END_TAG) {
                skip(tagParser);
            }
            final List<List<byte[]>> certs = readCertificates(resources, certificatesId);
            return new FontProviderResult(new FontRequest(authority, providerPackage, query, certs),
                    fetchStrategy, timeoutMs, systemFontFamilyName);
        } else {
            final List<FontFileInfo> result = new ArrayList<>();
            while (tagParser.next() != XmlPullParser.END_TAG) {
                // Only start tags are examined; text and other non-tag events are passed over.
                if (tagParser.getEventType() != XmlPullParser.START_TAG) continue;
                String tag = tagParser.getName();
                if (tag.equals("font")) {
                    result.add(readFontItem(tagParser, resources));
                } else {
                    skip(tagParser);
                }
            }
            // A family with no font children, such as one holding only unknown tags, yields null
            // rather than an empty file list.
            if (result.isEmpty()) {
                return null;
            }
            return new FontFamilyFiles(
                    result.toArray(new FontFileInfo[result.size()]));
        }
    }

    /** Reads a font from the font child element. */
    private static FontFileInfo readFontItem(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        TypedArray array = resources.obtainAttributes(
                Xml.asAttributeSet(parser),
                R.styleable.FontFamilyFont);
        // Each attribute prefers the app-namespace value and falls back to the android: one when
        // the app one is absent. Example: only android:fontWeight="700" gives weight 700, and
        // neither gives 400.
        int weightType = !array.hasValue(R.styleable.FontFamilyFont_fontWeight)
                ? R.styleable.FontFamilyFont_android_fontWeight
                : R.styleable.FontFamilyFont_fontWeight;
        int weight = array.getInt(weightType, 400);
        int italicType = !array.hasValue(R.styleable.FontFamilyFont_fontStyle)
                ? R.styleable.FontFamilyFont_android_fontStyle
                : R.styleable.FontFamilyFont_fontStyle;
        // Italic only when the style value is exactly 1. The default 0, and any other value, mean
        // upright.
        boolean isItalic = 1 == array.getInt(italicType, 0);
        int ttcType = !array.hasValue(R.styleable.FontFamilyFont_ttcIndex)
                ? R.styleable.FontFamilyFont_android_ttcIndex
                : R.styleable.FontFamilyFont_ttcIndex;
        int variationType = !array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                ? R.styleable.FontFamilyFont_android_fontVariationSettings
                : R.styleable.FontFamilyFont_fontVariationSettings;
        String variationSettings = array.getString(variationType);
        int ttcIndex = array.getInt(ttcType, 0);
        int resourceType = !array.hasValue(R.styleable.FontFamilyFont_font)
                ? R.styleable.FontFamilyFont_android_font
                : R.styleable.FontFamilyFont_font;
        // The same attribute is read twice: as a resource id, which is 0 when it is not a
        // reference, and as a string used as the file name.
        int resourceId = array.getResourceId(resourceType, 0);
        String filename = array.getString(resourceType);
        array.recycle();
        // Any children of a font tag are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFileInfo(filename, weight, isItalic, variationSettings, ttcIndex,
                resourceId);
    }

    /**
     * Skip the current node pointed by the XmlPullParser. If the current node has children, then it
     * skips them all.
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The counter starts at 1 for the start tag the parser is on; nested starts raise it and
        // end tags lower it. Example: from <a>, reading <b>, </b>, </a> gives 2, 1, 0, stopping
        // just after </a>.
        int endEventNeeded = 1;
        while (endEventNeeded > 0) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                endEventNeeded++;
            } else if (eventType == XmlPullParser.END_TAG) {
                endEventNeeded--;
            }
        }
    }

    /**
     * Decodes each string with Base64.DEFAULT and keeps the input order. A string that is not
     * valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    private static List<byte[]> decodeCertificates(String[] certificates) {
        List<byte[]> result = new ArrayList<>();
        for (int i = 0; i < certificates.length; i++) {
            result.add(Base64.decode(certificates[i], Base64.DEFAULT));
        }
        return result;
    }

}
