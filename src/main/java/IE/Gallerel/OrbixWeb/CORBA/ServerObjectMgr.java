package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.NullLoader;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.StringHolder;

/**
 * Class to hold Server Object Manager information,
 * ie the implementation object, its marker, the interface 
 * type and a reference to the BaseObject of a real server object.
 *
 * @see BOA
 */

public class ServerObjectMgr 
{
    /**
     * Short interface names, index-aligned with the servant's _ids().
     * ServerObjectTable.consultByMarker relies on this alignment.
     */
    private String[] intNames = null;
    
    public boolean _isConnected = true; // assume true

    /**
     * @private
     */
    ServerObjectMgr   next;

    /**
     * @private
     */
    StringHolder      marker;

    /**
     * @private
     */
    String            interfaceType;
    
    /**
     * @private
     */
    ObjectRef         objectRef;
    
    /**
     * @private
     */
    DynamicImplementation      servantObject;

    static LoaderClass default_loader=new NullLoader();
    
    /**
     * Constructor.
     */
    public ServerObjectMgr(BOA b,String ift,String mrkr,LoaderClass ldr,DynamicImplementation servant) {
        initialise(ift,mrkr,ldr,servant,b);
    }

    protected void changeImplementation(String newImp)
    {
        ((BaseObject)objectRef)._implementation(newImp);
    }

    /**
     * The reference must exist, with its loader set, before the object table or loader hears of
     * it. The key built here embeds host, server, marker and interface type.
     */
    public void initialise(String ift,String mrkr,LoaderClass ldr,DynamicImplementation servant,BOA b) {
        servantObject=servant;
        interfaceType=ift;
        marker=new StringHolder(mrkr);

        setImplObjIntNames(servantObject);
	String host=b.orb().myHost();
	String server=b.myServer();

	byte key[] = BaseObject._getKeyFromString(
	             ":"+"\\"+
                     host+":"+
                     server+":"+
		     mrkr+":"+
		     ":"+"IFR:"+interfaceType);

	// The reference's type is the servant's first repository id, so _ids() must not be empty.
	IOR ior=new IOR(servant._ids()[0],b.orb().myHost(),b.getIIOPListenPort(),b.getSSLPort(),key,b.orb());
	BaseObject bo = new BaseObject(ior, b.orb());
	bo._objMgr(this);
	bo._idlist = servant._ids();
	
        servant._set_delegate(bo);

        if (ldr!=null && b.doUseLoaders()) bo._loader(ldr);
        else bo._loader(default_loader);

	objectRef=bo;
        
        if (b.diagOn())
            b.log("initial server object marker="+marker.value, true);
        
        // With a marker given, the object is recorded first and the loader may then rename it. On
        // a change the old entry is removed, and it is re-recorded only if the loader's marker is
        // non-null.
        if (marker.value!=null) {
            b.objectTable().record(this);
            StringHolder smode = new StringHolder(marker.value);
            objectRef._loader().record(servant, smode); // let loader know about SOI
            if (b.diagOn()) 
                b.log("loader returned server object marker="+marker.value, true);
            if (marker.value.equals(smode.value))
                return;
            b.objectTable().remove(this);
            if (smode.value != null) {
                bo._marker(smode.value);
                marker = smode;
                b.objectTable().record(this);
            }
            if (b.diagOn())
                b.log("initialised server object "+bo, true);
            
            return;
        }
        
        // With no marker, the loader gets the holder itself and may fill it in. The object is
        // recorded only if the loader did.
        objectRef._loader().record(servant, marker); // let loader know about SOI
        
        if (marker.value != null) {
            objectRef._marker(marker.value);
            b.objectTable().record(this);
        }

        if (b.diagOn())
            b.log("initialised server object "+bo, true);
    }

    /**
     * 
     * @private
     * Internal method for returnin list of interface names from the
     * DynamicImplementation 'implementation object'
     */
    public String[] getImplObjIntNames() {
        return intNames;
    }

    /**
     * 
     * @private
     * Internal method for setting Interface names for the the DynamicImplementation 
     * 'implementation object'
     */
    public String[] setImplObjIntNames(DynamicImplementation impl) {
        String[] ids = impl._ids();
        int start = -1;
        int end = -1;

        intNames = new String[ids.length];

        for(int i=0; i < ids.length; i++) {
            // Takes the text between the first '/' and the last ':'. For example,
            // "IDL:bank/account:1.0" gives "account". With no '/', start is 0, so "IDL:X:1.0"
            // gives "IDL:X". Every id must contain ':'.
            start = ids[i].indexOf('/') + 1;
            end = ids[i].lastIndexOf(':');
            intNames[i] = (ids[i].substring(start, end));
        }

        ids = null;
        return intNames;
    }
    
    /**
     * 
     * @private
     * Internal method to return the Marker String of a user 
     * registered Object. 
     */
    public String getMarker() {
        return marker.value;
    }
    
    /**
     * Return IDL InterfaceName of server interface
     */
    public String getInterfaceType() {
        return interfaceType;
    }
    
    /**
     * Return ObjectRef of Server Object
     */
    public ObjectRef getObj() {
        return objectRef;
    }

    /**
     * Return DynamicImplementation object
     */
    public DynamicImplementation getImplObj() {
        return servantObject;
    }


}
