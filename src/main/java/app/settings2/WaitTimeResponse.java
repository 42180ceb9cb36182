/*
 * Parses a JSON object into an AutoValue holding one wait time in milliseconds. parse scans the
 * top-level fields, skips every field except "nextRequestWaitMillis", and returns as soon as that
 * field is read. The finally block closes the JsonReader on every path, which also closes the
 * Reader passed in.
 */
package app.settings2;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class WaitTimeResponse {
    public static WaitTimeResponse parse(Reader in) throws IOException {
        JsonReader reader = new JsonReader(in);
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();

                if (field.equals("nextRequestWaitMillis")) {
                    long nextRequestWaitMillis;
                    // Accepts the value as a JSON string or a number, so "1500" and 1500 both give
                    // 1500. A non-numeric string throws NumberFormatException.
                    if (reader.peek() == JsonToken.STRING) {
                        nextRequestWaitMillis = Long.parseLong(reader.nextString());
                    } else {
                        nextRequestWaitMillis = reader.nextLong();
                    }

                    return new AutoValue_WaitTimeResponse(nextRequestWaitMillis);
                } else {
                    reader.skipValue();
                }
            }

            // Reached when the object ends without the field, for example {} or {"other":1}.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            reader.close();
        }
    }

    /**
     * Wait time in milliseconds before the next request.
     */
    public abstract long getNextRequestWaitMillis();
}
