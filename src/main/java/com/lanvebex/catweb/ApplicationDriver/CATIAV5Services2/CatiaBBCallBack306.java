/*
 * Answers message 306 by turning a list of identifiers from the input stream into a selection in
 * the bookmark tree. Each entry holds an 8-byte coid, an 8-byte compid, a clink count and that
 * many 8-byte clinks. The clinks walk down from the current graph's root leaf, one tree level per
 * match. When the cross-highlight setting is off, the leaf reached is then checked against the
 * coid and compid, or one of its children is picked instead. Every leaf found becomes the
 * selection, and the number of entries with no match is shown to the user. streamData's reply is
 * always 306 and status 0, whatever happened here.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CatiaBBCallBack306 implements BBCallBackIF, BBStreamIF
{
    String 	graphID = null;
    
    int		nbCoidCompid = 0;
    /**
     * Buffers reused for every entry and clink read, so their contents only hold the most recent
     * read.
     */
    byte[]	coid    = new byte[8];
    byte[]	compid  = new byte[8];
    byte[]	clink   = new byte[8];
        
	public CatiaBBCallBack306()
	{
        CATIAV5Driver.trace.println("CatiaBBCallBack306 constructor ");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF#streamData(java.io.DataOutputStream)
	 */
	public void streamData(DataOutputStream outStream)
	{
	    CATIAV5Driver.trace.println("CatiaBBCallBack321.streamData() ");
	    
		try
		{
			outStream.writeInt(306); 	// must be first
			outStream.writeInt(0);		// status=OK	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF#onBBCallBack(int, int, java.io.DataInputStream)
	 */
	public int onBBCallBack(int operID, int len, DataInputStream inStream)
	{
		int nbCompIDNotFound = 0;
		
		CATIAV5Driver.trace.println("CatiaBBCallBack306.onBBCallBack() code= " + operID);
		
		try
		{                           
			// Copied into the field for each call, but the root lookup below reads
			// CATIAV5Driver.graphID directly.
			graphID = CATIAV5Driver.graphID;
            CATIAV5Driver.trace.println("graphID = " + graphID);
            
            BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
			// A null root makes parentLeaf.getName() throw below; the outer catch then ends the
			// call and no selection is set.
			PELeaf root = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);			
			
            CATIAV5Driver.trace.println("Message code   = " + operID);
            CATIAV5Driver.trace.println("length   = " + len);
            int nbCoidCompidClink = inStream.readInt(); 
            CATIAV5Driver.trace.println("Number of Parts = " + nbCoidCompidClink);
            Vector foundLeaf = new Vector();
        	
			// Every byte of an entry is read even when the tree walk fails, so the next entry
			// starts at the right place in the stream.
			for(int i=0; i<nbCoidCompidClink; i++) {

				// read the 8 bytes code coid        
				inStream.readFully(coid, 0, coid.length);
				byteToStringService byteToString = new byteToStringService();
				String outCoid = byteToString.seqToString(coid);
				CATIAV5Driver.trace.println("COID            = " + outCoid);

				// read the 8 bytes code compid				
				inStream.readFully(compid, 0, compid.length);
				String outCompid = byteToString.seqToString(compid);
				CATIAV5Driver.trace.println("COMPID          = " + outCompid);
            
				int nbClink = inStream.readInt();
				CATIAV5Driver.trace.println("Number of Clinks = " + nbClink);
				PELeaf parentLeaf = root;
				CATIAV5Driver.trace.println("working on " + parentLeaf.getName());
				// retrieve the leaf node with respect to the clink

				for(int k=0; k<nbClink; k++)
                {
					// read the 8 bytes of code 
					inStream.readFully(clink, 0, clink.length);
					CATIAV5Driver.trace.println("Clink ["+k+"] = " + byteToString.seqToString(clink));
					// When no child matches a clink, parentLeaf stays where it is, so the next
					// clink is looked for among the same children.
					if (  ( parentLeaf != null )
						&&( parentLeaf instanceof PENode) )
					{
						PENode pnParent = (PENode) parentLeaf;
						PELeaf[] kids = pnParent.getChildren();
						if (kids != null)
						{
							for (int l=0; l<kids.length; l++)
							{
								String cUUID = kids[l].getUuid().toStringInstanceUuid();
								// The slice runs from character 66 up to 82, 16 characters, and is
								// compared with the clink's string without regard to case.
								String aUUID = cUUID.substring( 32 * 2 + 2,
										40 * 2 + 2 );
								String clinkOK = byteToString.seqToString(clink);
								CATIAV5Driver.trace.println("   " + aUUID);
								CATIAV5Driver.trace.println("    ?= " + clinkOK);
								if ( aUUID.equalsIgnoreCase(clinkOK) )
								{
									parentLeaf	=	kids[l];
									break;
								}
							}
						}
					}
					else
					{
						CATIAV5Driver.trace.println("working failed on ");
					}
                }

				// When cross-highlight selection is required, the leaf the clinks reached is
				// selected as it is, with no coid or compid check.
				if ( ! vpmSettingsServices.isCrossHighlightSelectPartRequired() )
				{
					String sUUID = parentLeaf.getUuid().toStringInstanceUuid();
					// The coid slice runs from character 34 to 50 and the compid slice from 50 to
					// 66 of the instance UUID string.
					String cCOID = sUUID.substring( 17 * 2 + 0,
												25 * 2 + 0 );
					String cCOMPID = sUUID.substring( 25 * 2 + 0,
												33 * 2 + 0 );
					if ( ! (outCoid.equalsIgnoreCase(cCOID) && outCompid.equalsIgnoreCase(cCOMPID)) )
					{
						// we must check the next result on the xml
						// we check if the nextCompID is the same as the one
						// needed

						boolean stop = false;
						// Only direct children of the reached leaf are searched, and the first
						// child whose coid and compid both match wins.
						PELeaf[] leafTab = (parentLeaf instanceof PENode) ? ((PENode) parentLeaf).getChildren() : null;
						PELeaf nextCompLEAF = null;

						if (leafTab != null)
						{
							for (int l = 0; l < leafTab.length && !stop; l++)
							{
								PELeaf leaf = leafTab[l];
								String cUUID = leaf.getUuid().toStringInstanceUuid();
								CATIAV5Driver.trace.println("Current children UUID = " + cUUID);
								String curCoid= cUUID.substring( 17 * 2 + 0,
												25 * 2 + 0 );
								String curCompID = cUUID.substring( 25 * 2 + 0,
												33 * 2 + 0 );
								CATIAV5Driver.trace.println("curCoid   = [" + curCoid + "]");
								CATIAV5Driver.trace.println("curCompid = [" + curCompID + "]");
								CATIAV5Driver.trace.println("COID      = [" + outCoid + "]");
								CATIAV5Driver.trace.println("COMPID    = [" + outCompid + "]");
								if ( outCoid.equalsIgnoreCase(curCoid)
									&& outCompid.equalsIgnoreCase(curCompID) )
								{
									stop = true;
									CATIAV5Driver.trace.println("We found it  = " + cUUID);
									foundLeaf.addElement( leaf );
								}
							}
						}				
						// An entry with no matching child adds nothing to the selection; it only
						// raises the count shown to the user.
						if ( ! stop )
						{
							nbCompIDNotFound++;
						}
					}
					else
					{
						foundLeaf.addElement( parentLeaf );
					}
				}
				else
				{
					foundLeaf.addElement( parentLeaf );
				}
            } // end of nbCoidCompidClink
            
            PELeaf[] leafSelected = new PELeaf[foundLeaf.size()];
            for(int i=0; i<foundLeaf.size(); i++) {
            	leafSelected[i] = (PELeaf)foundLeaf.elementAt(i);
            }
			// The selection is replaced even when no leaf was found, in which case it gets an
			// empty array.
			treeManager.setSelection( leafSelected );

            if ( nbCompIDNotFound > 0 )
			{
				String msg = nbCompIDNotFound + " "
								+ CATIAV5Language.getWidgetsString("Rep_not_found");

				BookmarkTreeManager bkTM = BookmarkTreeManager.getInstance();
				// The message goes to the tree manager when one exists; otherwise it is sent as an
				// acknowledgement with a single OK choice.
				if(bkTM != null)
					bkTM.displayMessage(msg);
				else
					CommonSupport.sendAckMessage(1, msg, new String[]{"OK"}, null);
			}

            CATIAV5Driver.trace.println("DefaultBBCallBack306.onBBCallBack() done");
			
		}
		catch(Exception e)
		{
		    CATIAV5Driver.trace.println("DefaultBBCallBack306.onBBCallBack() error");
			e.printStackTrace();
		}
		
		// The result is -1 both on success and after an exception.
		return -1;
	}
}
