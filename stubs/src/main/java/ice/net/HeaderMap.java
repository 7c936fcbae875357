/*
 * Stand-in for ice.net.HeaderMap of the ICE browser library: the header fields of an HTTP
 * message, in the order they were put; field names match without regard to case.
 */
package ice.net;

import java.io.Serializable;
import java.util.ArrayList;

public class HeaderMap implements Cloneable, Serializable {

    private ArrayList names = new ArrayList();
    private ArrayList values = new ArrayList();

    /** Sets the field, replacing every field of that name. */
    public void putHeader(String name, String value) {
        putHeader(name, value, true);
    }

    /** Sets the field: replace drops the fields of that name first, else the field is added. */
    public synchronized void putHeader(String name, String value, boolean replace) {
        if (replace) {
            int at = indexOf(name, 0);
            if (at >= 0) {
                values.set(at, value);
                removeFrom(name, at + 1);
                return;
            }
        }
        names.add(name);
        values.add(value);
    }

    public synchronized void removeHeaders(String name) {
        removeFrom(name, 0);
    }

    public synchronized boolean containsFieldName(String name) {
        return indexOf(name, 0) >= 0;
    }

    /** The values of the fields of that name, in order; an empty array when there is none. */
    public synchronized String[] getFieldValues(String name) {
        ArrayList found = new ArrayList();
        for (int i = indexOf(name, 0); i >= 0; i = indexOf(name, i + 1)) {
            found.add(values.get(i));
        }
        return (String[]) found.toArray(new String[found.size()]);
    }

    public synchronized String getFieldName(int index) {
        return (String) names.get(index);
    }

    public synchronized String getFieldValue(int index) {
        return (String) values.get(index);
    }

    public synchronized int getSize() {
        return names.size();
    }

    public synchronized void clear() {
        names.clear();
        values.clear();
    }

    public synchronized Object clone() {
        try {
            HeaderMap copy = (HeaderMap) super.clone();
            copy.names = new ArrayList(names);
            copy.values = new ArrayList(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    private int indexOf(String name, int from) {
        for (int i = from; i < names.size(); i++) {
            if (((String) names.get(i)).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    private void removeFrom(String name, int from) {
        for (int i = names.size() - 1; i >= from; i--) {
            if (((String) names.get(i)).equalsIgnoreCase(name)) {
                names.remove(i);
                values.remove(i);
            }
        }
    }
}
