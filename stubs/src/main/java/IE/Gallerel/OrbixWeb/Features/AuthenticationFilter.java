/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.AuthenticationFilter of the OrbixWeb runtime, which
 * the tree extends (DJAuthenticationFilter) but does not hold: the one filter an ORB runs before
 * its process filters, at every marshalling point of a request. Each point lets the request pass
 * (true) unless a subclass decides otherwise.
 */
package IE.Gallerel.OrbixWeb.Features;

public class AuthenticationFilter extends Filter
{
    /** Made as the ORB's authentication filter, it joins no process filter list. */
    protected AuthenticationFilter()
    {
        super(false);
    }
}
