/*
 * Turns a selection made on the CATIA side into a selection in the bookmark tree. onBBCallBack
 * reads a status int, an 8-byte coid, an 8-byte compid and a count of 8-byte links. It then walks
 * down from the root leaf of the current graph, one level per link, keeping the child whose
 * instance uuid slice matches that link. A found part is appended to the static lastselection,
 * which grows across calls until CatiaBBCallBack9 resets it, and the whole array goes to
 * BookmarkTreeManager.setSelection. The cross-highlight setting picks one of two read-and-walk
 * variants, and every path returns -1.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.io.DataInputStream;
import java.util.Vector;

public class CatiaBBCallBack4 implements BBCallBackIF
{
	String graphID = null;
	byte[] coid    = new byte[8];
	byte[] compid  = new byte[8];
	/**
	 * Holds the link ids read by the second branch of onBBCallBack, in arrival order; at level j
	 * the walk reads Clinks.elementAt(j), counting from the start of this field.
	 */
	Vector Clinks  = new Vector();
	/**
	 * Shared with CatiaBBCallBack9, which resets it to an empty array. Because it starts empty,
	 * the first part found gives a one-element selection.
	 */
	protected static PELeaf[] lastselection = new PELeaf[0];

	public int onBBCallBack(int code, int length, DataInputStream DIS)
	{
		CATIAV5Driver.trace.println("CatiaBBCallBack4.onBBCallBack() code= "	+ code);
		
		try
		{
			if (vpmSettingsServices.isCrossHighlightSelectPartRequired())
			{
				Vector vliens = new Vector();
				CATIAV5Driver.trace.println("\ncode = "	+ code	+ "   length = "+ length);
				// The status int is only traced, but it must be read so that the id bytes after it
				// are taken from the right offset.
				CATIAV5Driver.trace.println("IER = "	+ DIS.readInt());
				
				DIS.readFully(coid, 0, coid.length);
				
				byteToStringService myService = new byteToStringService();
				
				CATIAV5Driver.trace.println("coid = "+ myService.seqToString(coid));
				
				DIS.readFully(compid, 0, compid.length);
				CATIAV5Driver.trace.println("compid = "+ myService.seqToString(compid));
				
				int nbliens = DIS.readInt();
				CATIAV5Driver.trace.println("nbliens = "+ nbliens);
				
				for(int i=0; i<nbliens; i++)
				{
					byte[] lien = new byte[8];
					DIS.readFully(lien, 0, lien.length);
					vliens.addElement(lien);
					CATIAV5Driver.trace.println("compid "	+ i	+ " = "+ myService.seqToString(lien));
				}
				CATIAV5Driver.trace.println("nbliens = "	+ nbliens	+ " / "	+ vliens.size());
		
				//Set the current graphID
				graphID=""+CATIAV5Driver.graphID;
				CATIAV5Driver.trace.println("graphID = "+ graphID);
		
				BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
		
				// The walk starts at the root leaf registered for the current graph id.
				PELeaf    part     = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
				
				for (int i=0; i<nbliens; i++)
				{
					// Each pass descends one level: part is cleared first and set again only if a
					// child of the current node matches link i. A link with no matching child
					// leaves part null, so nothing is added for this message.
					if (part  !=   null && part  instanceof PENode)
					{
						CATIAV5Driver.trace.println("working on "	+ part.getName());
						PENode pn = (PENode)part;
						part = null;
						PELeaf liste[] = pn.getChildren();
				
						for ( int j = 0 ; j < liste.length ; j++ )
						{
							String tuuid = liste[j].getUuid().toStringInstanceUuid();
							// Characters 66 to 82 of the instance uuid string, 16 characters in
							// all, are compared without regard to case against the seqToString
							// form of the 8-byte link.
							tuuid        = tuuid.substring(66,82);
				
							String lien  = myService.seqToString((byte[])vliens.elementAt(i));
				
							CATIAV5Driver.trace.println("   "+ tuuid);
							CATIAV5Driver.trace.println("    ?= "+ lien);
							if (tuuid.equalsIgnoreCase(lien))
							{
								part = liste[j];
								break;
							}
				
						}
					}
					else
					{
						CATIAV5Driver.trace.println("working failed on "	+ part.getName());
						break;
					}
				}
		
		
				// A match is appended by copying into a new array one element longer, so the
				// previous array is left unchanged. For example, with two parts already selected,
				// a match gives three.
				PELeaf mySelect[] = lastselection;
		
				if (part != null)
				{
					CATIAV5Driver.trace.println("Part found  : "+ part.getName());
					mySelect = new PELeaf[lastselection.length+1];
					for ( int trt = 0 ; trt < lastselection.length ; trt++ )
						mySelect[trt] = lastselection[trt];
					mySelect[lastselection.length] = part;
				}
					
				lastselection = mySelect;
					
				btm.setSelection(lastselection);
		
				CATIAV5Driver.trace.println("DefaultBBCallBack500.onBBCallBack() done");
		
				return -1;
			}
			else
			{
				// Without the cross-highlight setting the same header is read, but the links go
				// into the Clinks field, and a node whose children list is null ends the search at
				// that level.
				CATIAV5Driver.trace.println("Message code   = "+ code);
				CATIAV5Driver.trace.println("Message length = "+ length);
					
	
				CATIAV5Driver.trace.println("IER    = "	+ DIS.readInt());
				DIS.readFully(coid, 0, coid.length);
	
				byteToStringService myService = new byteToStringService();
	
				String coidS = myService.seqToString(coid);
	
				CATIAV5Driver.trace.println("COID            = "+ coidS);
	
				DIS.readFully(compid, 0, compid.length);
				String compidS = myService.seqToString(compid);
				CATIAV5Driver.trace.println("COMPID          = "+ compidS);
	
				int nbClinks = DIS.readInt();
				CATIAV5Driver.trace.println("Number of Clinks = "+ nbClinks);
	
				for (int i=0; i<nbClinks; i++)
				{
					byte[] clink = new byte[8];
					DIS.readFully(clink, 0, clink.length);
					Clinks.addElement(clink);
					CATIAV5Driver.trace.println("Clink ["+i+"] = "+ myService.seqToString(clink));
				}
				CATIAV5Driver.trace.println("nbClinks = " + nbClinks+ " / " + Clinks.size());
				CATIAV5Driver.trace.println("Size of Clinks vector = "+Clinks.size());
	
				//Set the current graphID
				graphID="" + CATIAV5Driver.graphID;
				CATIAV5Driver.trace.println("graphID = " + graphID);
	
				BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
	
				PELeaf[]  liste    = null;
				PELeaf    part     = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
	
				for( int j = 0 ; j < nbClinks ; j++)
				{
					if (part != null)
					{
						if (part instanceof PENode)
						{
							CATIAV5Driver.trace.println("working on " + part.getName());
	
							PENode pn = (PENode) part;
							part = null;
							liste = pn.getChildren();
	
							// A null children list leaves part null, so nothing is added for this
							// message.
							if (liste != null)
							{
								for(int i = 0 ; i < liste.length ; i++)
								{
									String tuuid = liste[i].getUuid().toStringInstanceUuid();
									tuuid = tuuid.substring(66, 82);
	
									String lien = myService.seqToString((byte[]) Clinks.elementAt(j));
	
									CATIAV5Driver.trace.println("   "+tuuid);
									CATIAV5Driver.trace.println("    ?= "+lien);
	
									if(tuuid.equalsIgnoreCase(lien))
									{
										part = liste[i];
										break;
									}
								}
							}
						}
						else
						{
							CATIAV5Driver.trace.println("working failed on " + part.getName());
							break;
						}
					}
					else
					{
						CATIAV5Driver.trace.println("working failed on " + part.getName());
						break;
					}
				}
	
				// if the part found is not the one of coid/compid, look for it among its children
				String uu = part.getUuid().toStringInstanceUuid();
				// Characters 34 to 50 and 50 to 66 of the instance uuid hold the ids compared with
				// coid and compid. If the part reached through the links does not carry both, its
				// direct children are searched for one that does, and part stays null if none
				// does.
				String tcoid = uu.substring(34,50);
				String tcompid = uu.substring(50,66);
				if(!coidS.equalsIgnoreCase(tcoid) || !compidS.equalsIgnoreCase(tcompid) )
				{
					liste = ((PENode)part).getChildren();
					part = null;
					for(int i = 0 ; i < liste.length ; i++)
					{
						uu = liste[i].getUuid().toStringInstanceUuid();
						CATIAV5Driver.trace.println("Current children UUID = "+uu);
						tcoid = uu.substring(34,50);
						tcompid = uu.substring(50,66);
						CATIAV5Driver.trace.println("curCoid   = ["+tcoid+"]");
						CATIAV5Driver.trace.println("curCompid = ["+tcompid+"]");
						CATIAV5Driver.trace.println("COID      = ["+coidS+"]");
						CATIAV5Driver.trace.println("COMPID    = ["+compidS+"]");
	
						if(coidS.equalsIgnoreCase(tcoid) && compidS.equalsIgnoreCase(tcompid))
						{
							CATIAV5Driver.trace.println("We found it  = "+uu);
							part = liste[i];
							break;
						}
					}
	
				}
	
				PELeaf mySelect[] = lastselection;
	
				if (part != null)
				{
					CATIAV5Driver.trace.println("Part found  : "+part.getName());
					mySelect = new PELeaf[lastselection.length+1];
					for (int k = 0; k < lastselection.length; k++)
	                {
	                    mySelect[k] = lastselection[k];
	                }
	                mySelect[lastselection.length] = part;
	            }
	
	            lastselection = mySelect;
	
	            // The whole accumulated array is passed each time, not just the newly found part.
	            btm.setSelection(lastselection);
	                
	            CATIAV5Driver.trace.println("DefaultBBCallBack500.onBBCallBack() done");
	    
	            return -1;
	        }
		}
        catch (Exception e)
        {
            CATIAV5Driver.trace.println("DefaultBBCallBack118.onBBCallBack() error");
            e.printStackTrace();
        }
        return -1;
    }
}
