package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.omg.CORBA.SystemException;

/**
* signature of information for dealing with firewalls
*/
public class FirewallProfile {
  public String keyViaProxy = null;
  public ObjectRef objViaProxy = null;

  /**
   * With the domain list empty, every host is treated as inside and no name lookup is done; the
   * tokenizing below only runs once the list is non-empty.
   */
  public static boolean isIntranetHost(String hostName) {
    String domainsString = "";
    if (domainsString.equals(""))   // ie don't use domains - everywhere is inside
      return true;

    // work with an array to speed matters up a bit

    StringTokenizer st; String str; String[] domains;
    st = new StringTokenizer(domainsString);
    domains = new String[st.countTokens()];
    for (int i = 0; st.hasMoreElements(); i++) {
      try { str = (String) st.nextElement();  }
      catch (NoSuchElementException e) { str="..ignore.." ;}
      domains[i] = str;
    }

    // check all addresses for the given name

    InetAddress[] addresses = null;
    // Any address of the name that resolves into a listed domain makes the host intranet; a name
    // that cannot be resolved counts as outside.
    try { addresses  = InetAddress.getAllByName(hostName); } // for a single host
    catch (UnknownHostException e) { return(false); }

    for (int j = 0; j < addresses.length; j++) {
      if (checkIntranet(addresses[j].getHostName(), domains)) // next address
        return(true);
    }
    return(false);
  }

  /**
   * Strips one leading label at a time and compares each remaining suffix case-insensitively, so
   * "a.b.example.com" matches "b.example.com", "example.com" or "com".
   */
  private static boolean checkIntranet(String hostName,String[] domains) {
    if (hostName.substring(hostName.length()).equals("."))  // trailer
      hostName = hostName.substring(0,hostName.length()-1);
    int p = hostName.indexOf('.');
    // A bare name with no dot is taken as local and always counts as intranet.
    if (p < 0) {
      System.out.println("-- hostname '"+hostName+"' is intranet -- no domain");
      return(true);
    }

    for ( ; p >= 0; p = hostName.indexOf('.')) {
      hostName = hostName.substring(p+1);  // next domain
      for (int i = 0; i < domains.length; i++) {
        if (hostName.equalsIgnoreCase(domains[i])) {
          return(true);
        }
      }
    }
    return(false);
  }

/**
* What is the registered proxy, if any, for outbound connection?
*/
  static String outboundStringified = null;
  static IOR outboundIOR = null;
  /**
   * Returns null while no proxy is configured; otherwise the parsed IOR is cached and reused until
   * the stringified form changes.
   */
  public static IOR outboundProxy() {
    String stringifiedIOR = "";
    if (stringifiedIOR.equals(""))  // no proxy
      return (null);

    if (outboundIOR != null && outboundStringified != null
        && stringifiedIOR != null
        && outboundStringified.equals(stringifiedIOR)
       )
      return outboundIOR;
    else
    { outboundStringified = stringifiedIOR;
      // A malformed string fails here, and the cache has already recorded the new string.
      outboundIOR = new IOR(stringifiedIOR);       // watch out for bad IOR exception
      return outboundIOR;
    }
  }

/**
* What are the registered proxies, if any, for inbound connection?
*/
  static String[] inboundStringifieds = null;
  static IOR[] inboundIORs = null;
  public static IOR[] inboundProxies() {
    return null;  // no inbound proxies are configured
  }

/**
* try to connect via a proxy
* does request/reply on FW interface
* either returns a profile holding the connection key and object
* or null
*/
public static FirewallProfile connectViaProxy(IOR proxyIOR, iiopBody theBody,
                                       IOR destIOR,ORB orb) {
  String connKey;
  orb.log("attempt to connect via proxy \"" + theBody.toString()+"\"",false);

// make an IOR for the destination using the given body

  IOR destIORviaproxy = new IOR();
  // The destination is re-addressed through a single profile carrying the given body, keeping only
  // the type id of the real destination.
  destIORviaproxy.numProfiles = 1;
  destIORviaproxy.m_typeID = destIOR.typeID();
  destIORviaproxy.profiles = new TaggedProfile[destIORviaproxy.numProfiles];
  destIORviaproxy.profiles[0] = new TaggedProfile();
  destIORviaproxy.profiles[0].profileBody = theBody;

// need a client for these references

  org.omg.CORBA.Object args;
  BaseObject orbixDestobjViaBodyShortcut = new BaseObject(destIORviaproxy,orb);
  BaseObject FWbasicobj = new BaseObject(proxyIOR,orb);  // straight away

// ok, attempt to bind to this destination given the body (and maybe IOR)

  String opName ="_connectToObject";
  try {
    Request opRequest = new Request(orbixDestobjViaBodyShortcut,opName,false);
     opRequest.add_in_arg().insert_Object(FWbasicobj);
    opRequest.set_return_type(_CORBA._tc_Object);
    // The proxy reference travels as the in argument and the reply is the object reachable through
    // the proxy; system exceptions drop to the catch and yield null.
    opRequest.invoke();

    connKey = orbixDestobjViaBodyShortcut._get_key();
   args = opRequest.return_value().extract_Object();

  FirewallProfile result = new FirewallProfile();
    result.keyViaProxy = connKey;
    result.objViaProxy = _OrbixWeb.Object(args);
  orb.log(opName+" succeeded, connection key="+connKey,true);
  return result;
  }
  catch (SystemException sysEx) {
    orb.log(opName+" failed, exception="+sysEx,false);
    return(null);
  }
}

}
