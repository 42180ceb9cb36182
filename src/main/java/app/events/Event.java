/*
 * Immutable message that pairs a required EventType with an optional untyped payload. The Integer
 * extra taken by the full constructor is not stored, so only the type and payload can be read
 * back.
 */
package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Event {

    private final EventType type;

    private final Object payload;

    public Event(EventType type) {
        this(type, null, null);
    }

    public Event(EventType type, Object payload) {
        this(type, payload, null);
    }

    public Event(EventType type, Object payload, Integer extra) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.payload = payload;
    }

    /**
     * The mask picks defaults. Bit 2 replaces obj with null and bit 4 replaces num with null, so i
     * = 6 yields the same event as Event(type).
     */
    public Event(EventType eventType, Object obj, Integer num, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(eventType, (i & 2) != 0 ? null : obj, (i & 4) != 0 ? null : num);
    }

    public final EventType getType() {
        return this.type;
    }

    public final Object getPayload() {
        return this.payload;
    }
}
