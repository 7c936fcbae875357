/*
 * Chains loaders in a singly linked list, newest first, and asks each loader flagged for load in
 * turn until one returns an object, so later-added loaders take precedence.
 */
package IE.Gallerel.OrbixWeb.Features;

public class LoaderListClass 
{
   private LoaderClass m_head = null;

   public LoaderListClass(){
   };

   public void addLoader(LoaderClass it){
   
     it.m_next = m_head;
     
     m_head = it;
   
   }

   public org.omg.CORBA.Object load(String serverName,
                       String markerName,
                       boolean isPersistent) {

    LoaderClass iter;
    org.omg.CORBA.Object ob = null;

    iter = m_head;

    while(iter != null){
      // Only loaders flagged to be called get load()
      if(iter.isLoadToBeCalled()){
        // The marker name goes first here, matching the parameter order of LoaderClass.load.
        ob = iter.load(markerName, serverName, isPersistent);

        if(ob != null) {
          return(ob);
        }
      }
      iter = iter.m_next;
    }
    return (null);
  } 
  public LoaderClass first(){
     return m_head;
  }
}
