/*
 * Plain holder pairing a service context id with its raw bytes.
 */
package IE.Gallerel.OrbixWeb.Features;

public class ServiceContext 
{
   public int context_id;
   public byte[] context_data;
}
