/*
 * Handles clash callbacks by running clash data through the portal access model and handing back
 * the data the model returns. onBBCallBack accepts codes 115 and 116. It prepends the code as four
 * big-endian bytes to the incoming stream bytes, Base64-encodes the result, and executes it as the
 * static command "SaveClashes" or "ReadClash". A successful command result is stored in
 * myResultCmd. streamData later reads that result, Base64-decodes the "_ClashesCr" attribute and
 * writes the bytes out. The private dump methods only trace the layout of a save buffer when
 * tracing is active.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * Callback to process Clash
 */
public class CatiaBBCallBackClashes implements BBCallBackIF, BBStreamIF {
	/**
	 * Shared between the two callbacks: assigned only when executeCommand returns, so a later
	 * failing callback leaves the previous result for streamData.
	 */
	private PAResult myResultCmd ;

	public CatiaBBCallBackClashes()
  {
  	CATIAV5Driver.trace.println(" CatiaBBCallBackClashes / constructor");
  }

	/**
	 * Returns -1 for an unhandled code or when no mask was found, 0 after executeCommand returns,
	 * 2 if building the buffer threw, and 3 if executing the command threw.
	 */
	public int onBBCallBack(int stat, int theLength, DataInputStream theInputStream) {

		CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackClashes / onBBCallBack: code = " + stat + ", length = " + theLength);

		int statusCmd =	-1;
		// Only 115 (save) and 116 (read) are handled; any other code returns -1 before the access
		// model is fetched.
		if ( ( stat != 115 ) && ( stat != 116 ) ) {
			
			return statusCmd;		
		}
		PortalAccessModel pam = vpmPAMServices.getPAM();
		CATIAV5Driver.trace.println("\t isConnected = " + pam.isConnected());

		Hashtable myPAMCommand = null;
		String strBuffer = null;

		try {

			PAResult oResultat=null;

			if ( stat == 115 ) //SaveClash
				oResultat = pam.getMaskOfstaticCommand("SaveClashes");
			else
				oResultat = pam.getMaskOfstaticCommand("ReadClash");

			// A null mask leaves strBuffer null, so no command is built and the status stays -1.
			if ( oResultat == null ) 
			{
			}
			else 
			{
				//Dans le div, Le code operation est écrit en big indian
				byte[] byCodeOper = new byte[4] ;

				ByteArrayOutputStream myByteOutStream = new ByteArrayOutputStream();
				DataOutputStream myDataStream = new DataOutputStream(myByteOutStream);
				// writeInt emits big-endian bytes, so code 115 becomes 00 00 00 73.
				myDataStream.writeInt(stat);
				byCodeOper = myByteOutStream.toByteArray();
				// available() is taken as the full remaining clash length; readFully then fills
				// exactly that many bytes or throws, which the catch turns into status 2.
				int sizeClashesBuff = theInputStream.available();
				byte[] byClashesBuffer = new byte[sizeClashesBuff];
				theInputStream.readFully(byClashesBuffer);

				int sizeCmdBuff = byCodeOper.length;
				// Example: 4 header bytes plus 100 clash bytes give a 104-byte buffer, with the
				// code at 0..3 and clash data at 4..103.
				byte[] theBuffer = new byte[sizeCmdBuff + sizeClashesBuff];

				for ( int i = 0 ; i < sizeCmdBuff ; i++ ) 
				{
					theBuffer[i] = byCodeOper[i];
				}

				for ( int i = 0 ; i < sizeClashesBuff ; i++ ) 
				{
					theBuffer[i+sizeCmdBuff] = byClashesBuffer[i];
				}


				CATIAV5Driver.trace.println("\t size buffer = " + sizeCmdBuff + " + " + sizeClashesBuff + " = " + (sizeCmdBuff + sizeClashesBuff));

				if ( CATIAV5Driver.trace.getActive() ) 
				{
					if ( CATIAV5Driver.trace.getLevel() >= 5 ) 
					{
						CATIAV5Driver.trace.println("\n -------------- buffer\n");
						for(int i=0; i<theBuffer.length; i++) 
						{
							Byte buff = new Byte(theBuffer[i]);
							CATIAV5Driver.trace.print(Integer.toHexString( buff.intValue()) + " ");
						}
						CATIAV5Driver.trace.println("\n");
					}
				}

				// The layout parsed by dumpMsg is only traced for save requests.
				if ( CATIAV5Driver.trace.getActive() && stat == 115 ) 
				{
					dumpMsg(theBuffer);
				}

				// The command carries binary data as Base64 text under "_InputStream", keyed to
				// the mask through "_commandKey".
				strBuffer = com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.Base64Converter.encode(theBuffer);

				CATIAV5Driver.trace.println("\t Encoded strBuffer.length() =  " + strBuffer.length());
																				
			}

			if ( strBuffer != null ) 
			{
				myPAMCommand = new Hashtable(2) ;
				myPAMCommand.put("_commandKey",oResultat.getIdent());
				myPAMCommand.put("_InputStream", strBuffer);

			}

		} catch (Throwable t1) {
			CATIAV5Driver.trace.println("\n\n\t Read Fully Error : " + t1.getMessage() + "\n");
			statusCmd = 2;
		}


		CATIAV5Driver.trace.println(" hashtable = " + ((myPAMCommand == null) ? "null" : myPAMCommand.toString()));
		if (myPAMCommand != null) 
		{
			//ExecuteCommand
			try {

				// Only a returned result reaches myResultCmd; a thrown error keeps the old value.
				myResultCmd = pam.executeCommand(myPAMCommand);
				statusCmd =0;

			} catch (Throwable t1) 
			{
				CATIAV5Driver.trace.println("\n\n\t Execute Command Error : "+ t1.getMessage() + "\n");
				t1.printStackTrace();
				statusCmd = 3;
			}

		}
		CATIAV5Driver.trace.println(" <== CatiaBBCallBackClashes / onBBCallBack: statusCmd = " + statusCmd);
		return statusCmd;
	}

	
  public void streamData(DataOutputStream theOutputStream)
  {
  	CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackClashes / streamData");
		String myBytes = "";
		byte[] decodeBytes=null;

		CATIAV5Driver.trace.println("\t myResultCmd = " + myResultCmd);
  	// Without a stored result, decodeBytes stays null.
  	if ( myResultCmd != null ) 
  	{
	  	int att = 0;
			try
			{
       	PAMaskIF msk = myResultCmd.getMask();

       	int nbAttr = msk.getNumberOfAttributes();
       	CATIAV5Driver.trace.println("\t nbAttr = " + nbAttr);

       	PAAttribute att1 = null;

				// Every attribute is scanned; if several are named "_ClashesCr", the last one
				// decoded is the one written.
				for(att=0; att<nbAttr; att++)
        {
        	att1 = msk.getAttribute(att);
         	String key = att1.getAttributeName();
        	CATIAV5Driver.trace.println("\t att.getAttributeName()["+att+"] = " + key);

        	if ( key.equals("_ClashesCr")) 
					{
          	String mybase64String = att1.getDefaultValue();

          	decodeBytes =	com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.Base64Converter.decode(mybase64String);

						if ( CATIAV5Driver.trace.getActive() ) 
						{
							if ( CATIAV5Driver.trace.getLevel() >= 5 ) 
							{
								if ( decodeBytes != null ) 
								{
									CATIAV5Driver.trace.println("\n --------------  Decoded Attribute Value \n");
									for( int i=0; i<decodeBytes.length; i++) {
										Byte buff = new Byte(decodeBytes[i]);
										CATIAV5Driver.trace.print(Integer.toHexString( buff.intValue()) + " ");
									}
									CATIAV5Driver.trace.println("\n --------------\n\n\n");
								}
							}
						}
						String decodedAttrStr = new String(decodeBytes);
          }
        }
      }
			catch (Throwable t1)
     	{
       	// att is declared outside the try so this message can report the index of the attribute
       	// being read when the error occurred.
       	CATIAV5Driver.trace.println("\n\n\t Get Attribute [" + att + "] Error : " + t1.getMessage() + "\n");
       	t1.printStackTrace();
     	}
  	}

		try
		{
			// Writes the decoded "_ClashesCr" bytes as they are, with no length prefix.
			theOutputStream.write(decodeBytes);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		CATIAV5Driver.trace.println(" <== CatiaBBCallBackClashes / streamData");

	}

	private void dumpMsg(byte[] theBuffer) {
		int iBase = 0;
		// Four bytes are combined as a big-endian int; 00 00 00 73 gives 115.
		int codeOper =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("code Operation = " + codeOper);
		iBase += 4;
		// An 8-byte application name follows the operation code and is decoded with the platform
		// default charset.
		String application = new String(theBuffer,iBase,8);
		CATIAV5Driver.trace.println("Application = " + application);
		iBase += 8;
		// After code (4) and name (8), the block count starts at offset 12, and blocks begin at
		// offset 16.
		int nbBloc =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("nb Bloc = " + nbBloc);
		iBase += 4;
		for ( int i=0; i<nbBloc; i++ ) {
			CATIAV5Driver.trace.println("\n\n ===== Bloc(" + i + ")");
			dumpBloc(theBuffer, iBase);
		}
	}
	/**
	 * Block layout: instance count, the instances, attribute count, then the attributes, each read
	 * from the offset returned by the previous step.
	 */
	private void dumpBloc(byte[] theBuffer, int iBase) {
		byte[] buffer = null;
				
		int nbInst =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println(" nbInst = " + nbInst);
		iBase += 4;
		for ( int i=0; i<nbInst; i++ ) {
			CATIAV5Driver.trace.println("\n ----- Instance(" + i + ")");
			iBase = dumpInstance(theBuffer, iBase);
		}
		int nbAttr =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("\n nbAttr = " + nbAttr);
		iBase += 4;
		for ( int i=0; i<nbAttr; i++ ) {
			CATIAV5Driver.trace.println("\n ----- Attr(" + i + ")");
			iBase = dumpAttribut(theBuffer, iBase);
		}
	}
	/**
	 * An instance is a 4-byte length followed by that many bytes, which are skipped. Example:
	 * nbData 10 at offset 16 returns 30.
	 */
	private int dumpInstance(byte[] theBuffer, int iBase) {
		
		int nbData =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("\t nbData = " + nbData + " /  iBase = " + iBase);
		iBase += ( 4 + nbData );
		
		return iBase;
	}
	/**
	 * Attribute layout: name length, name, 4-byte type, value length, value; returns the offset
	 * just past the value.
	 */
	private int dumpAttribut(byte[] theBuffer, int iBase) {
		
		int lengthName =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("\t length Name = " + lengthName + " /  iBase = " + iBase);
		iBase += 4;
		String attrName = new String(theBuffer,iBase,lengthName);
		CATIAV5Driver.trace.println("\t Name = " + attrName);
		iBase += lengthName;
		int type =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		iBase += 4;
		int lengthValue =(theBuffer[iBase + 0]<<24) + (theBuffer[iBase + 1]<<16) + (theBuffer[iBase + 2]<<8) + theBuffer[iBase + 3];
		CATIAV5Driver.trace.println("\t type = " + type + ", length type = " + lengthValue + " /  iBase = " + iBase);
		iBase += 4;
		// The value bytes are copied out so they can be read through a DataInputStream of their
		// own.
		byte[] buffer = new byte[lengthValue];
		CATIAV5Driver.trace.print("\t");
		for ( int i=0; i<buffer.length ; i++ ) {
			buffer[i] = theBuffer[i+iBase];
			Byte buff = new Byte(buffer[i]);
			CATIAV5Driver.trace.print(Integer.toHexString( buff.intValue() ) + " ");
		}
		CATIAV5Driver.trace.println("\n");
		
		ByteArrayInputStream baisValue = new ByteArrayInputStream(buffer);
		DataInputStream disValue = new DataInputStream(baisValue);

		// Any read error, such as a value too short for the expected type, is silently ignored,
		// and the offset still advances by lengthValue.
		try {
			// Type 3 is a double, 2 an int, 1 binary (not decoded) and 0 a string; other types
			// print a placeholder.
			if ( type == 3 ) {
				CATIAV5Driver.trace.println("\t value (double) = " + disValue.readDouble() );
				// The double is also shown with its bytes reversed, so it can be read in both byte
				// orders.
				int bufflen = buffer.length;
				byte[] bufferErul = new byte[bufflen];
				CATIAV5Driver.trace.print("\t");
				for ( int i=0; i<buffer.length ; i++ ) {
					bufflen--;
					bufferErul[i] = buffer[bufflen];
					Byte buff = new Byte(bufferErul[i]);
					CATIAV5Driver.trace.print(Integer.toHexString( buff.intValue() ) + " ");
				}
				CATIAV5Driver.trace.println("\n");
				ByteArrayInputStream baisErulValue = new ByteArrayInputStream(bufferErul);
				DataInputStream disErulValue = new DataInputStream(baisErulValue);
				CATIAV5Driver.trace.println("\t value (double) = " + disErulValue.readDouble() );
			} else
			if ( type == 2 ) {
				CATIAV5Driver.trace.println("\t value (int) = " + disValue.readInt() );
			} else
			if ( type == 1 ) {
				CATIAV5Driver.trace.println("\t value (binary) = ?" );
			} else
			if ( type == 0 ) {
				String value = new String(buffer);
				CATIAV5Driver.trace.println("\t value (String) = " + value );
			} else {
				CATIAV5Driver.trace.println("\t value (?) = ?" );
			}
		} catch(Throwable t){}		
		
		// Advancing by the declared length keeps the next attribute aligned whatever the type
		// branch read.
		iBase += lengthValue;

		return iBase;
	}
}
