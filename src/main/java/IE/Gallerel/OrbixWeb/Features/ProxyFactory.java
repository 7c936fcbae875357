package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.Delegate;

/**
 *  Interface class for objects who will work as factories 
 *  of stub objects.
 */

public class ProxyFactory extends Object  
{

  /**
  * protected constructor. 
  *
  */
  protected ProxyFactory() {
	}

  /** 
  * Protected constructor that records this factory in the
  * default ORB's factory table.
  *
  * @param orb_name The name this factory is recorded under.
  */
  protected ProxyFactory(String orb_name) {
        // Records this factory under orb_name in the default ORB's factory table, so it can be
        // looked up later by that name.
        _CORBA.Orbix.factoryTable().record(this, orb_name);
  }

  /** 
  * Protected constructor that records this factory in the
  * factory table of the given ORB.
  *
  * @param orb The ORB.
  * @param orb_name The name this factory is recorded under.
  */
  protected ProxyFactory(ORB orb, String orb_name) {
    // Same as above, but for the given ORB after converting it to this package's ORB type.
    _OrbixWeb.ORB(orb).factoryTable().record(this, orb_name);
  }

  /**
  * Creates a proxy for the given Delegate.
  *
  * @param d The delegate to be used by the proxy instantiated
  * @return The proxy, narrowed to the interface for which it was created
  */
  public org.omg.CORBA.Object New(Delegate d)
  {
     // The base factory creates no proxy; subclasses return a stub for the given delegate.
     return null;
  }

}
