package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ProxyFactory;

	// collect interface name and proxy factory together. 
	class FactoryTableEntry {
	  /**
	   * The interface id, compared exactly with the object's id in FactoryTable.New.
	   */
	  String 	name;
	  ProxyFactory	fact;

	  FactoryTableEntry(String nm, ProxyFactory f) {
	    name = nm;
	    fact = f;
	  }
	}
