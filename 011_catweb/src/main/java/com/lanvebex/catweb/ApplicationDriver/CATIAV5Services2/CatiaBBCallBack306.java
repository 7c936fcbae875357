/*
 * Turns CATIA V5's in-situ reply, received through the black box, into a selection in the bookmark
 * tree. streamData announces message code 306 with no payload, and onBBCallBack parses the reply.
 * For each part it walks the currently connected graph from its root, one level per 8-byte link,
 * by matching the link against a slice of each child's instance UUID. It then keeps either the
 * node it reached or the child whose UUID carries the part's COID and COMPID, and hands all kept
 * nodes to BookmarkTreeManager in one call. The three byte buffers are fields that each read
 * overwrites.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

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

/**
 *	Solution for InSitu
 */
public class CatiaBBCallBack306 implements BBCallBackIF, BBStreamIF {
	
	/**
	 * Filled from CATIAV5Driver.graphID at the start of every callback and used only in the trace
	 * output.
	 */
	String graphID = null;
	
	int nbCoidCompid = 0;
	/**
	 * Fixed 8-byte buffers that readFully fills completely, so their sizes set how many bytes each
	 * COID, COMPID and link takes from the stream.
	 */
	byte[] coid = new byte [8];		
	byte[] compid = new byte [8];
	byte[] clink = new byte [8];
	
	/**
	 *	Constructor
	 */
	public CatiaBBCallBack306() {
	    CATIAV5Driver.trace.println("CatiaBBCallBack306 constructor ");
	}
    
