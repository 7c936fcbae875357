package com.lanvebex.catweb.base.catlet.model;

/** 
 * This class defines the IDL class for CATUploaderFactoryIDL.
 */

public interface CATUploaderFactoryIDL extends CATFactoryIDL
{
	/** 
	 * Opens a file on server-side to store an upload session datas. <br>
	 * @param _file_name A file path name.
	 * @return an <code>UploaderError</code> value.
	 */
	UploaderError openFileOnServer(String _file_name) ;
	
	/** 
	 * Writes a file packet in opened (server-side) file session, 
     * n*Write, then Close. <br>
	 * @param _packet_to_write A file packet to write on server file.
	 */	
	void writePacket(byte [] _packet_to_write) ;
	
	/** Closes the received file session in server-side  
	 */
	void closeFileOnServer() ;

	/** Sets the ascii format that is to be use in communication.
	 * @param _ascii_format The format used for communication.
     * which is to be set.
	 * @see com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL
	 */
	void setAsciiMode(AsciiFormatIDL _ascii_format);

	/** Retreaves the ascii format which is used for communication.
	 * @return The format of the communication ascii.
	 * @see com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL
	 */
	AsciiFormatIDL getAsciiMode() ;

	/** Destroyes the <code>CATUploaderFactoryIDL</code>.
	 */
	Object _deref() ;
}

// ----------------------- END OF FILE CATUploaderFactoryIDL.java ----------------------------
