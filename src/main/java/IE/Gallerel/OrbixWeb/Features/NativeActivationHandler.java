/*
 * Reads activation details through native methods backed by the "act" library, which the
 * constructor loads; System.loadLibrary throws UnsatisfiedLinkError if it cannot be found, so
 * construction fails before any getter runs.
 */
package IE.Gallerel.OrbixWeb.Features;

public class NativeActivationHandler implements ActivationHandler
{
  public NativeActivationHandler(){
    System.loadLibrary("act");
  }

  public native String getServerComms();
  public native String getServerCode();
  public native String getServerPort();
  public native String getServerName();
  public native String getServerPid();
  public native String getMarkerPattern();
  public native String getMarkerName();
  public native String getActPolicy();
  public native String getWellKnownPort();
  public native String getIIOPPort();
  public native String getMethodName();
}
