package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Vector;

/**
 * Common methods used in vpmAction.
 */
public class vpmActionServices
{
	/** Trace object. */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	/**
	 * This function generates a array of <code>PELeaf</code> from a non-formatted
	 * array of strings.
	 * @param objectString : each string is a concatenation of fields, each one
	 * being a 3-digit length followed by the value of that length
	 * @param ranks : array of rank corespondant at the list <code>objectString</code>
	 */
	public static PELeaf[] fromStringToPELeaf(String[] objectString, String[] ranks)
	{
		vpmTrace.println("vpmActionServices::fromStringToPELeaf");
		// security
		if (objectString==null)
			return new PELeaf[0];

        PEType	tmpType		= null;
		String	typeStr		= "",
				ident		= "",
				atts		= "";

		int 	startID		=0,
				endID		=3,
				tmpN		=0,
				nbObj		=objectString.length;

		vpmTrace.println("nbObj = "+nbObj);
		PELeaf[] 	leafs	= new PELeaf[nbObj];
        for (int k=0; k<nbObj; k++) {
			Vector	vAtts	= new Vector();
			startID		= 0;
			endID		= 3;

			try
			{
				// Fields are 3-digit lengths each followed by that many characters, e.g.
				// "003ABC002XY" gives "ABC" and "XY". A length running past the end throws and
				// skips that entry.
				while(endID < objectString[k].length())
				{
					atts = objectString[k].substring(startID, endID);
					vpmTrace.println("attLength = "+atts);
					tmpN		= Integer.parseInt(atts);
					startID		= endID;
					endID		= endID + tmpN;

					atts = objectString[k].substring(startID, endID);
					vpmTrace.println("attValue = "+atts);
					startID		= endID;
					endID		= endID +3;

					vAtts.addElement(atts);
				}
			}
			catch (Exception ex)
			{
				if (vpmTrace.getActive())
					ex.printStackTrace();
				// A skipped entry leaves a null slot in the returned array.
				continue;
			}

			// The first field is the type uuid and the second the leaf ident; an entry with fewer
			// fields throws here and is not caught.
			typeStr = (String)vAtts.elementAt(0);
			vAtts.removeElementAt(0);
			vpmTrace.println("typeStr = "+typeStr);
			tmpType = (PEType)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid("Classic VPM1", new defaultUuidImpl(typeStr), null).getReturnValues()[0];
			ident	= (String)vAtts.elementAt(0);
			vAtts.removeElementAt(0);
			vpmTrace.println("ident = "+ident);
            leafs[k]= new PENode(new defaultUuidImpl(ident), tmpType, null);

			// AFFECTED_OBJECT has one extra field, the linked object id, taken before the
			// attribute values.
			if (typeStr.equals("AFFECTED_OBJECT"))
			{	// If AFFECTED_OBJECT the next attribute shold be the unique ID of the linked object
				String vpmUuidObj = (String)vAtts.elementAt(0);
				vAtts.removeElementAt(0);
				vpmTrace.println("vpmUuidObj = "+vpmUuidObj);
				leafs[k].putSystemProperty("linkTo", vpmUuidObj);
			}
            // filling the attribute table
			int nbAtts=tmpType.getAttributes().length;
			String[] valuesAtt = new String[nbAtts];
			// Missing values are padded with "" and surplus fields dropped, so the array always
			// matches the type's attribute count.
			for (int i=0; i< valuesAtt.length; i++)
			{
				String tmpAtt="";
				if (i<vAtts.size())
				{
					vpmTrace.println("atts("+i+") = "+(String)vAtts.elementAt(i));
					tmpAtt=(String)vAtts.elementAt(i);
				}
				valuesAtt[i]=tmpAtt;
			}
			leafs[k].setAttributeValues(valuesAtt);

            // If there is a structure doc the structure doc table should contain 4 attributes
			if (valuesAtt.length == 4 && valuesAtt[3].equals("External file"))
			{
                String ext = "";
                // test extension
                String fileName= valuesAtt[0];
				int j = fileName.lastIndexOf(".");
				// j > 0 ignores a dot in first place, so ".cfg" gives no extension.
				if(j > 0){
					ext = fileName.substring(j+1);
				}
				vpmTrace.println("ext = "+ext);

                // check if PEDocument is a URLType or FileDocType
                if(fileName.startsWith("http:/") ||
                   fileName.startsWith("https:/") ||
                   fileName.startsWith("ftp:/") ||
                   fileName.startsWith("file:/")){
                    URLDocument urlDocument = new URLDocument(fileName);
                    // the extension of a URL comes from its last path segment only
                    String lastSeg = fileName.substring(fileName.lastIndexOf("/") + 1);
                    int pt3 = lastSeg.lastIndexOf(".");
                    ext = (pt3 > 0) ? lastSeg.substring(pt3 + 1) : "";
                    // This compares references; it is true here only when ext is the "" literal
                    // set just above.
                    if(ext == ""){
                        urlDocument.setExtension("html");
                    }
                    leafs[k].setDocument(urlDocument);
                }
				else
				{
                    FileDocumentV4 tempFileDoc = new FileDocumentV4(fileName);
                    tempFileDoc.setExtension(ext);
				    leafs[k].setDocument(tempFileDoc);
				}
			}
			else if (valuesAtt.length == 4 && valuesAtt[3].equals("Internal file"))
			{
				String ext = "";
                // test extension
				int j = valuesAtt[1].lastIndexOf(".");
				if(j > 0){
					ext = valuesAtt[1].substring(j+1);
				}
				vpmTrace.println("ext = "+ext);
                // Create an internal doc
                String AffectedId = ident.substring(12);
                vpmTrace.println("actionId = "+AffectedId);
                String rank = ident.substring(7,12).trim();
                // A given ranks array overrides the rank taken from the ident and must be at least
                // as long as objectString.
                if(ranks != null)
                    rank = ranks[k];
                vpmTrace.println("affObjRank = "+rank);
                VPMDocument vpmDocument = new VPMDocument(AffectedId.getBytes(), rank.getBytes(), "default", "AFFECTED_OBJECT");
                vpmDocument.setExtension(ext);
                leafs[k].setDocument(vpmDocument);
            }
        }
        return leafs;
	}
}
