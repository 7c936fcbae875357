/*
 * Wraps one NVList in a public field so the list can be passed around by reference and replaced by
 * the receiver. clone copies both the holder and its list, and equals compares the lists the two
 * holders contain.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NVListHolder implements Cloneable {

    public org.omg.CORBA.NVList value;

    public NVListHolder() {
    }

    public NVListHolder(org.omg.CORBA.NVList list) {
        value = list;
    }

    public Object clone() {
        NVListHolder nvlhCopy;
        try {
            nvlhCopy = (NVListHolder) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new Error("CloneNotSupportedException");
        }
        // super.clone copied only the reference, so value is overwritten with the clone made
        // through the _OrbixWeb.NVList conversion, cast to this package's NVList type.
        nvlhCopy.value = (NVList) _OrbixWeb.NVList(value).clone();
        return nvlhCopy;
    }

    public boolean equals(Object obj) {
        // Compares the two held lists with the other holder's equals; two holders whose values
        // are null are equal.
        if ((obj != null) && (obj instanceof NVListHolder)) {
            org.omg.CORBA.NVList other = ((NVListHolder) obj).value;
            return other == null ? value == null : other.equals(value);
        } else
            return false;
    }
}
