package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Request;

/**
* Parent class of filters.
* Filters may be chained together.
* <p>
* Functionality
* <pre>
* Outbound:  
*  - outRequestPreMarshal()
*  - outRequestPostMarshal()
*  - inReplyPreMarshal()
*  - inReplyPostMarshal()
*
*  Inbound:  
*  - inRequestPreMarshal()
*  - inRequestPostMarshal()
*  - outReplyPreMarshal()
*  - outReplyPostMarshal()
* </pre>
*/
public class Filter  {

  // Instance variables.
  // _init() to contain all common initialisation and _delete() to contain common
  // removal.
  //

  /**
  * The ORB this filter belongs to.
  */
  protected ORB _orb;

  // Constructors.
  //

  /**
  * Constructor.
  * Use default orb and add filter to orbobj.
  */
  protected Filter() {
    // Registers with the default ORB and always puts this filter at the front of its filter list.
    _init(_CORBA.Orbix, true);
  }

  /**
  * Constructor using the default orb.
  * @param add true if this can be added to the ORB's filter list.
  * If false, then the class is responsible for adding itself to the ORB. 
  */
  protected Filter(boolean add) {
    // Setting add to false leaves the filter out of every list until the subclass registers
    // itself.
    _init(_CORBA.Orbix, add);
  }

  /**
  * Constructor with orb.
  * @param orb Use that ORB.
  * @param add true if this can be added to the ORB's filter list..
  * If false, then the class is responsible for adding itself to the ORB. 
  */
  protected Filter(org.omg.CORBA.ORB orb, boolean add) {
    _init(orb, add);
  }

  private void _init(org.omg.CORBA.ORB orb,
                         boolean add) {
    // The ORB argument is converted to this package's ORB type, and the filter list is read from
    // and written to that ORB.
    _orb = _OrbixWeb.ORB(orb);

    if (add == true) {
      Filter [] tmp = null;

      // A null list is handled as an empty one, so the first filter registered gets a one-element
      // array.
      if (_orb.process_filters() == null) {
        tmp = new Filter[1];
      } else {
        tmp = new Filter[_orb.process_filters().length + 1];
        for (int i = 0; i < _orb.process_filters().length; 
                                                  i++) {
          // Existing filters move up one slot so that slot 0 is free; the newest filter always
          // runs first.
          tmp[i + 1] = _orb.process_filters()[i];
        }
      }
      // Insert this at front.
      tmp[0] = this;
      // A new array replaces the old one rather than being edited in place. Code still holding the
      // old array keeps a consistent view.
      _orb.process_filters(tmp);
    }
  }

  // Public methods.
  //

  /**
  * Remove this Filter from the Orb filter list.
  */
  public void _delete() {
    // An ORB with no filters has nothing to remove, so this returns without change.
    if (_orb.process_filters() == null || 
                    _orb.process_filters().length == 0) {
      return;
    }

    // The new array is sized for every occurrence of this filter in the list, so a filter that
    // is missing or listed more than once leaves no overrun and no trailing null slots.
    int n = 0;
    for (int i = 0; i < _orb.process_filters().length; i++) {
      if (_orb.process_filters()[i] == this) {
        n++;
      }
    }
    Filter [] tmp = new 
              Filter[_orb.process_filters().length - n];
    int j = 0;
    for (int i = 0; i < _orb.process_filters().length; i++) {
      if (_orb.process_filters()[i] != this) {
        tmp[j] = _orb.process_filters()[i];
        j++;
      }
    }

    _orb.process_filters(tmp);
    return;
  }

  /**
  * Outbound request before marshalling.
  * @param req The Request that will be marshalled.
  * @return false means the caller should stop processing.
  */
  public boolean outRequestPreMarshal(Request req) { 
                                               // Every hook in the base class returns true, so a
                                               // subclass overrides only the stages it needs.
                                               return true; }

  /**
  * Outbound request after marshalling, but before transmission.
  * @param req The Request, now marshalled.
  * @return false means the caller should stop processing.
  */
  public boolean outRequestPostMarshal(Request req) { 
                                               return true; }

  /**
  * After a reply has been received, but before unmarshalling.
  * @param req The Request with any reply data received.
  * @return false means the caller should stop processing.
  */
  public boolean inReplyPreMarshal(Request req) { 
                                               return true; }

  /**
  * After a reply has been received, after unmarshalling.
  * @param req The Request with any unmarshalled reply data.
  * @return false means the caller should stop processing.
  */
  public boolean inReplyPostMarshal(Request req) { 
                                               return true; }

  /**
  * After a server endpoint has received a request, but before unmarshalling.
  * @param req The Request with request data received.
  * @return false means the caller should stop processing.
  */
  public boolean inRequestPreMarshal(Request req) { 
                                               return true; }

  /**
  * After a server endpoint has received a request, but after unmarshalling.
  * @param req The Request with any unmarshalled request data.
  * @return false means the caller should stop processing.
  */
  public boolean inRequestPostMarshal(Request req) { 
                                               return true; }

    /**
    * After a server endpoint has completed a request, but before marshalling.
    * @param req The Request with any reply data.
    * @return false means the caller should stop processing.
    */
  public boolean outReplyPreMarshal(Request req) { 
                                               return true; }

  /**
  * After a server endpoint has completed a request, and after marshalling.
  * @param req The Request with any marshalled reply data.
  * @return false means the caller should stop processing.
  */
  public boolean outReplyPostMarshal(Request req) { 
                                               return true; }


  // Functions called as a result of a failure
  // in filter processing.

  /**
  * Called if marshalling an outReply failed.
  * @param req The Request containing a request.
  * @param e Exception thrown by the marshalling.
  */
  public void outReplyFailure(Request req, Exception e) 
                                                  {}

  /**
  * Called if marshalling an inReply failed.
  * @param req The Request containing a reply.
  * @param e Exception thrown by the marshalling.
  */
  public void inReplyFailure(Request req, Exception e) 
                                                   {}
}
