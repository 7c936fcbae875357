/*
 * Loader, flagged for load, that fills in missing markers when objects are recorded.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.StringHolder;

public class NullLoader extends LoaderClass
{
  static int systemMarker  = 0;

  public NullLoader(){
     // call loader on record.
     super(true);
  }

  public synchronized void record(org.omg.CORBA.Object ob,
			StringHolder mark) {

	// A null or empty marker takes the shared static counter as text, so the first two become "0"
	// and "1".
	if(mark.value == null || mark.value.length() == 0) {
	    mark.value = NullLoader.systemMarker + "" ;
	    NullLoader.systemMarker++;
	}
  }
}
