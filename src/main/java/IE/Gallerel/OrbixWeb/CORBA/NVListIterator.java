/*
 * Walks an NVList one NamedValue at a time, with _index as the current position. next returns null
 * when no list is set or the list is used up. setList binds a new list and rewinds to the start.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.Bounds;

public class NVListIterator {

    private org.omg.CORBA.NVList _list;
    private int _index;

    public NVListIterator() {
    }

    public NVListIterator(org.omg.CORBA.NVList list) {
        _list = list;
    }

    public void setList(org.omg.CORBA.NVList list) {
        _list = list;
        _index = 0;
    }

    public org.omg.CORBA.NamedValue next() {
        org.omg.CORBA.NamedValue nv = null;
        if (_list == null) {
            return null;
        }
        try {
            // item throws Bounds once _index passes the end. _index only advances after a
            // successful fetch, so further calls at the end keep returning null.
            nv = _list.item(_index);
            _index++;
        } catch (Bounds b) {
            return null;
        }
        return (nv);
    }
}
