/*
 * Static helpers for exporting documents: a per-user temporary directory, file names with a forced
 * extension, resolving a document to its preferred iteration and extracting that file, and writing
 * XNode trees as XML-like text into a StringBuffer. The serialisation chain runs from
 * convertInXMLXNode, which writes an XNode tag and hands each child Node to convertInXMLNode,
 * which in turn writes that node's attribute lists through convertInXMLAttributs.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;

public final class SmartBOMExportUtil {
	private SmartBOMExportUtil() {		
	}
	
	/**
	 * Builds user.home plus "\SmartTemp\" with backslash separators and creates only that last
	 * directory level, ignoring the mkdir result. The trailing separator lets callers append a
	 * file name directly.
	 */
	public static String getTempLocPath() {
		StringBuffer buff = new StringBuffer();
		String olduserhome = System.getProperty("user.home");
		buff.append(olduserhome);
		buff.append("\\SmartTemp\\");

		String tmpDir = buff.toString();
		File tmpFile = new File(tmpDir);
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		return tmpDir;
	}
	
	/**
	 * Dots are replaced with underscores before the extension is added, so the added extension is
	 * the only one. Example: ("bom.v2", false) gives "bom_v2.stbom", while ("tool.exe", true) is
	 * returned unchanged.
	 */
	public static String addExtensionToName(boolean isAnExe, String filename) {
		String dispName = filename;
		if (isAnExe) {
			if (!dispName.endsWith(".exe")) {
				int index = dispName.indexOf('.');
				if (index != -1) {				
					dispName = dispName.replace('.', '_');
				}
				dispName = dispName + ".exe";
			}
		} else {
			if (!dispName.endsWith(".stbom")) {
				int index = dispName.indexOf('.');
				if (index != -1) {				
					dispName = dispName.replace('.', '_');
				}
				dispName = dispName + ".stbom";
			}
		}
		return dispName;
	}
	
	/**
	 * GetPreferredAndCopyOut
	 * 
	 * @param xnode
	 *            : xnode to be exported <<XNode>>
	 * @param documentModel
	 *            : DocumentModel where to call getPreferred and extractFile <<catlet.model.DocumentModel>>
	 * @param targetDir
	 *            : directory where to extractFile <<java.lang.String>>
	 * @param performCheckOut   true if a checkout is needed to extract, false otherwise
	 * @return preferred : the preferred XNode for a document, otherwise the given xnode <<XNode>>
	 */
	public static XNode GetPreferredAndCopyOut(XNode xnode, DocumentModel documentModel, String targetDir, boolean performCheckOut) {
		// Any type other than a document revision or DocFile is returned unchanged, with no server
		// call.
		XNode preferred = xnode;

		if ((xnode.Type.equals("ENOVIA_VPMDocumentRevision")) || (xnode.Type.equals("ENOVIA_VPMDocFile"))) {
			// Asks the server for the preferred ENOVIA_VPMDocumentIteration and keeps only the
			// first element of the returned array.
			preferred = documentModel.makeServerCall(false, new XNode[] { xnode }, "getPreferred", "ENOVIA_VPMDocumentIteration", true)[0];

			if (preferred.Type.equals("ENOVIA_VPMDocFile")) {
				if (performCheckOut) {
					DocDirUtil.printXNode(preferred, "SmartBOMExportUtil.GetPreferredAndCopyOut");

					// The check-in flag and status are read from Nodes[1]. A check-out is
					// attempted only for a checked-in file whose status allows it.
					if ((VpmUtilities.getAttributeValue("V_IsCheckedIn", preferred.Nodes[1])).equalsIgnoreCase("TRUE")) {
						String status = VpmUtilities.getAttributeValue("V_status", preferred.Nodes[1]);

						// CheckOut local drop only when State is neither "Released"
						// nor "Approved"
						if (!status.equals("Released") && !status.equals("Approved")) {
							documentModel.makeServerCall(new XNode[] { preferred }, "checkOut", "gen_iteration=FALSE");
						}
					}
				}

				// The file name is V_last_ci_name from Nodes[4], concatenated straight onto
				// targetDir, so targetDir must already end with a separator, as getTempLocPath's
				// result does. A file already present there is not extracted again.
				File f = new File(targetDir + DocDirUtil.getAttributeValue(preferred.Nodes[4], "V_last_ci_name"));
				if (!f.exists()) {
					documentModel.extractFile(DocDirUtil.getDocumentNode(preferred, "ENOVIA_VPMDocFile"), targetDir + DocDirUtil.getAttributeValue(preferred.Nodes[4], "V_last_ci_name"));
				}
			}
		}

		return preferred;
	}

	
	/**
	 * convertInXMLXNode
	 * 
	 * @param currentXNode : Node <<XNode>>
	 * @param docNode : Stream docNode <<java.lang.StringBuffer>>
	 */
	public static void convertInXMLXNode(XNode currentXNode, StringBuffer docNode) {
		// Writes the Name and Type of the XNode, then each child Node in array order.
		int nbNodes = currentXNode.Nodes.length;

		docNode.append("<XNode");
		docNode.append(" Name=");
		docNode.append('"');
		docNode.append(currentXNode.Name);
		docNode.append('"');
		docNode.append(" Type=");
		docNode.append('"');
		docNode.append(currentXNode.Type);
		docNode.append('"');
		docNode.append(">\n");

		for (int nbNode = 0; nbNode < nbNodes; nbNode++) {
			convertInXMLNode(currentXNode.Nodes[nbNode], docNode);
		}
	}

	/**
	 * convertInXMLNode
	 * 
	 * @param currentNode : Node <<Node>>
	 * @param docNode : Stream docNode <<java.lang.StringBuffer>>
	 */
	public static void convertInXMLNode(Node currentNode, StringBuffer docNode) {
		docNode.append("<Node");
		docNode.append(" Name=");
		docNode.append('"');
		docNode.append(currentNode.Name);
		docNode.append('"');
		docNode.append(" Type=");
		docNode.append('"');
		docNode.append(currentNode.Type);
		docNode.append('"');
		docNode.append(" UUID=");
		docNode.append('"');
		// The UUID sequence is rendered as text by UUIDObject.seqToString.
		docNode.append(UUIDObject.seqToString(currentNode.UUID));
		docNode.append('"');
		docNode.append(">\n");

		// Enovia attributes are written before context properties, and each attribute records
		// which list it came from in its Type field.
		convertInXMLAttributs(currentNode.AttributeList, "Enovia", docNode);
		convertInXMLAttributs(currentNode.ContextPropertiesList, "Context", docNode);

		docNode.append("</Node>\n");
	}

	/**
	 * convertInXMLAttributs
	 * 
	 * @param attributs : XML tags<<ProductAttribute[]>>
	 * @param attributType <<java.lang.String>>
	 * @param xmlWriter : Writer where to save node  <<java.lang.StringBuffer>>
	 */
	public static void convertInXMLAttributs(ProductAttribute[] attributs, String attributType, StringBuffer xmlWriter) {
		int nbAttributs = attributs.length;
		String strValue = "";
		
		for (int currentAttribut = 0; currentAttribut < nbAttributs; currentAttribut++) {
			xmlWriter.append("<attribut");
			xmlWriter.append(" Alias=");
			xmlWriter.append('"');
			xmlWriter.append(attributs[currentAttribut].Name);
			xmlWriter.append('"');
			// Line breaks in description and name are replaced by spaces
			if (attributs[currentAttribut].Name.equals("V_description") || attributs[currentAttribut].Name.equals("V_name")) {
				xmlWriter.append(" Value=");
				xmlWriter.append('"');
				strValue = VpmUtilities.convertAnyToString(attributs[currentAttribut].Value);
				// Only '\n' is replaced by a space, so a value such as "a\r\nb" becomes "a\r b".
				strValue = strValue.replace('\n', ' ');
				xmlWriter.append(strValue);
				xmlWriter.append('"');
			} else {
				xmlWriter.append(" Value=");
				xmlWriter.append('"');
				xmlWriter.append(VpmUtilities.convertAnyToString(attributs[currentAttribut].Value));
				xmlWriter.append('"');
			}
			xmlWriter.append(" Type=");
			xmlWriter.append('"');
			xmlWriter.append(attributType);
			xmlWriter.append('"');
			
			// Each attribute becomes one self-closing element, so an empty array writes nothing.
			xmlWriter.append("/>\n");
		}
	}

}
