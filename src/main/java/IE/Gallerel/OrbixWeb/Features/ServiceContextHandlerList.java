/*
 * Keeps service context handlers in an array whose first _pos slots are live, and finds them by
 * position or by context id.
 */
package IE.Gallerel.OrbixWeb.Features;

public class ServiceContextHandlerList 
{
    private ServiceContextHandler[] _list;
    private final int   _allocSize = 1;
    private int _pos = 0;

    public ServiceContextHandlerList() 
    {
	// Start with room for a single handler
	_list = new ServiceContextHandler [_allocSize];
    }

    public void register(ServiceContextHandler element) {

	// Grows by exactly one slot when full, copying the old entries; registering a third handler
	// copies two.
	if (_list.length <= _pos) {
	    ServiceContextHandler[] tmp = 
		new ServiceContextHandler[_list.length + 1];
	    System.arraycopy(_list, 0, tmp, 0, _list.length);
	    _list = tmp;
	}

	_list[_pos] = element;
	_pos++;

	return;
    }

    public final ServiceContextHandler getElement(int index) {
	// A negative index throws ArrayIndexOutOfBoundsException.
	if (index < _pos) return _list[index];
	return null;
    }

    public final ServiceContextHandler get(int contextID) {
	
	int i;
	
	// register does not check ids, so with duplicates the earliest registered wins here and in
	// unregister.
	for (i = 0; i < _pos; i++) {
	    if (_list[i]._getID() == contextID){
		return _list[i];
	    }
	}
	
	return null;
    }

    public final boolean unregister(int contextID) {
	
	int i, j;
	
	for (i = 0; i < _pos; i++) {
	    if (_list[i]._getID() == contextID){
		for (j = i+1; j < _pos; j++)
		    _list[j-1] = _list[j];
		_pos--;
		return true;
	    }
	}
	
	return false;
    }

    public final int size() { 
	return _pos;
    }
}
