/*
 * A ConnectionRoute for direct connections; equality defers to the parent only for another Direct.
 */
package ice.net;

import java.io.Serializable;

public class Direct extends ConnectionRoute implements Serializable {
    public boolean equals(Object obj) {
        return obj instanceof Direct ? super.equals(obj) : false;
    }

    public String toString() {
        return "Direct";
    }
}
