package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

/**
 *	Stub for the CORBA InitRef & InitServices classes
 */
public class InitService
{

	ORB _orb;

	/**
	 * Values are either stringified IORs or object references. resolve converts strings only when
	 * they are looked up.
	 */
	Hashtable refs = new Hashtable(10);

	public InitService(ORB orb)
	{
		initialise(orb);
	}

	public static void initialise()
	{
		_CORBA.Orbix.initialise_references();
	}

    /**
     * Resolve the local name.
     *
     * @param name The local name to resolve
     * @return The resolved object
     */
    public org.omg.CORBA.Object resolve(String name) {
        org.omg.CORBA.Object res = null;
		// String values are converted to an object reference on every lookup, and the result is
		// not stored back. An unknown name gives null.
		Object value = get_initial_references().get(name);
		if (value != null)
			if (value instanceof String)
				res = this._orb.string_to_object( (String) value );
			else
				res = (org.omg.CORBA.Object) value;
		return res;
    }

    public void bindPseudo(String name, org.omg.CORBA.Object object) {
		get_initial_references().put(name, object);
	}

    /**
     * Gets a list of initial references
     *
     * @return A string array of initial reference names.
     */
    public String[] list() {
		// Names come back in Hashtable order, which is unspecified.
		Hashtable aux = get_initial_references();
		String[] str = new String[aux.size()];
		Enumeration keys = aux.keys();
		for(int i=0; i<str.length; i++) {
			str[i] = (String) keys.nextElement();
		}
		return str;
    }
    
    public Hashtable get_initial_references()
	{
		return refs;
	}

    /**
     * Initial ORB configuration.
     *
     * @param orb The ORB whose configuration is used.
     */
    public synchronized void initialise(ORB orb)
    {
		this._orb = orb;
		
		String naming_hostname		=	orb.config().get_NS_HOSTNAME();

		String local_domain			=	orb.config().get_LOCAL_DOMAIN();

		String naming_ip_addr		=	orb.config().get_NS_IP_ADDR();

		String tdr_hostname			=	orb.config().get_TDR_HOSTNAME();

		String tdr_ip_addr			=	orb.config().get_TDR_IP_ADDR();

		String my_host					=	this._orb.myHost();

		// Qualify the naming host with the local domain

		boolean is_qualified = (naming_hostname.indexOf('.') >= 0);

		// Adds the local domain only to a name with no dot in it, and only when the domain is
		// longer than one character. naming_hostname and local_domain must not be null.
		if( !is_qualified && local_domain.length()>1 )
			naming_hostname += "." + local_domain;

		// If any IP addresses are missing, use default hosts

		if( naming_ip_addr == null || naming_ip_addr.length()<2 )
			naming_ip_addr = naming_hostname;

		if( tdr_ip_addr == null || tdr_ip_addr.length()<2 )
			tdr_ip_addr = tdr_hostname;

		// Build stringified IORs

		String ns_ior = makeIOR(
			naming_ip_addr,
			orb.config().get_NS_PORT(),
			naming_hostname,
			orb.config().get_NAMES_SERVER(),
			"",
			"IDL:omg.org/CosNaming/NamingContext:1.0"
		);

		// The interface repository is always addressed at this ORB's own host.
		String ir_ior = makeIOR(
			my_host,
			orb.config().get_ORBIXD_PORT(),
			my_host,
			"IFR",
			"",
			"IDL:Repository:1.0"
		);

		String trdr_ior = makeIOR(
			tdr_ip_addr,
			orb.config().get_ORBIXD_PORT(),
			tdr_hostname,
			orb.config().get_TRADING_SERVER(),
			"",
			"IDL:omg.org/CosTrading/Lookup:1.0"
		);
        
        // Create references to ORBs interfaces
        // and services

		// ..the Interface repository..

		refs.put("InterfaceRepository", ir_ior);
	  
		// ..the naming service...
	  
		refs.put("NameService", ns_ior);


		// ..the trading service...
	  
		refs.put("TradingService", trdr_ior);

		// A proxy reference is created only if a proxy host is set and at least one of the plain
		// and SSL ports is nonzero.
		if( orb.config().get_IIOP_PROXY_HOST() != null && (orb.config().get_IIOP_PROXY_PORT() != 0 || orb.config().get_SSL_IIOP_PROXY_PORT() != 0) ) {
			String iiop_proxy_hostname = orb.config().get_IIOP_PROXY_HOST();
			boolean is_iiop_proxy_qualified = (iiop_proxy_hostname.indexOf('.') >= 0);
			if( !is_iiop_proxy_qualified && local_domain.length()>1 )
				iiop_proxy_hostname += "." + local_domain;
			String iiop_proxy_ior = makeIOR(
				iiop_proxy_hostname,
				orb.config().get_IIOP_PROXY_PORT(),
				orb.config().get_SSL_IIOP_PROXY_PORT(),
				iiop_proxy_hostname,
				"IIOPProxy",
				"",
				"IDL:IIOPProxy:1.0"
			);
			refs.put("IIOPProxy", iiop_proxy_ior);
		}
        
        // Process any INITIAL_REFERENCES
    
		String ios_str = orb.config().get_INITIAL_REFERENCES();
		  
		if( ios_str != null ) {

			// INITIAL_REFERENCES holds whitespace-separated name and reference pairs. They are
			// added after the built-in entries, so a duplicate name replaces the built-in entry.
			StringTokenizer ios = new StringTokenizer(ios_str);

			int no_refs = ios.countTokens();

			try {

				// Reads whole pairs only, so an odd trailing token is ignored.
				for (int i=0; i< no_refs / 2 ; i++) {

					String obj_name = ios.nextToken();
					String obj_ref = ios.nextToken();
					refs.put(obj_name,obj_ref);
				}

			} catch (NoSuchElementException e) {
				throw new BAD_PARAM(
					ErrorMsgs.getMessage(12250,null), 12250, CompletionStatus.COMPLETED_NO);
			}

		}

    }

