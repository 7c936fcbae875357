/*
 * Builds client-side proxies for object references, letting registered proxy factories override
 * the default BaseObjectImpl proxy for a given interface id. record stores factories newest-first
 * in a Vector that is created lazily. Each New overload assembles a BaseObject and ends in
 * New(BaseObject), which tries matching factories in order and falls back to the default proxy.
 * record and the proxy-building New methods are synchronized on the table, so registration and
 * lookup do not interleave.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ProxyFactory;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public	class	FactoryTable {

	ORB	_orb;

	private	Vector	_factories;
	private	int	num_entries;
	private	String	marker_names[];
	private	String	class_names[];

	/**
	 * Without an ORB argument the table is bound to the ORB held in _CORBA.Orbix.
	 */
	public FactoryTable(){
		init(_CORBA.Orbix);
	}

	public FactoryTable(ORB orb){
		init(orb);
	}


	// setup the binding table to be able to hold five entries
	private void init(ORB orb){
		_orb = orb;
		num_entries = 0;
		marker_names = new 	String[5];
		class_names = new String[5];
	}

	// synchronized because we are manipulating _factories.
	public synchronized void record(ProxyFactory f, String intf) {
		// The Vector only exists after the first registration; New treats null as "no user
		// factories".
		if (_factories == null)
			_factories = new Vector(10);
		// Inserting at the front makes the most recent registration be tried first. Duplicate
		// interface names are kept, and the newer one is tried first.
		_factories.insertElementAt(new FactoryTableEntry(intf, f), 0);
	}

	public org.omg.CORBA.Object New(String id)
	 { return New(id, null); }

	public org.omg.CORBA.Object New(String id, String idlist[]) {

		// A null id yields no object and no proxy at all.
		if (id == null) return null;
	  
		BaseObject obj = new BaseObject(id, _orb);
		obj._idlist = idlist;

		return New(obj);
	}

	// synchronized because we may be manipulating _factories,
	// and calling out to proxy factory 'New' methods.
	public synchronized org.omg.CORBA.Object	New(BaseObject obj) {

		BaseObjectImpl	baseproxy = new BaseObjectImpl(obj);

		// A supplied id list replaces the proxy's __ids; without one, the proxy keeps whatever
		// BaseObjectImpl set.
		if (obj._idlist!= null)
			baseproxy.__ids = obj._idlist;

		// no user proxy factories
		if (_factories == null) return baseproxy;

		String		full_id = obj._id();
		// The loop has no exit condition of its own; it ends when nextElement throws
		// NoSuchElementException after the last entry.
		for (Enumeration e = _factories.elements();;) {
			try {
				FactoryTableEntry fte =
				    (FactoryTableEntry) e.nextElement();
				if (fte.name.equals(full_id)) {
					org.omg.CORBA.Object p =
					     fte.fact.New (obj);
					// A null result means that factory declined, and the scan goes on to older
					// entries with the same name.
					if (p != null) {
					  if (_orb.diagOn())
					    _orb.log("found user proxy"
						+ " factory for "
						+  full_id, false);

					  return p;
					}
					else {
					  if (_orb.diagOn())
					    _orb.log("denied by user proxy"
						+ " factory for "
						+  full_id, false);
				      }
				}
			}
			catch (NoSuchElementException ne) {
				if (_orb.diagOn()) {
				   _orb.log("could not find user proxy"
					     + " factory for "
					     +  full_id, false);
				}
				break;
			}
		}

		// Reached when no factory exists, none matched the id, or every matching factory declined.
		return baseproxy;
	}

	// synchronized for same reason as 'New' method above.
	public synchronized org.omg.CORBA.Object New(String sia,
	                                 String ids,
					 String pri, String obj_addr,
					 String objadapt_name, String obj_name) {

	  BaseObject	obj = null;
	  // The parts are first assembled into a single object-reference string, which then goes
	  // through the same factory lookup as any other id.
	  obj = new BaseObject(BaseObject._objref_assemble (sia, pri, obj_addr,
				ids, objadapt_name, obj_name), _orb);
	  return New(obj);

	}

}
