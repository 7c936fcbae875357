package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.Bounds;

/**
 * An NVList is a list of zero or more NamedValue objects.
 */
public class NVList extends org.omg.CORBA.NVList implements Cloneable {

    /**
     * List of values.
     */
    protected NamedValue[] _list;
    /**
     * The number of elements in the list.
     */
    protected int _count;

    public NVList() {
        super();
    }

    public NVList(int n) {
        _list = new NamedValue[n];
    }

    public NVList(NVList t) {
        super();
        // Only the references are copied, so both lists share the same NamedValue objects.
        if (t != null && t._list != null) {
            // deep copy
            _list = new NamedValue[t._list.length];
            System.arraycopy(t._list, 0, _list, 0, t._count);
            _count = t._count;
        }
    }

    // Support for equality

    /**
     * Test whether if an NVList object is equal to another.
     * Two objects are equal if:
     *   <li> They have the same number of elements.
     *   <li> For every position in the list, the elements are equal.
     *
     * @param arg a NVList object
     * @returns true if the two objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object arg) {
        count();
        // The argument's type is checked before it is cast, so a non-NVList argument is not equal.
        if (arg instanceof NVList && ((NVList) arg).count() == 0 && _count == 0)
            return true; // both are nil
        if (!(arg instanceof NVList))
            return false; // safety
        else if (((NVList) arg).count() == _count) {
            for (int ii = 0; ii < _count; ii++) {
                try {
                    if (!((NVList) arg).item(ii).equals(item(ii)))
                        return false;
                } catch (Bounds e) { /* ignore */
                };
            }
            return true;
        } else
            return false;
    }

    // Support for clone
    @Override
    public Object clone() {
        NVList nvcopy;
        try {
            nvcopy = (NVList) super.clone();
        } catch (java.lang.CloneNotSupportedException e) {
            throw new InternalError();
        }

        // A shallow super.clone would share the array, so it is replaced with a new one; the
        // elements themselves are still shared.
        if (_list != null) {
            // deep copy
            nvcopy._list = new NamedValue[_list.length];
            System.arraycopy(_list, 0, nvcopy._list, 0, _count);
            nvcopy._count = _count;
        }
        return nvcopy;
    }

    /**
     * Infinite dynamic size NVList support.
     */
    private final static int _SIZE = 10; // Initial size, add increments
    private void addElement(NamedValue obj) {
        if (_list == null)
            _list = new NamedValue[_SIZE];
        else if (_count >= _list.length) {
            // The array grows by 10 slots at a time. For example, the 11th add grows the capacity
            // from 10 to 20.
            NamedValue[] n = new NamedValue[_list.length + _SIZE];
            System.arraycopy(_list, 0, n, 0, _list.length);
            _list = n;
        }
        _list[_count++] = obj;
    }

    @Override
    public org.omg.CORBA.NamedValue add(int flags) {
        NamedValue ret = new NamedValue(null, null, flags);
        addElement(ret);
        return ret;
    }

    @Override
    public org.omg.CORBA.NamedValue add_item(String item, int flags) {
        NamedValue ret = new NamedValue(item, null, flags);
        addElement(ret);
        return ret;
    }

    @Override
    public org.omg.CORBA.NamedValue add_value(
            String name,
            org.omg.CORBA.Any value,
            int flags) {
        NamedValue ret = new NamedValue(name, value, flags);
        addElement(ret);
        return (ret);
    }

    /** Returns the number of items held in this NVList. */
    @Override
    public int count() {
        return _count;
    }

    /**
     * Get item i.
     * @param index specifies the 0-relative index of the NamedValue object to be placed on
     *       the NamedValue instance passed as the result.
     * @returns a NamedValue object.
     * @raises Bounds if the value is negative or greater than thte number of elements in
     *       the list-1.
     */
    @Override
    public org.omg.CORBA.NamedValue item(int index) throws Bounds {
        if (index < 0 || index >= _count) {
            throw new Bounds();
        }

        return _list[index];
    }

    /**
     * Remove entry from list.
     */
    @Override
    public void remove(int index) throws Bounds {
        if (index < 0 || index >= _count)
            throw new Bounds();

        // Later entries move left by one. The old last slot keeps its reference until it is
        // overwritten.
        for (int ii = index + 1; ii < _count; ii++)
            _list[ii - 1] = _list[ii];
        _count--;
    }

    // End OMG supported methods ----------------------------------------

    /**
     * This method is used internally by the ORB to create an NVList.
     */
    public static NVList IT_create() {
        return new NVList();
    }
    public static NVList IT_create(int n) {
        return new NVList(n);
    }
    public static NVList IT_create(NVList t) {
        return new NVList(t);
    }

    public static NVList _nil() {
        // A nil NVList is represented as null.
        return null;
    }

    @Override
    public String toString() {
        String ret = "NVList(" + _count + " items)[";
        for (int i = 0; i < _count; i++)
            ret += _list[i] + " ";
        ret += "]";
        return ret;
    }

} // end class NVList
//----------------------------------------------------------------------
