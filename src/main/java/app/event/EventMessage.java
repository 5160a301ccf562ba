/*
 * Pairs an EventMsg.Type with an untyped payload; both fields are fixed at construction.
 */
package app.event;

import com.caldazo.disney.helper.EventMsg;

public final class EventMessage {
    public final EventMsg.Type type;
    public final Object data;

    public EventMessage(EventMsg.Type type, Object obj) {
        this.type = type;
        this.data = obj;
    }
}
