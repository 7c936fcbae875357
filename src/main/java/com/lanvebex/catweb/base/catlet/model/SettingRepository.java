/*
 * Client-side access to a named setting repository held by a remote CORBA server, with one shared,
 * reference-counted instance per name. getRepository walks a static singly linked list starting at
 * rootRepository and reuses an instance with the same name, or builds one that launches and
 * connects a server, then appends it to the tail. Each getRepository result must be balanced by a
 * release call, which unlinks the instance and hands its remote object to
 * ObjectManager.remoteRelease once the count reaches zero. Values are Java-serialized to byte
 * arrays for writeSetting and deserialized after readSetting, and typed wrappers box and unbox
 * primitives.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.NotSerializableException;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * Registered as a LogonListener so that later logons update the server host and client ID
 * inherited from Model.
 */
public class SettingRepository extends com.lanvebex.catweb.base.catlet.model.Model
	implements LogonListener
{
	/**
	 * Stays null when the launch, the connection or the factory lookup fails, and every remote
	 * method checks it first, returning -1, null or false or throwing SettingException.
	 */
	private com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORB repository;
	private String repositoryName;
	/**
	 * Head of the list of live instances shared by all callers; only getRepository and release
	 * change it.
	 */
	private static com.lanvebex.catweb.base.catlet.model.SettingRepository rootRepository;
	private com.lanvebex.catweb.base.catlet.model.SettingRepository next;
	private static Trace trace = Trace.getInstance("SettingRepository");
	/**
	 * Number of outstanding getRepository results; the constructor leaves it at 0 and
	 * getRepository raises it.
	 */
	private int referenceCount = 0;
public SettingRepository(String rName) {
	super();
	// The subscription made here is removed only in release, when the count drops to zero.
	Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.catweb.base.event.LogonListener");
	repositoryName = rName;
	CommonSupport.showWaitingCursor();
	// Uses the host and client ID currently held by Model; a null IOR means the launch failed and
	// the instance is kept with repository null.
	String ior = ServerConnectionServices.launchServer("runServerSetting",this.getServerHost(),this.getClientID()); 
	if ( ior == null )
		{
		CommonSupport.hideWaitingCursor();
		return;
		}
	// A failed connection also leaves repository null; the waiting cursor is hidden on every exit
	// path of the constructor.
	if (! ServerConnectionServices.connectServer(ior,150,this.getServerHost()) )
		{
		CommonSupport.hideWaitingCursor();
		return;
		}
  	com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORB theFactory = 
		(com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORB) ServerConnectionServices.resolveCorbaObject(ior,
			this.getServerHost(),"com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORB"); 	
		if ( theFactory != null)
			{
			repository = theFactory.getSettingRepository(rName);
			}
		else	
			trace.println("Couldn't connect on the setting repository");
			
	CommonSupport.hideWaitingCursor();
}
/**
 * @return java.lang.String
 */
public String getRepositoryName() {
	return repositoryName;
}
/**
 * @return com.lanvebex.catweb.base.catlet.model.SettingRepository
 */
public com.lanvebex.catweb.base.catlet.model.SettingRepository getNext() {
	return next;
}
/**
 * @param next com.lanvebex.catweb.base.catlet.model.SettingRepository
 */
public void setNext(com.lanvebex.catweb.base.catlet.model.SettingRepository next) {
	this.next = next;
}
public int saveRepository()
{
    int status = 0;
	// Returns the server's status, or -1 if the server is unreachable or the call throws; the
	// stack trace is printed only while tracing is active.
	if ( repository == null) 
		{
		trace.println("Repository server unavailable");
		return -1;
		}
	try
		{
		status	= repository.saveRepository();
		}
	catch (SystemException corbaDirtyError)
		{
		status = -1;
		trace.println("Repository couldn't be saved");
		if ( trace.getActive())
			corbaDirtyError.printStackTrace();
		}
	return status;		
}
/**
 * @return com.lanvebex.catweb.base.catlet.model.SettingRepository
 */
public static com.lanvebex.catweb.base.catlet.model.SettingRepository getRepository(String iRepositoryName)
{
    trace.println("Asking for repository " + iRepositoryName );
	com.lanvebex.catweb.base.catlet.model.SettingRepository repository = com.lanvebex.catweb.base.catlet.model.SettingRepository.rootRepository;
	while ( repository != null )
		{
		// Names must match exactly (compareTo returns 0); a match counts as one more reference, so
		// the caller now owes one more release.
		if (repository.getRepositoryName().compareTo(iRepositoryName) == 0)
			{
			repository.referenceCount++;
			trace.println("Repository was already stored");
			return repository;
			}
		repository = repository.getNext();
		}
	
	// Sounds like we need to create it
	repository = new com.lanvebex.catweb.base.catlet.model.SettingRepository(iRepositoryName);
	trace.println("Repository has to be created");
	com.lanvebex.catweb.base.catlet.model.SettingRepository previous;
	if ( rootRepository != null )
		{
		previous = rootRepository;
		// Appending at the tail keeps creation order; with A -> B already stored, asking for C
		// gives A -> B -> C.
		while ( previous.getNext() != null )
			previous = previous.getNext();
		previous.setNext(repository);
		}
	else
		 rootRepository = repository;
		
	// A freshly created instance goes from 0 to 1 reference.
	repository.referenceCount++;
	return repository;
}
public void release()
	{
	// Cleanup runs only when the count is exactly zero after this decrement; with two holders, the
	// first release leaves 1 and changes nothing.
	this.referenceCount--;
	trace.println("Releasing repository " + this.getRepositoryName());
	if ( this.referenceCount == 0)
		{
		trace.println("Repository reference count reached 0. Delete it");
		Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.catweb.base.event.LogonListener");
		if ( repository != null )
			ObjectManager.remoteRelease(repository); 
		com.lanvebex.catweb.base.catlet.model.SettingRepository tr = com.lanvebex.catweb.base.catlet.model.SettingRepository.rootRepository;
		com.lanvebex.catweb.base.catlet.model.SettingRepository tprev = null;
		while ( tr != null )
			{
			if (tr == this)
				{
				// Unlinking a middle node lets the previous node skip over it, so releasing B from
				// A -> B -> C leaves A -> C; releasing the head moves rootRepository on to the
				// next node.
				if ( tprev != null)
					tprev.setNext(tr.getNext());
				else
					{
					com.lanvebex.catweb.base.catlet.model.SettingRepository.rootRepository = tr.getNext();
					trace.println("New root repository is: " + com.lanvebex.catweb.base.catlet.model.SettingRepository.rootRepository);
					}
				// Clearing next detaches the removed instance from the rest of the list.
				tr.setNext(null);
				return;
				}
			tprev = tr;
			tr = tr.getNext();
			}
		return;
		}
	}
public int deleteSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    int status = 0;
	if ( repository == null) 
		{
		trace.println("Repository server is unavailable");
		return -1;
		}
	try
		{
		status	= this.repository.deleteSetting(settingName);
		}
	catch (SystemException corbaDirtyError)
		{
		trace.println("Couldn't delete setting");
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be deleted");
		}
	// Any non-zero server status is reported as the setting not being found.
	if ( status != 0 )
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be found");
	return 0;	
}
public int writeSetting(String settingName, Object setting) throws NotSerializableException
{
    int status = 0;
	if ( this.repository == null) 
		{
		trace.println("Repository server is unavailable");
		return -1;
		}
	// Serialize object
   	byte[] marshalledSetting = null;
	try
		{
		// The object is written with standard Java serialization into an in-memory byte array that
		// becomes the payload sent to the server.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream objOut = new java.io.ObjectOutputStream(out);
		objOut.writeObject(setting);
		objOut.close();
		out.close();
		marshalledSetting = out.toByteArray();
		}
	catch( java.io.NotSerializableException ns )
		{
		// NotSerializableException is passed on so the caller learns that the value's class cannot
		// be serialized; other failures are only printed and leave marshalledSetting null, which
		// makes the method return -1.
		throw ns;
		}
	catch( java.io.IOException io )
		{
		io.printStackTrace();
		}
	catch( Exception e )
		{
		e.printStackTrace();
		}
  	if (marshalledSetting == null) return -1;
	try
		{
		// On success the server's status is returned unchanged; a CORBA SystemException becomes
		// -1.
		status	= repository.writeSetting(settingName,marshalledSetting);
		}
	catch (SystemException corbaDirtyError)
		{
		status = -1;
		trace.println("Couldn't write setting");
		}
	return status;		
}
public Object readSetting(String settingName) throws java.io.InvalidClassException, com.lanvebex.catweb.base.catlet.model.SettingException
{
	// Unlike the write methods, reading reports an unreachable server by throwing rather than by
	// returning a status.
	if ( this.repository == null) 
		{
		trace.println("Repository server is unavailable");
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Repository server is unavailable");
		}
    int status = 0;
	// The holder is a CORBA out-parameter that the server fills with the stored bytes.
	com.lanvebex.catweb.base.catlet.model.MarshalledSettingHolder theHolder = new MarshalledSettingHolder();
	try
		{
		status	= repository.readSetting(settingName,theHolder);
		}
	catch (SystemException corbaDirtyError)
		{
		trace.println("Couldn't read setting");
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( status != 0 )
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be found");

    byte[] marshalledInfo =  theHolder.value;
	Object theSetting = null;
	try
		{
		java.io.ByteArrayInputStream  in = new java.io.ByteArrayInputStream(marshalledInfo);
		java.io.ObjectInputStream objIn = new java.io.ObjectInputStream(in);
		theSetting = objIn.readObject();
		objIn.close();
		in.close();
		}
   	catch (java.io.InvalidClassException ic)
		{
		// InvalidClassException is a subclass of IOException, so it must be caught first to reach
		// the caller unwrapped; other IO errors become SettingException.
		throw ic;
		}
	catch (java.io.IOException io)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	catch( Exception e )
		{
		e.printStackTrace();
		}	
	return theSetting;	
}
public int writeIntSetting(String settingName, int setting)
{
    int status=0;
	try
		{
		// Each typed writer boxes the value and turns any exception, including
		// NotSerializableException, into -1.
		status = writeSetting(settingName,new Integer(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;			
}
public int readIntSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// A stored value of another type causes a ClassCastException, which the generic catch
		// turns into SettingException; a null result from failed deserialization is rejected at
		// the check below.
		o = (Integer) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Integer) o).intValue();
}
public int writeLongSetting(String settingName, long setting)
{
    int status=0;
	try
		{
		status = writeSetting(settingName,new Long(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;
}
public long readLongSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// Same pattern as readIntSetting: a wrong stored type or a null result ends in
		// SettingException.
		o = (Long) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Long) o).longValue();
}
public int writeShortSetting(String settingName, short setting)
{
    int status=0;
	try
		{
		status = writeSetting(settingName,new Short(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;
}
public short readShortSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// Same pattern as readIntSetting, with a Short cast.
		o = (Short) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Short) o).shortValue();
}
public int writeFloatSetting(String settingName, float setting)
{
    int status=0;
	try
		{
		status = writeSetting(settingName,new Float(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;		
}
public float readFloatSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// Same pattern as readIntSetting, with a Float cast.
		o = (Float) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Float) o).floatValue();	
}
public int writeDoubleSetting(String settingName, double setting)
{
    int status=0;
	try
		{
		status = writeSetting(settingName,new Double(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;		
}
public double readDoubleSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// Same pattern as readIntSetting, with a Double cast.
		o = (Double) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Double) o).doubleValue();	
}
public int writeBooleanSetting(String settingName, boolean setting)
{
    int status=0;
	try
		{
		status = writeSetting(settingName,new Boolean(setting));
		}
	catch( Exception e)
		{
		status = -1;
		}
	return status;		
}
public boolean readBooleanSetting(String settingName) throws com.lanvebex.catweb.base.catlet.model.SettingException
{
    Object o = null;
	try
		{
		// Same pattern as readIntSetting, with a Boolean cast.
		o = (Boolean) readSetting(settingName);
		}
	catch( com.lanvebex.catweb.base.catlet.model.SettingException se)
		{
		throw se;
		}
	catch( Exception e)
		{
		throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
		}
	if ( o == null ) throw new com.lanvebex.catweb.base.catlet.model.SettingException("Setting " + settingName + " couldn't be read");
	return ((Boolean) o).booleanValue();	
}
public String getRepositoryDirectory()
{
	// An unreachable server gives null, while a failed remote call gives an empty string, so
	// callers can tell the two cases apart.
	if ( this.repository == null) 
		{
		trace.println("Repository server is unavailable");
		return null;
		}
    StringHolder theDirectory = new StringHolder();
	try
		{
		repository.getRepositoryDirectory(theDirectory);
		}
	catch (SystemException corbaDirtyError)
		{
		return ""; 	
		}
	return theDirectory.value;	
}
public boolean doesRepositoryDirectoryExist(String path)
{
	if ( this.repository == null) 
		{
		trace.println("Repository server is unavailable");
		return false;
		}
    // The server returns the answer through this out-parameter; both an unreachable server and a
    // failed call report false, the same as a directory that does not exist.
    BooleanHolder theExistencyP = new BooleanHolder();
	try
		{
		repository.doesRepositoryDirectoryExist(path,theExistencyP);
		}
	catch (SystemException corbaDirtyError)
		{
		return false; 	
		}
	return theExistencyP.value;	
}
public int setRepositoryDirectory(String path)
{
    int status = 0;
	if ( this.repository == null) 
		{
		trace.println("Repository server is unavailable");
		return -1;
		}
	try
		{
		// The server's status is passed through; a CORBA SystemException becomes -1.
		status	= repository.setRepositoryDirectory(path);
		}
	catch (SystemException corbaDirtyError)
		{
		status = -1;
		}
	return status;		
}
public void logonPerformed(com.lanvebex.catweb.base.event.LogonEvent lev)
{
	// The new host and client ID are only stored; the connection opened by the constructor is not
	// redone here.
	this.setServerHost(lev.getServerHost());
	this.setClientID(lev.getClientID());
}
}
