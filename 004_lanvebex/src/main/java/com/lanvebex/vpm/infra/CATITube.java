package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Tube de depart pour la connection au server.
 *
 *******************************************************************/
public interface CATITube extends CATIRequestManager {
/**
 * Creer une liste de requetes specifiees par un objet <br>
 *        
 *
 * @param Con : CATIRequest
 * @param Object : CATISpecObject
 * @return un tableau de requetes
 * @exception CATSpecException
 * @see com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException
 *******************************************************************/
	public CATISpecObject[] prepareRequest (CATIRequest Con,CATISpecObject Object)throws CATSpecException;

/**
 * Envoyer un stream au server 
 * 
 *
 * @param buffer	: buffer a envoyer
 *******************************************************************/
	public byte[] Put(byte[] buffer);

/**
 * Recevoir un stream du server 
 * 
 *
 * @param buffer	: buffer a envoyer
 *******************************************************************/
	public byte[] Get(byte[] buffer);
	
/**
 * Obtenir une reference au connector du client
 *
 * @return Connecter
 *******************************************************************/
	public CATIConnector getConnector();	

	/**
	 * Definir le stream version
	 *
	 *******************************************************************/
	public void setStreamVersion (int streamVersion);
	
	/**
	 * Obtenir le stream version
	 *
	 *******************************************************************/
	public int getStreamVersion();

/**
 * Connecter le servlet avec d'eventuelles proprietes.
 * 
 * @param parametres	: table de hashage facultative d'arguments supplementaires
 *									specifiquement pour le tube.
 * @exception CATConnectionFailureException : si une erreur de connection a eu lieu.
 *******************************************************************/
	public void init(Hashtable parametres) throws CATConnectionFailureException;
	
/**
 * Initialiser l'environnement.
 *        
 *
 * @param EnvName	: nom de l'environnement a initialiser
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
	public void initEnv(String EnvName) throws CATRequestExecutionFailedException;

/**
 * Initialiser le container.
 *        
 *
 * @param ContainerName : nom du container
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
	public void initContainer(String ContainerName) throws CATRequestExecutionFailedException;

/**
 * Initialiser l'environnement client.
 *        
 *
 * @param EnvName	: nom de l'environnement a initialiser
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
	public CATIContainer initClientEnv(String EnvName) throws CATRequestExecutionFailedException;

/**
 * Initialiser le container client.
 *        
 *
 * @param ContainerName : nom du container
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
	public CATIContainer initClientContainer(String ContainerName) throws CATRequestExecutionFailedException;
	
/**
 * Obtenir la liste des containers
 *        
 *
 * @exception CATRequestExecutionFailedException
 * @return retourne CATISpecObject
 *******************************************************************/
    public CATISpecObject getContainerList()
	throws CATRequestExecutionFailedException;

	public void putEnv(java.lang.String EnvName, CATIContainer Env);
	public void putContainer(java.lang.String ContainerName, CATIContainer Container);

	public CATIContainer getEnv(java.lang.String EnvName);
	public CATIContainer getContainer(java.lang.String ContainerName);
	
	public CATIContainer getClientEnv(java.lang.String EnvName);
	public CATIContainer getClientContainer(java.lang.String ContainerName);

	/**
	 * Removes only entries registered with putContainer; the effect on environments depends on the
	 * implementation.
	 */
	public void removeContainer(java.lang.String ContainerName);
    public void removeAllContainer();	
			
/**
 * Retourner le document local	
 *
 * @return  un document
 *******************************************************************/
    public CATDocument getLocalDocument();   
    
	/**
	 * Un objet appartenant à un container.
	 *
	 * @param PIName	: nom de l'objet
	 * @param Index		: Index pour objet multiple
	 * @return  reference a l'objet
	 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
	 *******************************************************************/
		public CATISpecObject getObject(String PIName,String Index)
		throws CATRequestExecutionFailedException;

	/**
	 * Executer des requetes. 
	 *
	 * @param Request	: reference a la requete
	 * @return un tableau d'Objets contenant les resultats de la requete
	 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
	 *******************************************************************/
		public CATISpecObject[] executeRequests(CATISpecObject Request[])
		throws CATRequestExecutionFailedException;

	/**
	 * Executer des requetes. 
	 *
	 * @param Request	: reference a la requete
	 * @param Container : reference au container
	 * @return un tableau d'Objets contenant les resultats de la requete
	 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
	 *******************************************************************/
		public CATISpecObject[] executeRequests(CATISpecObject Request[], CATIContainer Container[])
		throws CATRequestExecutionFailedException;
		
	/**
	 * Executer des requetes. 
	 *
	 * @param Request	: reference a la requete
	 * @return un flux contenant les resultats de la requete
	 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
	 *******************************************************************/
		public java.io.InputStream executeRequests2(CATISpecObject Request[])
		throws CATRequestExecutionFailedException;

	/**
	 * Executer des requetes. 
	 *
	 * @param Request	: reference a la requete
	 * @param Container : reference au container
	 * @return un flux contenant les resultats de la requete
	 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
	 *******************************************************************/
		public java.io.InputStream executeRequests2(CATISpecObject Request[],CATIContainer Container[])
		throws CATRequestExecutionFailedException;
    
}
