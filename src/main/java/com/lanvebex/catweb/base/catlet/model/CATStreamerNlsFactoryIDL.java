package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

/** 
 * This class defines the IDL class for CATStreamerNlsFactoryIDL.
 */

public interface CATStreamerNlsFactoryIDL extends CATFactoryIDL
{
	/** 
	 * Builds a <code>StreamNlsError</code> object and a
	 * <code>CATStreamerNlsIDL</code> reference. <br>
	 * @param _file_name the server-side file path name whose content is to be streamed
	 * @param _delete_after_streamed a boolean value which tells the server whether 
	 * the server file will be deleted after streamed, please be carefull !! this 
	 * value should always be False unless a specific situation occurs . 
	 * @param _error the error code as an out parameter.
	 * @return a <code>CATStreamerNlsIDL</code> created on the streamed file.
	 */	
	CATStreamerNlsIDL create(NlsString _file_name, boolean _delete_after_streamed, com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder _error) ;
	
	/** Destroyes the <code>CATStreamerNlsFactoryIDL</code>.
	 */
	Object _deref() ;
}

// ----------------------- END OF FILE CATStreamerNlsFactoryIDL.java ----------------------------
