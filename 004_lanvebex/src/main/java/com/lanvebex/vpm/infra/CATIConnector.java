package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Connecter aux services usuels offerts par les differents objets architecturaux.<BR>
 * Gere des tubes envoyant des requetes au server et les containers associes.
 *******************************************************************/

public interface CATIConnector extends CATISpecObject {
    
/**
 * Etablir une liaison avec l'application specifiée en utilisant un tuyau automatique sans aucune propriete specifique..
 *        
 *
 * @param Name	nom de l'application
 * @return  reference au tuyau construit par defaut
 * @exception CATConnectionFailureException
 *******************************************************************/
    CATITube connect(String Name)
	throws CATConnectionFailureException;
	
/**
 * Etablir une liaison avec l'application specifiee, en nommant le tube cree grace a un identificateur.
 *  et passant une table de hashage facultative de parametres proprietaires a utiliser pour creer
 *  le tube specifie. 
 *        
 *
 * @param Name	nom de l'application
 * @param theHash	table de parametres
 * @return  reference au tuyau construit par defaut
 * @exception CATConnectionFailureException
 *******************************************************************/
    CATITube connect(String Name,Hashtable theHash)
	throws CATConnectionFailureException;

/**
 * Deconnecter le tube   
 *        
 *
 * @param Name	nom du tube
 * @return  reference au tuyau
 *******************************************************************/
    CATITube disconnect(String Name);
    
/**
 * Obtenir le tube avec le nom specifie.
 *        
 *
 * @param Name	nom de l'application
 * @return  reference au tuyau
 *******************************************************************/
    CATITube getTube(String Name);

/**
 * Supprimer  le tube avec le nom specifie.
 *        
 *
 * @param Name	nom de l'application
 * @return  reference au tuyau
 *******************************************************************/
    CATITube removeTube(String Name);
    
/**
 * Init Client Env   
 *        
 *
 * @param Name	nom 
 * @return  reference au Container
 *******************************************************************/
    CATIContainer initClientEnv(String Name)
	throws CATRequestExecutionFailedException;
    
/**
 * Init  
 *        
 *
 * @param Name	nom 
 * @return  reference au Container
 *******************************************************************/
    CATIContainer initClientContainer(String Name)
	throws CATRequestExecutionFailedException;
	
    
/**
 * Obtient la liste des containers.
 *        
 *
 * @param theTube	tube de connection au server
 * @return  la liste des containers
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    CATISpecObject getContainerList(CATITube theTube)
	throws CATRequestExecutionFailedException;
    	
/**
 * Initialiser l'environnement.
 *        
 *
 * @param theTube	: tube de connection au server
 * @param EnvName	: nom de l'environnement a initialiser
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    void initEnv(CATITube theTube,String EnvName)
	throws CATRequestExecutionFailedException;
    
/**
 * Initialiser le container.
 *        
 *
 * @param theTube	: tube de connection au server
 * @param ContainerName	: nom du container a initialiser
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
 	void initContainer(CATITube theTube,String ContainerName)
	throws CATRequestExecutionFailedException;

/**
 * Retourne le document local	
 *
 * @return  le document local
 *******************************************************************/
    CATDocument getLocalDocument();

 	/**
 	 * Store a named environment or container with the connector, under the given name.
 	 */
 	void putEnv(java.lang.String EnvName, CATIContainer Env);
	void putContainer(java.lang.String ContainerName, CATIContainer Container);

	/**
	 * Read back a named environment or container; the result when the name is unknown depends on
	 * the implementation.
	 */
	CATIContainer getEnv(java.lang.String EnvName);
	CATIContainer getContainer(java.lang.String ContainerName);
	
	/**
	 * Client-side variants of the two lookups above, kept apart from the server ones.
	 */
	CATIContainer getClientEnv(java.lang.String EnvName);
	CATIContainer getClientContainer(java.lang.String ContainerName);

	/**
	 * Remove one named container, or every container held by the connector.
	 */
	void removeContainer(java.lang.String ContainerName);
	void removeAllContainer();
 
 /**
 * Un objet appartenant a un container.
 *
 * @param PIName	: nom de l'objet	
 * @param Index		: Index pour les cas ou l'objet est multiple
 * @return  reference a l'objet
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
	CATISpecObject getObject(CATITube theTube,String PIName,String Index)
	throws CATRequestExecutionFailedException;

/**
 * Executer des requetes. 
 *
 * @param Request	: reference a la requete
 * @return un tableau d'Objets contenant les resultats de la requete
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    CATISpecObject[] executeRequests(CATITube theTube,CATISpecObject Request[])
	throws CATRequestExecutionFailedException;

/**
 * Executer des requetes. 
 *
 * @param Request	: reference a la requete
 * @param Container : reference au container
 * @return un tableau d'Objets contenant les resultats de la requete
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    CATISpecObject[] executeRequests(CATITube theTube,CATISpecObject Request[],CATIContainer Container[])
	throws CATRequestExecutionFailedException;
	
/**
 * Executer des requetes. 
 *
 * @param Request	: reference a la requete
 * @return un flux contenant les resultats de la requete
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    InputStream executeRequests2(CATITube theTube,CATISpecObject Request[])
	throws CATRequestExecutionFailedException;

/**
 * Executer des requetes. 
 *
 * @param Request	: reference a la requete
 * @param Container : reference au container
 * @return un flux contenant les resultats de la requete
 * @exception CATRequestExecutionFailedException : si une erreur de requete a eu lieu.
 *******************************************************************/
    InputStream executeRequests2(CATITube theTube,CATISpecObject Request[],CATIContainer Container[])
	throws CATRequestExecutionFailedException;
	
 /**
  * Retourne la reference à la session 
  *
 * @return reference a la session
 *******************************************************************/
	public CATSession getSession();
}
