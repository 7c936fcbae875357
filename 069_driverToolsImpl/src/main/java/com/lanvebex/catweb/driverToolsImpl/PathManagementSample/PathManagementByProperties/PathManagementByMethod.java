package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementByProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Fournit les règles utilisateurs permettant de transformer le contenu d'une
 * PELeaf pour cr&eacute;er un fichier de r&eacute;sultats.
 * 
 */
public class PathManagementByMethod implements PathManagementIF {
	Vector listofConfigurations = new Vector(0);
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private Hashtable type_to_directories = new Hashtable();
	private Hashtable type_to_after = new Hashtable();
	FileTreeManagementIF TFM = null;
	private InformationObject info = null;
	private Hashtable parameters = new Hashtable();

	public void start(InformationObject info) {
		this.info = info;
		TFM = (FileTreeManagementIF) info.getProperty("FileTreeManagementIF");
		System.out.println("TFM=" + TFM);
	}

	/**
	 * For this example we need to spec parameter to read the property file*/
	public void setParameters(KeywordValue[] params) {
		for (int f = 0; f < params.length; f++) {
			parameters.put(params[f].getKeyword(), params[f].getValue());
		}
		String filename = (String) parameters.get("ManagementPathFile.properties");
		System.out.println("filename=" + filename);

		PathManagementByMethodProperties qsp = null;
		try {
			// On a load failure qsp stays null and the previously held (initially empty) tables
			// are kept, so treat falls back to the plain document name.
			qsp = new PathManagementByMethodProperties(filename);
		} catch (Exception ex) {
			System.out.println("exception" + ex);
			ex.printStackTrace();
		}
		System.out.println("qsp=" + qsp);
		if (qsp != null) {
			type_to_directories = qsp.getDirectories();
			type_to_after = qsp.getAfter();
		}
	}

	/**
	 * Called by the data manager to modify the result file name at the file
	 * management level. This method will add a prefix and suffix to it depending
	 * on the type of the PELeaf and the type of the root of the tree or Document
	 */
	public String treat(PELeaf leaf) {

		String doc_name = leaf.getDocument().getPathName();
		System.out.println("doc_name=" + doc_name);
		// Now get the root Node
		PENode root = null;
		PENode fatherNode = (PENode) leaf.getFather();
		root = null;
		// Go up to the root
		while (fatherNode != null) {
			root = fatherNode;
			fatherNode = (PENode) fatherNode.getFather();
		}
		// If no root use node
		if (root == null)
			root = (PENode) leaf;

		System.out.println("Ident="
				+ ((PELeaf) leaf.getType()).getUuid().getIdent() + ":"
				+ ((PELeaf) root.getType()).getUuid().getIdent());

		// The lookup key is "<leaf type ident>:<root type ident>", matching the "uuid:rootType"
		// key built from the property file.
		Vector list_of_directories = (Vector) type_to_directories.get(((PELeaf) leaf
				.getType()).getUuid().getIdent()
				+ ":" + ((PELeaf) root.getType()).getUuid().getIdent());

		if (list_of_directories != null) {
			System.out.println("list_of_directories.size()="
					+ list_of_directories.size());
		}

		String after = (String) type_to_after.get(((PELeaf) leaf.getType()).getUuid()
				.getIdent()
				+ ":" + ((PELeaf) root.getType()).getUuid().getIdent());
		if (after != null)
			System.out.println("after=" + after);

		if (list_of_directories == null)
			list_of_directories = new Vector(0);

		// We check that the file exist in each of directories
		for (int i = 0; i < list_of_directories.size(); i++) {
			System.out.println("elementAt(i))="
					+ (String) list_of_directories.elementAt(i));
			// A null "after" value appends nothing, so types with no append_after match the
			// plain document name in each directory.
			String all = ((String) list_of_directories.elementAt(i)) + doc_name + (after != null ? after : "");
			System.out.println("all=" + all);
			System.out.println("TFM:" + TFM);
			// The file tree manager is fetched again here, since start may have run before the
			// property was set.
			if (TFM == null)
				TFM = (FileTreeManagementIF) info.getProperty("FileTreeManagementIF");
			if (TFM != null) {
				System.out.println("TFM.testExistence(all):" + TFM.testExistence(all));
				// The first directory whose prefixed name exists wins, so the order of
				// append_before entries in the file sets priority.
				if (TFM.testExistence(all))
					return all;
			}

		}
		// With no matching rule or no existing candidate, the document path is returned unchanged.
		return doc_name;
	}
}
