/*
 * Stand-in for ice.util.alg.HashArray of the ICE browser library: key/value pairs kept in the
 * order they were put, one value per key; keys match through the comparator when one is set
 * (e.g. IgnoreAsciiCaseComparator for header names), else through equals.
 */
package ice.util.alg;

import java.util.ArrayList;
import java.util.Comparator;

public class HashArray {

    /** One pair. */
    public static class Entry {
        private final Object key;
        public Object value;

        Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object key() {
            return key;
        }
    }

    private final ArrayList entries = new ArrayList();
    private Comparator comparator;

    /** Sets the comparator that decides when two keys are the same (a java.util.Comparator). */
    public synchronized void setComparator(Object comparator) {
        this.comparator = (Comparator) comparator;
    }

    /** Puts the value under the key, replacing the value of the same key. */
    public synchronized void put(String key, String value) {
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.get(i);
            if (comparator != null ? comparator.compare(e.key, key) == 0 : e.key.equals(key)) {
                e.value = value;
                return;
            }
        }
        entries.add(new Entry(key, value));
    }

    public synchronized Entry[] getEntries() {
        return (Entry[]) entries.toArray(new Entry[entries.size()]);
    }
}
