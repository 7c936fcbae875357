/*
 * Stand-in for ice.util.alg.Listeners of the ICE browser library: a listener set kept as one
 * value that is null (none), the listener itself (one) or an Object[] (several). add and remove
 * return the new set and never change the one passed in.
 */
package ice.util.alg;

public final class Listeners {

    private Listeners() {
    }

    public static Object add(Object set, Object listener) {
        if (set == null) {
            return listener;
        }
        Object[] old = set instanceof Object[] ? (Object[]) set : new Object[] { set };
        for (int i = 0; i < old.length; i++) {
            if (old[i] == listener) {
                return set;
            }
        }
        Object[] now = new Object[old.length + 1];
        System.arraycopy(old, 0, now, 0, old.length);
        now[old.length] = listener;
        return now;
    }

    public static Object remove(Object set, Object listener) {
        if (set == null) {
            return null;
        }
        if (!(set instanceof Object[])) {
            return set == listener ? null : set;
        }
        Object[] old = (Object[]) set;
        int at = -1;
        for (int i = 0; i < old.length; i++) {
            if (old[i] == listener) {
                at = i;
                break;
            }
        }
        if (at < 0) {
            return set;
        }
        if (old.length == 2) {
            return old[1 - at];
        }
        Object[] now = new Object[old.length - 1];
        System.arraycopy(old, 0, now, 0, at);
        System.arraycopy(old, at + 1, now, at, old.length - at - 1);
        return now;
    }
}