    /**
	 *	Streaming data CALLED BY THE BLACK BOX
	 */
	public void streamData (DataOutputStream out) {
		CATIAV5Driver.trace.println ("CatiaBBCallBack321.streamData() ");
		try {
			// The header is the message code followed by a payload length; zero means no further
			// data follows.
			out.writeInt (306);		// CATIA V5 In Situ
			out.writeInt (0);		// length only
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}

	/**
	 *	Callback treatments CALLED BY THE BLACK BOX !!!!
	 *	receiving data from the black box
	 */
	public int onBBCallBack (int code, int length, DataInputStream in) {
		CATIAV5Driver.trace.println ("CatiaBBCallBack306.onBBCallBack() code= " + code);
		try {
			
			graphID = "" + CATIAV5Driver.graphID;
			CATIAV5Driver.trace.println("graphID = "	+ graphID);
						
			BookmarkTreeManager btm = BookmarkTreeManager.getInstance();	
			
			// Root of the graph currently connected
			PELeaf currentRoot = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
			
			// Debug
			CATIAV5Driver.trace.println ("Message code   = " + code);
			CATIAV5Driver.trace.println ("length   = " + length);
						
			// number of part(s) 
			int nbOfParts = in.readInt();
			
			CATIAV5Driver.trace.println ("Number of Parts = " + nbOfParts);
			
			// Results
			Vector ret = new Vector ();
                    
            // Per part, the stream holds an 8-byte COID, an 8-byte COMPID, a 4-byte link count and
            // then that many 8-byte links. All of them must be consumed so that the next part
            // starts at the right offset.
            for (int part=0; part<nbOfParts; part++) {		
                // COID
                in.readFully (coid, 0, coid.length);
                byteToStringService converter = new byteToStringService ();
                String stringCoid =  converter.seqToString (coid);							
                CATIAV5Driver.trace.println ("COID            = " + stringCoid);
                
                // COMPID
                in.readFully (compid, 0, compid.length);
                String stringCompid = converter.seqToString (compid);	
                CATIAV5Driver.trace.println ("COMPID          = " + stringCompid);
                
                // CLINK(s)
                int nb = in.readInt ();
                CATIAV5Driver.trace.println ("Number of Clinks = " + nb);
                
                // Every part restarts its walk at the graph root, and each link can move it at
                // most one level down.
                PELeaf curNode = currentRoot;
                CATIAV5Driver.trace.println ("working on " + curNode.getName ());
                // When no child matches a link, curNode stays where it was and the next link is
                // tried against the same children.
                for (int i=0 ; i<nb ; i++) {
                    in.readFully (clink, 0, clink.length);	
                    
                    CATIAV5Driver.trace.println ("Clink ["+i+"] = " + converter.seqToString (clink));
                    
                    // A leaf that is not a PENode cannot be walked further, so the remaining
                    // clinks of this part are read and skipped.
                    if ((curNode != null) && (curNode instanceof PENode)) {
                        PELeaf[] children = ((PENode) curNode).getChildren ();
                        for (int j=0; j<children.length; j++) {
                            String childUuid = children[j].getUuid ().toStringInstanceUuid ();										
                            // The 16 characters from index 66 to 82 of the child's instance UUID
                            // string are compared case-insensitively with the link, and the first
                            // matching child wins.
                            String clunk = childUuid.substring (66, 82);
                            String clink1 =  converter.seqToString (clink);	
                            CATIAV5Driver.trace.println ("   " + clunk);
                            CATIAV5Driver.trace.println ("    ?= " + clink1);
                            
                            if (clunk.equalsIgnoreCase (clink1)) {
                                curNode = children[j];
                                break;
                            }
                        }
                    }
                    else {
                        CATIAV5Driver.trace.println ("working failed on ");
                        continue;
                    }
                }
                
                // Select the reached node directly, or only the matching part
                if (vpmSettingsServices.isCrossHighlightSelectPartRequired ()) {
                    ret.addElement (curNode);	    
                }
                else {
                    // Test if the current node is a part
                    String uuid = curNode.getUuid ().toStringInstanceUuid ();
                    // Both the COID slice (characters 34 to 50) and the COMPID slice (50 to 66)
                    // must match, ignoring case, for the node to count as the part.
                    String curCoid = uuid.substring (34, 50);
                    String curCompid = uuid.substring (50, 66);
                    
                    if (stringCoid.equalsIgnoreCase (curCoid) && stringCompid.equalsIgnoreCase (curCompid)) {
                        ret.addElement (curNode);	    
                    }
                    else if (curNode instanceof PENode) {		
                        // The reached node is not the part: look for it among its children
                        PELeaf[] children = ((PENode) curNode).getChildren ();
                        Vector matchingParts = null;
                        // Only the first child matching both identifiers is added. If none
                        // matches, or the reached node is a plain leaf, this part adds nothing to
                        // the selection.
                        for (int j=0; j<children.length; j++) {
                            String childUuid = children[j].getUuid ().toStringInstanceUuid ();	
                            CATIAV5Driver.trace.println ("Current children UUID = "+childUuid);									
                            String curCoid1 = childUuid.substring (34, 50);
                            String curCompid1 = childUuid.substring (50, 66);
                            
                            CATIAV5Driver.trace.println ("curCoid   = ["+curCoid1+"]");
                            CATIAV5Driver.trace.println ("curCompid = ["+curCompid1+"]");
                            CATIAV5Driver.trace.println ("COID      = ["+stringCoid+"]");
                            CATIAV5Driver.trace.println ("COMPID    = ["+stringCompid+"]");
                            
                            if (stringCoid.equalsIgnoreCase (curCoid1) && stringCompid.equalsIgnoreCase (curCompid1)) {
                                CATIAV5Driver.trace.println ("We found it  = "+childUuid);									
                                ret.addElement (children[j]);
                                break;
                            }
                        }			
                    }
                    
                }
            }
            
            // Results keep the order in which the parts were read; when no part matched, an empty
            // array is passed to setSelection.
            PELeaf[] finalResults = new PELeaf [ret.size ()];
            for (int i=0; i<ret.size (); i++) {
                finalResults[i] = (PELeaf) ret.elementAt (i);
            }
            
            // Make Selection
            btm.setSelection (finalResults);

            CATIAV5Driver.trace.println ("DefaultBBCallBack306.onBBCallBack() done");
			
		}
		catch(Exception e) {	
			// Any exception, including a stream that ends early, skips setSelection, so no partial
			// selection is applied.
			CATIAV5Driver.trace.println ("DefaultBBCallBack306.onBBCallBack() error");
			e.printStackTrace();
		}
		// The same -1 is returned after a successful parse and after a caught exception.
		return -1;
	}
}
