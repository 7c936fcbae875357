package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

/** 
 * This class defines the IDL class for CATStreamerNlsIDL.
 */
public interface CATStreamerNlsIDL extends org.omg.CORBA.Object 
{
	/** 
	 * Retrieves the name of streamed file. <br>
	 * @return the streamed file path name.
	 */	
	NlsString getFileName() ;
	
	/** 
	 * Retrieves the total length of streamed file. <br> 
	 * @return the streamed file total size in bytes.
	 */	
	int getTotalLength() ;

	/** 
	 * Retrieves the Number Of Packets of streamed file. <br>
	 * @return the Number Of Packets.
	 */	
	int getNumberOfPackets() ;

	/** 
	 * Retrieves the streamed file packet size. <br>
	 * @return the size of each packet.
	 */	
	int getSizeOfPackets() ;
	
	/** 
	 * Retrieves the next packet. <br>
	 * @return the next data packet.
	 */	
	byte [] getNextPacket() ;
	
	/** Sets the ASCII format that is to be use to ascii file.
	 * @param _ascii_format The format of communication for ascii file.
     * which is to be set.
	 * @see com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL
	 */
	void setAsciiMode(AsciiFormatIDL _ascii_format);

	/** Retrieves the ascii format which is used for an ascii file.
	 * @return the ascii format of ascii file transfer.
	 * @see com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL
	 */
	AsciiFormatIDL getAsciiMode(); 

	/** Destroyes the <code>CATStreamerNlsIDL</code>.
	 */
	Object _deref() ;
}
// --------------------- END CLASS CATStreamerNlsIDL -------------------
// ----------------------- END OF FILE CATStreamerNlsIDL.java ----------------------------
