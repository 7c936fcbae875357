package IE.Gallerel.OrbixWeb.Features;

/** 
 * Internal
 *  Helper class for the IE.Gallerel.OrbixWeb.Features.ServiceContextHandler 
 * */

public class ServiceContextList  {

private ServiceContext  _list[];    // list of service contexts
/**
 * The array grows one slot per register call, so each addition copies the whole array.
 */
private final int       _allocSize = 1; // used for growing list
private int             _pos = 0;


public ServiceContextList()         {}

/**
   Internal
   Copies an array of service context to a class.
   @param sc IOP.ServiceContext
 */
public ServiceContextList(ServiceContext [] sc) {
    // The given array is copied, so later changes to it do not affect this list.
    _list = new ServiceContext[sc.length];
    System.arraycopy(sc, 0, _list, 0, sc.length);
    _pos = sc.length;
    }


/**
 * Creates a service context from the given id and data and registers
 * it in the list.
 * @param context_id    long     the service context id
 * @param context_data    byte[]    the octet sequence
 */
public void add(int context_id, byte context_data[]) {
    ServiceContext sc = new ServiceContext();
    sc.context_id      = context_id;
    sc.context_data    = context_data;
    register(sc);
}

/**
 * registers the service context into the list
 * @param sc    IOP.ServiceContext
 */
public void register(ServiceContext sc) {

    if (_list == null)
        _list = new ServiceContext[_allocSize];
    // Grows only when every slot up to _pos is filled.
    if (_list.length <= _pos) {
        ServiceContext biggerList[] = new ServiceContext[ _list.length + _allocSize];
        System.arraycopy(_list, 0, biggerList, 0, _list.length);
        _list = biggerList;
        }
    _list[_pos] = sc;
    _pos++;

}

/**
 * @returns IOP.ServiceContext
 * @param context_id    long    the service context id.
 */
public final ServiceContext get(int context_id) {

    // Only the first _pos slots are searched; the first match wins when an id appears more than
    // once.
    for (int i = 0; i < _pos; i++) {
        if (_list[i].context_id == context_id) {
            return _list[i];
        }
    }
    return null;
}

/**
 * @returns array of service contexts
 */
public final ServiceContext[]getList() {
    // This is the internal array itself, not a copy; its length can exceed size() when built by
    // register. Null when nothing has been added.
    return _list;
    }

/**
 * @returns the number of contexts in this list
 */
public final int size() {
    return _pos;
}

} // ServiceContextList
