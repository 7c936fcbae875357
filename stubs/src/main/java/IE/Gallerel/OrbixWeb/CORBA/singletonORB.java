/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.singletonORB of the OrbixWeb runtime, which the tree
 * names as ORBSingletonClass but does not hold: the ORB that org.omg.CORBA.ORB.init() returns,
 * used by helpers as a TypeCode and Any factory. It never becomes the default ORB of the process.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public class singletonORB extends ORB
{
    public singletonORB()
    {
        super(false);
    }
}
