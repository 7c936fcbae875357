/*
 * Parses one incoming simple message from a stream into a name and a flat array of objects. The
 * constructor reads a zero-terminated header and an int version. When the version equals
 * VersionCode, it then reads a zero-terminated name followed by repeated groups of string, int and
 * string. isOK, getName and getObjects only report what the constructor left behind; nothing is
 * parsed later.
 */
package com.lanvebex.vpm.msgformat;

import com.lanvebex.catweb.base.util.Trace;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class SimpleMsgManager	
{





	// Debug
    protected static Trace   SimpleManagerTrace        = Trace.getInstance ("InteropMsgFormat");





	
	
	/**
	 * 1 when the version matched and parsing reached the end without an IOException, otherwise 0.
	 */
	private int		pOKMsg;



	/**
	 * Stays null unless the version matched and parsing finished.
	 */
	private Object	pObjects[];


	// Message
	private String				pName           = null;




	// Message container
	//
	private	final static	byte				bEnd		= (byte)0;
	private final static	int					VersionCode	= 1;

	/**
	* Constructor when a simple message arrives
	*/
	public SimpleMsgManager(DataInputStream input, int iWithName)
	{
		pOKMsg		= 0;
		pObjects	= null;
		pName		= null;

		try 
		{
			// The bytes available at entry fix both the buffer size and the end of the message.
			// iNbByte counts bytes consumed and is also the offset where the next byte is stored,
			// so each string is cut from pBuffer at its own stream position.
			int				iLastByte = input.available();
			byte			pBuffer[] = new byte[iLastByte];
			int				iNbByte = 0;
			
			pBuffer[iNbByte] = input.readByte();
			while ((bEnd != pBuffer[iNbByte]) && (iLastByte > iNbByte))
			{
				iNbByte++;
				pBuffer[iNbByte] = input.readByte();
			}
			String pHeaderCode = new String(pBuffer, 0, iNbByte);

			SimpleManagerTrace.println(" nbByte    =<" + iNbByte + ">" + iLastByte); 
			SimpleManagerTrace.println(" HeaderCode=<" + pHeaderCode + ">"); 
			// Steps past the terminating zero and then the four bytes of the int, e.g. a
			// three-byte header leaves iNbByte at 3, then 4, then 8.
			iNbByte++;
			int	iFirst = input.readInt();
			iNbByte += 4;
			SimpleManagerTrace.println(" iFirst=<" + iFirst + ">"); 

			if (VersionCode == iFirst)
			{
				pOKMsg = 1;

				
				int					iByte = 0;
				Vector				tmpVector	= new Vector();
				{
					int	iD = iNbByte;

					pBuffer[iNbByte] = input.readByte();
					while (bEnd != pBuffer[iNbByte])
					{
						iNbByte++;
						pBuffer[iNbByte] = input.readByte();
					}
					int	iLen = (iNbByte - iD);
					iNbByte++;
					pName = new String(pBuffer, iD, iLen); 
					SimpleManagerTrace.println(" pName   =<" + pName + ">"); 
				}

				// Groups are read while more than one byte of the original count remains. Each
				// group consumes a zero-terminated string, a 4-byte int and another
				// zero-terminated string, adding String, Integer, String to tmpVector.
				while (iNbByte < (iLastByte -1))
				{
					SimpleManagerTrace.println(" boucle1 #" + iByte + " nbByte:" + iNbByte + " / " + iLastByte); 
					iByte++;

					// Receive first string
					{
						int	iD = iNbByte;
	
						pBuffer[iNbByte] = input.readByte();
						while (bEnd != pBuffer[iNbByte])
						{
							iNbByte++;
							pBuffer[iNbByte] = input.readByte();
						}
						int	iLen = (iNbByte - iD);
						iNbByte++;
						String	pString1 = new String(pBuffer, iD, iLen); 

						SimpleManagerTrace.println(" #" + iByte + " str1." + pString1.length() + " <" + pString1 + ">"); 
						tmpVector.addElement(pString1);
					}

					SimpleManagerTrace.println(" boucle2 #" + iByte + " nbByte:" + iNbByte + " / " + iLastByte); 

					// Receive int
					{
						int		iInt = input.readInt();
						iNbByte += 4;
						SimpleManagerTrace.println(" #" + iByte + " int =" + iInt ); 
						tmpVector.addElement(new Integer(iInt));
					}

					// Receive second string
					{
						int	iD = iNbByte;
						
						SimpleManagerTrace.println(" boucle3 #" + iByte + " nbByte:" + iNbByte + " / " + iLastByte); 

						pBuffer[iNbByte] = input.readByte();
						while (bEnd != pBuffer[iNbByte])
						{
							iNbByte++;
							pBuffer[iNbByte] = input.readByte();
						}
						int	iLen = (iNbByte - iD);
						iNbByte++;
						String	pString2 = new String(pBuffer, iD, iLen); 
						
						SimpleManagerTrace.println(" #" + iByte + " str2." + pString2.length() + " <" + pString2 + ">"); 
						tmpVector.addElement(pString2);
					}
					SimpleManagerTrace.println(" boucle4 #" + iByte + " nbByte:" + iNbByte + " / " + iLastByte); 
				}

				// Create data
				int	iNbObj = tmpVector.size();
				int iOffset=0; // permet d'avec l'objet au debut
				// With iWithName non-zero the name takes slot 0 and the parsed values shift by
				// one, e.g. two groups give six values and seven objects, with tmpVector element 0
				// in pObjects[1].
				if (0!=iWithName)	iNbObj++;
				SimpleManagerTrace.println(" nb obj :" + iNbObj); 

				pObjects = new Object[iNbObj];

				if (0!=iWithName)
				{
					iOffset++;
					// The message name is at the beginning of the objects data
					pObjects[0] = pName;
				}
				for (int i=iOffset; i<iNbObj;++i)
				{
					pObjects[i] = tmpVector.elementAt(i - iOffset);
				}
			}
		}
		catch(IOException localException) 
		{
			// Running out of data mid-message arrives here as an EOFException, so pOKMsg drops
			// back to 0 even if the version matched; pName may already be set while pObjects stays
			// null.
			pOKMsg = 0;
			SimpleManagerTrace.println(" read error : " + localException); 
		}
	}

	public int isOK()
	{
		SimpleManagerTrace.println(" Simple ? " + pOKMsg); 
		return	pOKMsg;
	}

	public String			getName()
	{
		return pName;
	}

	public Object[]			getObjects()
	{
		return	pObjects;
	}
}
