package IE.Gallerel.OrbixWeb.Features;

/**
 * Internal 
 * 
 * Indexes all registered ServiceContextHandler objects used in transport manipulation for Requests and replies.
 * The indexing is extended to handle instances of ServiceContextHandler as well as 
 * the target Object.
 *
 */

public class ServiceContextObjectList extends ServiceContextHandlerList {

/**
 * Registers a IE.Gallerel.OrbixWeb.Features.ServiceContextHandler
 * @param SCH      The ServiceContextHandler to be registered
 * @param obj      The destination object.
 */

public void register(ServiceContextHandler SCH, 
                     org.omg.CORBA.Object obj) {
    // The target object is stored on the handler itself, so registering one handler for a second
    // object replaces the first.
    SCH._setObject(obj);
    super.register(SCH);  // invoke parent register
    }


} // ServiceContextObjectList
