package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

public class LoaderClass  
{
   protected LoaderClass m_next = null;

   private boolean m_callLoad;

   /**
    * Loaders built this way have m_callLoad false, so LoaderListClass.load never calls their load
    * method.
    */
   public LoaderClass(){ //used to add loader to default orb
        m_callLoad = false;
        // Registering in the constructor puts each new loader at the head of the ORB's loader
        // list.
        _CORBA.Orbix.loaders().addLoader(this);
   }
   
   public LoaderClass(ORB orb, boolean loadMethod) { //used to add loader to orb specified.
        m_callLoad = loadMethod;
        IE.Gallerel.OrbixWeb.CORBA.ORB so = _OrbixWeb.ORB(orb);
        so.loaders().addLoader(this);
   }
    
   
   public LoaderClass(boolean loadMethod){ //used to add loader to default orb
        m_callLoad = loadMethod;
        _CORBA.Orbix.loaders().addLoader(this);
   }

   protected boolean isLoadToBeCalled (){
    return (this.m_callLoad);
   }

   // call back function for the loader.

  public org.omg.CORBA.Object load(String markerName,
                            String serverName,
                            boolean isPersistent) {
        // The base loader never supplies an object, so the list moves on to the next loader.
        return null;
  }
  public void save(org.omg.CORBA.Object obj, int flag) {}
  public void record(org.omg.CORBA.Object obj,
                          StringHolder mark) {}
  public boolean rename(org.omg.CORBA.Object obj,
               StringHolder newMarker) {
        // Renaming is always accepted by default.
        return true;
  }
}
