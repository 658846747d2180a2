package unnamed;

import java.util.List;

/**
 * Event carrying a tag, a code, one object or a list. Each constructor sets only some of these,
 * and the rest keep their defaults: code 0, tag "", obj and list null.
 */
public class EventMessage<T> {
    public T mObj;

    public int mCode;

    public List<T> mList;

    public String mTag = "";

    public EventMessage(String tag) {
        this.mTag = tag;
    }

    public EventMessage(int code) {
        this.mCode = code;
    }

    public EventMessage(int code, T obj) {
        this.mCode = code;
        this.mObj = obj;
    }

    public EventMessage(String tag, T obj) {
        this.mObj = obj;
        this.mTag = tag;
    }

    public EventMessage(String tag, int code) {
        this.mTag = tag;
        this.mCode = code;
    }

    public EventMessage(String tag, List<T> list) {
        this.mList = list;
        this.mTag = tag;
    }

    public EventMessage(String tag, int code, List<T> list) {
        this.mList = list;
        this.mTag = tag;
        this.mCode = code;
    }

    public EventMessage(String tag, int code, T obj) {
        this.mObj = obj;
        this.mTag = tag;
        this.mCode = code;
    }


    @Override
    public String toString() {
        // mList is left out of this text.
        return "EventMessage{" +
                ", mObj=" + mObj +
                ", mCode=" + mCode +
                ", mTag='" + mTag + '\'' +
                '}';
    }
}
