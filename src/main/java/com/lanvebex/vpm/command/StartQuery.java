package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.event.Hookup;

/**
 * This class describes a command which allows saving query for the next startup.
 */
public class StartQuery extends com.lanvebex.catweb.base.catlet.command.Command implements com.lanvebex.vpm.event.QueryFiltersEventSource, com.lanvebex.vpm.event.TransferObjectSource
{
 /**
  * Holds listener entries as class and listener pairs, read by the fire methods below.
  */
 private javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();
// This class is a bean and so it must have a no arguments constructor
  public StartQuery() 
  {
	  // Called for its side effect before registering; the return value is not used.
	  Hookup.getGlobalHookup(); 
	  // Publishes this command on the global hookup so it can be wired to other CATlets; cleanup
	  // removes it.
	  Hookup.addPublisher(this);
  }
  public void initialize() {} 
  public void cleanup() 
  {	Hookup.getGlobalHookup();
  		Hookup.removePublisher(this);
  	}
  public void start() {}
  public void stop() {}
  public void suspend() {}
  public void resume() {}
  public void stopCommand()
  {
    fireCommandEvent (new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
  }

  /**
   * When user have modified the query and wants to save this query for the next startup, this
   * command is called to manage this.
   * The sequence flow is the following :
   *  <ul>
   *   <li>a Query catlet is instantiated. This catlet will display the filters to query.</li>
   *   <li>send the <I>QueryFiltersEvent</I> to the new Query Catlet with the current modifications for query.</li>
   *  </ul> 
   * By the back binding, this new catlet will display the queries and will send back its parent catlet the queries
   * to use for the next start.
   * @param filters
   * @param adv_filters
   */
  public void startWithFilters(String queryObject, java.util.Vector filters, java.util.Vector adv_filters)
  {
	// The name of the new catlet is passed as the event target, so listeners can tell which catlet
	// the filters are meant for.
	String catletName = startNewCATlet();
	com.lanvebex.vpm.event.QueryFiltersEvent new_event;
	new_event = new com.lanvebex.vpm.event.QueryFiltersEvent (this, "QueryFiltersEvent", catletName);
	// Marks the event as coming from the Query catlet and not from an affected action.
	new_event.is_affected = false; // the command is called from the Query catlet (root node selection)
	new_event.queryObject = queryObject;
	new_event.filters = filters;
	new_event.adv_filters = adv_filters;
    fireQueryFiltersEvent (new_event);
  }

  public String startNewCATlet() {
    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
    // The waiting cursor is hidden only if action creation returns normally.
    String tc = com.lanvebex.catweb.base.util.CommonSupport.createActionwithType("QUERY");
    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
    return tc;
  }

  /**
   * When user requests to Open a Save Query (from File->Open Saved Query menu), this
   * command is called to manage this.
   * The sequence flow is the following :
   *  <ul>
   *   <li>a Query catlet is instantiated. This catlet will display the filters to query.</li>
   *   <li>send the <I>TransferObjectEvent</I> to the new Access Worbech Catlet</li>
   *  </ul> 
   * By the back binding, this access bench Catlet will open the saved query
   */
  public void getOpenUserQuery()
  {
    createAndTransferObjectEvent (startNewCATlet());
  }

  private void createAndTransferObjectEvent (java.lang.String closeto)
  {
    com.lanvebex.vpm.event.TransferObjectEvent toe;
    toe = new com.lanvebex.vpm.event.TransferObjectEvent (this, "TransferObjectEvent", closeto);
    // Fixed purpose string that receivers can use to recognise this transfer.
    toe.Purpose = "Start -> Open Query";
    fireTransferObjectEvent (toe);
  }
//*****************************************************************************************************************
// Some cool code to manage Event visible from PCD ....
//*****************************************************************************************************************
   public void addTransferObjectListener (com.lanvebex.vpm.event.TransferObjectListener list)
  {
    // The listener Class is looked up lazily and cached in a static field; the add, remove and
    // fire methods share the same cache.
    listenerList.add((transferObjectListenerClass == null ?
	 (transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener")) :
	 transferObjectListenerClass),list);
  }

  public void removeTransferObjectListener (com.lanvebex.vpm.event.TransferObjectListener list)
  {
    listenerList.remove((transferObjectListenerClass == null ?
	 (transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener")) :
	 transferObjectListenerClass),list);
  }

  public void fireTransferObjectEvent (com.lanvebex.vpm.event.TransferObjectEvent evt)
  {
    java.lang.Object[] _listeners= listenerList.getListenerList();
    // getListenerList returns pairs of class and listener, so the loop steps by 2 from the last
    // pair down, notifying the latest listener first.
    for (int i=((_listeners.length)-2); i>=0; i -=2 )
      if (_listeners[i]==(transferObjectListenerClass != null ?
	transferObjectListenerClass :
	(transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener"))))
	((com.lanvebex.vpm.event.TransferObjectListener)(_listeners[i+1])).transferObjectPerformed(evt);			
   }

  // Variable for the cached Class objects
  static java.lang.Class transferObjectListenerClass;

  static java.lang.Class queryFiltersListenerClass;

   public void addQueryFiltersEventListener (com.lanvebex.vpm.event.QueryFiltersListener list)
  {
    listenerList.add((queryFiltersListenerClass == null ?
	 (queryFiltersListenerClass = classForName("com.lanvebex.vpm.event.QueryFiltersListener")) :
	 queryFiltersListenerClass),list);
  }

  public void removeQueryFiltersEventListener (com.lanvebex.vpm.event.QueryFiltersListener list)
  {
    listenerList.remove((queryFiltersListenerClass == null ?
	 (queryFiltersListenerClass = classForName("com.lanvebex.vpm.event.QueryFiltersListener")) :
	 queryFiltersListenerClass),list);
  }

  public void fireQueryFiltersEvent (com.lanvebex.vpm.event.QueryFiltersEvent evt)
  {
    java.lang.Object[] _listeners= listenerList.getListenerList();
    // Same pairwise walk as for transfer events, restricted to QueryFiltersListener entries.
    for (int i=((_listeners.length)-2); i>=0; i -=2 )
      if (_listeners[i]==(queryFiltersListenerClass != null ?
	queryFiltersListenerClass :
	(queryFiltersListenerClass = classForName("com.lanvebex.vpm.event.QueryFiltersListener"))))
	((com.lanvebex.vpm.event.QueryFiltersListener)(_listeners[i+1])).queryFiltersPerformed(evt);

   }


  // Utility method for classForName.
  static java.lang.Class classForName(java.lang.String className) 
  {
	  try {
	    return java.lang.Class.forName(className);
	  } catch (java.lang.ClassNotFoundException e) {
	  	// A missing listener class is a packaging error, so it is turned into an unchecked error
	  	// here and not handled by callers.
	  	throw new NoClassDefFoundError(e.getMessage());
	  }
 
  }


}
