package IE.Gallerel.OrbixWeb.Features;

/**
 * Internal 
 * 
 * Indexes all IE.Gallerel.OrbixWeb.Features.ServiceContextHandler objects used in transport manipulation for Requests and replies.

 */
public class ServiceContextRequestList extends ServiceContextHandlerList {


    /**
    *   Registers a IE.Gallerel.OrbixWeb.Features.ServiceContextHandler used
    *   in modifying the transport properties of Requests and replies.
    *   @param l    The ServiceContextHandler you are registering
    */
    @Override
    public void register(ServiceContextHandler l) {
        // Adds nothing to the parent's register; it is overridden only to document that use.
        super.register(l);
    }

} // ServiceContextRequestList
