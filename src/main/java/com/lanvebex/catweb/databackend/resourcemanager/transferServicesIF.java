package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;

/**
 * Each download, upload and execute call takes a transferCompletedIF that is told when the work
 * ends.
 */
public interface transferServicesIF
{
	//pour activer les transferServices
	public boolean start(InformationObject io);
	//pour telecharger un leaf
	public void	download(PELeaf e,String path,transferCompletedIF tcif);
	//pour telecharger un objet
	public void	download(Document doc, String objectType, String objectId, transferCompletedIF tcif);
	//pour charger un objet
	public void upload (String path, Document doc, String objectType, transferCompletedIF tcif) ;
	//Executer la commande 
	public void execute_upload(transferCompletedIF tcif);
	//pour indiquer si le process a besoin d'utiliser 'start'
	public boolean	needsExplicitStart();
	//pour executer tout le telechargement
	public void	execute_download(transferCompletedIF tcif);
	//notification de fin de telechargement
	public void	completed(transferCompletedIF tcif);
}
