/*
 * Stand-in for ice.util.alg.IgnoreAsciiCaseComparator of the ICE browser library: orders strings
 * ignoring the case of the ASCII letters only.
 */
package ice.util.alg;

import java.util.Comparator;

public final class IgnoreAsciiCaseComparator implements Comparator {

    public static final IgnoreAsciiCaseComparator instance = new IgnoreAsciiCaseComparator();

    private IgnoreAsciiCaseComparator() {
    }

    public int compare(Object o1, Object o2) {
        String a = o1.toString();
        String b = o2.toString();
        int n = java.lang.Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            int d = lower(a.charAt(i)) - lower(b.charAt(i));
            if (d != 0) {
                return d;
            }
        }
        return a.length() - b.length();
    }

    private static char lower(char c) {
        return c >= 'A' && c <= 'Z' ? (char) (c + ('a' - 'A')) : c;
    }
}
