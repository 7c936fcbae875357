package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.InflaterInputStream;

import org.omg.CORBA.SystemException;

/**
 * CORBA transport for the VPM XML exchange; init binds to the server, Put sends a buffer, and
 * connector calls are delegated to the owning connector.
 */
public class CATCorbaTube extends CATBasicTube
		implements CATITube {

	protected static Trace trace = Trace.getInstance("CATCorbaTube");

	protected com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager _tube = null;

	/**
	 * Chunk size used when reading the inflated reply.
	 */
	static final int BUFFER = 1024;
	
/**
 * CATCorbaTube : constructeur
 * 
 * @param Name			: nom du servlet 
 * @param theCon		: reference au connecter appelant
 * 
 *******************************************************************/
    public CATCorbaTube(String Name,CATIConnector theCon ){
	super( Name ,theCon );
	trace.println ("CATCorbaTube.CATCorbaTube( "+Name+" , CATIConnector theCon , ");
    }


/**
 * init : Connecter application et charger les contextes requis par toute invocation de service. 
 * 
 *
 * @param hashtable parametres specifiques au tube. 
 * @exception CATConnectionFailureException
 *******************************************************************/
    public void init(Hashtable hashtable) throws CATConnectionFailureException {

	String hostName = null;
	String clientID = null;
    trace.println ("init("+((hashtable==null)?"null":hashtable.toString())+") throws CATConnectionFailureException");
	
	try {
		if (hashtable == null || hashtable.get ("IIOPServerHost") == null)
		{
			hostName = CommonSupport.getServerHost ();
			clientID = CommonSupport.getClientId ();
		}
		else
		{
			clientID = (String) hashtable.get ("IIOPClientID");
			hostName = (String) hashtable.get ("IIOPServerHost");
		}
		
		trace.println ("clientID:"+clientID);
		trace.println ("hostName:"+hostName);
		// A null result means no running server instance for this application, host and client;
		// init fails instead of trying to bind.
		String appName = ServerConnectionServices.isServerLaunched (getApplicationName (), hostName, clientID);
		
		if (appName == null) {
			trace.println ("error: server is not started");
			throw new CATConnectionFailureException (getApplicationName () + " didn't start on "+hostName+" for "+clientID); //$NON-NLS-1$
		}
				
		trace.print ("***binding to server ("+appName+","+hostName+") : ");
		
		// Resolves the global factory, then asks it to create the XML communication factory from a
		// server library chosen by stream version.
		CATGlobalFactoryIDL gf = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject (appName,
				hostName,
				"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		
		String Library = "";
		// Stream version 1 selects one library and every other value the other; the choice must
		// match the format expected by Put.
		if (_streamVersion == 1) Library = "VD00XML";
		else Library = "NCP0OrbDsp";
		
		trace.println ("CreateFactory with library:"+Library);
		_tube = VPM_XMLCommFactoryHelper.narrow(gf.createFactory(
				   "VPM_XMLCommFactoryImplementation",
				   Library)).create();
		trace.println ("done***");
	 }
	 catch (SystemException se) {
		 trace.println ("failed***");
		 trace.printStackTrace(se);
		 throw new CATConnectionFailureException ();
	 }
    }


/**
 * executeRequests : invoquer le connecter pour executer les requetes
 *
 * @param request requetes
 * @return un tableau de spec object, contenant le resultat escompte de la requete.
 * @exception CATRequestExecutionFailedException
 *******************************************************************/
    public CATISpecObject[] executeRequests(CATISpecObject request[])
	throws CATRequestExecutionFailedException {
	return getConnector().executeRequests(this,request);
    }

/**
 * executeRequests : invoquer le connecter pour executer les requetes en specifiant le container du connecter
 *
 * @param request requetes
 * @param Container containers dans lesquels s'execute la requete
 * @return un tableau de spec object, contenant le resultat escompte de la requete.
 * @exception CATRequestExecutionFailedException
 *******************************************************************/
    public CATISpecObject[] executeRequests(CATISpecObject request[],CATIContainer Container[])
	throws CATRequestExecutionFailedException {
	return getConnector().executeRequests(this,request,Container);
    }

/**
 * executeRequests2 : 
 *
 * @param request requetes
 * @return un flux contenant le resultat de la requete.
 * @exception CATRequestExecutionFailedException
 *******************************************************************/
    public InputStream executeRequests2(CATISpecObject request[])
	throws CATRequestExecutionFailedException {
	return getConnector().executeRequests2(this,request);
    }

/**
 * executeRequests2 : 
 *
 * @param Container containers dans lesquels s'execute la requete
 * @param request requetes
 * @return un flux contenant le resultat de la requete.
 * @exception CATRequestExecutionFailedException
 *******************************************************************/
    public InputStream executeRequests2(CATISpecObject request[],CATIContainer Container[])
	throws CATRequestExecutionFailedException {
	return getConnector().executeRequests2(this,request,Container);
    }

/**
 * getObject : Obtenir un objet specifie par le nom de son PI et un index facultatif
 *
 * @param PIName	nom de l'objet
 * @param Index		parametre optionnel
 *******************************************************************/
    public CATISpecObject getObject(String PIName,String Index)
	throws CATRequestExecutionFailedException {
	return getConnector().getObject(this,PIName,Index);
    }
    
/**
 * getLocalDocument : retourner le documment CATIA local du Connecter
 *******************************************************************/
	public CATDocument getLocalDocument() {
		return getConnector().getLocalDocument();
	}

/**
 * getContainerList : Obtenir une liste des Container
 * 
 *******************************************************************/
    public CATISpecObject getContainerList()
	throws CATRequestExecutionFailedException {
	return getConnector().getContainerList(this);
    }
	
/**
 * initEnv : <B> Utilisation reservee </B> Initialise l'environnement
 * 
 *
 * @param PIName	nom de l'objet
 *******************************************************************/
    public void initEnv(String PIName)
	throws CATRequestExecutionFailedException {
	getConnector().initEnv(this,PIName);
    }
    
/**
 * initContainer  
 * 
 *
 * @param PIName	nom de l'objet
 *******************************************************************/
	public void initContainer(String PIName) throws CATRequestExecutionFailedException {
		getConnector().initContainer(this,PIName);
	}
  
 /**
 * initClientEnv  
 * 
 *
 * @param PIName	nom de l'objet
 *******************************************************************/
	public CATIContainer initClientEnv(String PIName) throws CATRequestExecutionFailedException {
		return getConnector().initClientEnv(PIName);  
	}
  
 /**
 * initClientContainer  
 * 
 *
 * @param PIName	nom de l'objet
 *******************************************************************/
	public CATIContainer initClientContainer(String PIName) throws CATRequestExecutionFailedException {
		return getConnector().initClientContainer(PIName);  
	}
  
/**
 * putEnv : enregistrer un environnement aupres du connecter
 * 
 *
 * @param EnvName	nom de l'environnement
 * @param Env		environnement
 *******************************************************************/
	public void putEnv(java.lang.String EnvName, CATIContainer Env) {
		getConnector().putEnv(EnvName,Env);
	}

/**
 * putContainer : enregistrer un container aupres du connecter
 * 
 *
 * @param ContainerName	nom du container
 * @param Container		container
 *******************************************************************/
	public void putContainer(java.lang.String ContainerName, CATIContainer Container) {
		getConnector().putContainer(ContainerName,Container);
	}

/**
 * getEnv : obtenir un environnement du connecter
 * 
 *
 * @param EnvName	nom de l'environnement
 *******************************************************************/
	public CATIContainer getEnv(java.lang.String EnvName) {
		return getConnector().getEnv(EnvName);
	}

/**
 * getContainer : obtenir un container du connecter
 * 
 *
 * @param ContainerName	nom du container
 *******************************************************************/
	public CATIContainer getContainer(java.lang.String ContainerName) {
		return getConnector().getContainer(ContainerName);
	}

/**
 * getClientEnv : obtenir un environnement client du connecter
 * 
 *
 * @param EnvName	nom de l'environnement
 *******************************************************************/
	public CATIContainer getClientEnv(java.lang.String EnvName) {
		return getConnector().getClientEnv(EnvName);
	}

/**
 * getClientContainer : obtenir un container client du connecter
 * 
 *
 * @param ContainerName	nom du container
 *******************************************************************/
	public CATIContainer getClientContainer(java.lang.String ContainerName) {
		return getConnector().getClientContainer(ContainerName);
	}

/**
 * removeContainer : supprimer un container du connecter
 * 
 *
 * @param ContainerName	nom du container
 *******************************************************************/
	public void removeContainer(java.lang.String ContainerName) {
		getConnector().removeContainer(ContainerName);
	}

/**
 * removeAllContainer : supprimer tous les containers du connecter
 * 
 *******************************************************************/
	public void removeAllContainer() {
		getConnector().removeAllContainer();
	}

/**
 * Put : Envoyer un stream au server
 * 
 *
 * @param buffer	: buffer a envoyer
 *******************************************************************/
	public byte[] Put(byte[] buffer) {
		
		byte[] result = getTube ().Put (buffer);
		
		//Result is compressed 
	    if ((_streamVersion == 1) && (result != null) && (result.length > 1) && (result[0] != 0x3c) && (result[1] != 0x3f))
	    {
			trace.println ("Compressed stream***");
			try
			{
				ByteArrayOutputStream osResult = new ByteArrayOutputStream ();
				ByteArrayInputStream bis = new ByteArrayInputStream (result);
				InflaterInputStream iis = new InflaterInputStream (bis);
	
				int count;
				byte data[] = new byte[BUFFER];
				
				while((count = iis.read(data, 0, BUFFER)) > 0) osResult.write(data, 0, count);
				
				iis.close ();
				osResult.flush ();
				osResult.close ();
				result = osResult.toByteArray ();
			}
			catch (Throwable t)
			{
				t.printStackTrace ();
			}
		}
		return result;
	}

/**
 * Get : Recevoir un stream du server
 * 
 *
 * @param buffer	: buffer a envoyer
 *******************************************************************/
	public byte[] Get(byte[] buffer) {
		return _tube.Put (buffer);
	}

/**
 * getTube : Obtenir le tube
 * 
 *
 *******************************************************************/
	public XMLCommManager getTube () {
		return _tube;
	}
}