	/**
	 * Generate stringified IOR for a service with an IIOP profile
	 */
	private String makeIOR(
		String iiop_host,
		int iiop_port,
		int ssliiop_port,
		String hostname,
		String service_name,
		String service_kind,
		String repository_id
	)
	{
		// An empty or null IIOP host falls back to the logical host name used in the object key.
		if( iiop_host == null || iiop_host.length()<1 )
			iiop_host = hostname;
		byte [] object_key =
			makeOrbixObjectKey(hostname, service_name, service_kind, IOR.toOrbixType(repository_id));
		return new IOR(
			repository_id, iiop_host, iiop_port, ssliiop_port, object_key, this._orb
		).to_string(this._orb);
	}

	/**
	 * Generate stringified IOR for a service with an IIOP profile
	 */
	public String makeIOR(
		String iiop_host,
		int iiop_port,
		String hostname,
		String service_name,
		String service_kind,
		String repository_id
	)
	{
		if( iiop_host == null || iiop_host.length()<1 )
			iiop_host = hostname;
		return makeIOR( iiop_host, iiop_port,
						makeOrbixObjectKey(hostname, service_name, service_kind, IOR.toOrbixType(repository_id)), repository_id );
	}

	/**
	 * Generate stringified IOR for a service with an IIOP profile
	 */
	public String makeIOR(
		String hostname,
		int port,
		byte [] object_key,
		String repository_id
	)
	{
		return new IOR(
			repository_id, hostname, port, object_key, false, this._orb
		).to_string(this._orb);
	}

	/**
	 * Generate an Orbix object key for a service
	 * hostname: host on which object resides
	 * service_name: iiop name of a service, best for interoperability
	 * service_kind: iiop kind of a service
	 * repository_id: type (kind of interface) of the object
	 */
	public byte [] makeOrbixObjectKey(
		String hostname,
		String service_name,
		String service_kind,
		String repository_id
	)
	{

		if (service_kind==null) service_kind="";
		if (service_name==null) service_name="";

		// The key has the form ":\host:name:kind::IFR:type" followed by a NUL. For host h, name
		// NS, empty kind and type T, it is ":\h:NS:::IFR:T\0".
		String str = new String(":\\" +
					  hostname +
					  ":" +
					  service_name +
					  ":" +
					  service_kind +
					  ":" +
					  ":" +
					  "IFR" +
					  ":" +
					  repository_id +
					  "\0");

		byte [] object_key = new byte[ str.length() ];

		// The bytes come from the platform default charset, and the trailing NUL is included in
		// the key.
		return str.getBytes();

	}

	public void bind(String name, org.omg.CORBA.Object object)
	{
		// The object is stored as a stringified reference, so resolve later turns it back into an
		// object.
		get_initial_references().put(name, this._orb.object_to_string(object));
	}

}
