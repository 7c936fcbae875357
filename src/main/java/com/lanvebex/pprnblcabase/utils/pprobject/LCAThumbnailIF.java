package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/***************************************************************/
/*
 * LCAThumbnailIF class allow you to manage 2 types of thumbnail:
 * one for the object itself, the other is used for lists only
 ***************************************************************/
public interface LCAThumbnailIF {

	/**
	 * Thumbnail of the object itself, as opposed to the list thumbnail below.
	 */
	public abstract String getThumbnailImage(CATSession session, ENOVIDataObject dataObj);
	public abstract String getThumbnailImageDefault(CATSession session, ENOVIDataObject dataObj);
	/**
	 * Returns the document data object holding the thumbnail, not an image string.
	 */
	public abstract ENOVIDataObject getThumbnailImageDocument(CATSession session, ENOVIDataObject dataObj);
	
	/***********************************************************/
	/**					thumbnail used by lists
	 ***********************************************************/
	public abstract String getListThumbnailImage(CATSession session, ENOVIDataObject dataObj);

}
