package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

/**
 * A plug-in hook that is called with the ORB it initialises and later shuts down.
 */
public interface OrbInitialisor
{
  public boolean init(ORB orb);

  /***
  * This function is called when the ORB exits
  ***/
  public boolean shutdown(ORB orb);

  /***
  * Returns version information for this plug in.
  ***/
  public String getVersionInfo (ORB orb);
}
