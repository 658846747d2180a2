/*
 * Carries one event as a tag, an int code, a single payload obj and a payload list, all public and
 * mutable. Each constructor fills one combination of these and leaves the rest at their defaults.
 */
package unnamed;

import java.util.List;

public class EventMessage<T> {
    public T obj;

    public int code;

    public List<T> list;

    /**
     * Starts as empty text, so a constructor that takes only a code still leaves a non-null tag;
     * the tag is null only when one is passed in.
     */
    public String tag = "";

    public EventMessage(String tag) {
        this.tag = tag;
    }

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public EventMessage(String tag, T obj) {
        this.obj = obj;
        this.tag = tag;
    }

    public EventMessage(String tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public EventMessage(String tag, List<T> list) {
        this.list = list;
        this.tag = tag;
    }

    public EventMessage(String tag, int code, List<T> list) {
        this.list = list;
        this.tag = tag;
        this.code = code;
    }

    public EventMessage(String tag, int code, T obj) {
        this.obj = obj;
        this.tag = tag;
        this.code = code;
    }


    @Override
    public String toString() {
        // list is left out of this text.
        return "EventMessage{" +
                ", obj=" + obj +
                ", code=" + code +
                ", tag='" + tag + '\'' +
                '}';
    }
}
