/*
 * Builds a result file name for a PELeaf by running the transformation configured for the leaf's
 * type. setParameters gathers keyword/value pairs and loads a PathManagementProperties from the
 * file named by "ManagementPathFile.properties"; treat reads that object, so it must come after
 * setParameters. treat looks up the shell for the leaf type uuid, builds parameters describing the
 * root, the father and the leaf, replaces spaces with underscores, and returns what
 * TransformModel.transform gives back. With no shell configured, or when the transformation
 * throws, it returns the leaf's document path, or null when the leaf has no document.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementProperties;

import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;

import java.util.Hashtable;
import java.util.Vector;

public class PathManagementShell implements PathManagementIF{
	Vector listofConfigurations = new Vector(0);
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private Hashtable type_to_directories = new Hashtable();
	private Hashtable type_to_after = new Hashtable();
	FileTreeManagementIF TFM = null;
	private InformationObject info = null;
	private Hashtable parameters = new Hashtable();
	private PathManagementProperties qsp = null;
	TransformModel tfm = null;
	

	public void start(InformationObject info1) {
		this.info=info1;
		TFM= (FileTreeManagementIF) info.getProperty("FileTreeManagementIF");
		System.out.println("TFM="+TFM);
	}

	public void setParameters(KeywordValue[] params) {
		for (int f = 0; f < params.length; f++) {
			// A keyword given twice keeps its last value.
			parameters.put(params[f].getKeyword(), params[f].getValue());
		}
		String filename = (String) parameters.get("ManagementPathFile.properties");
		System.out.println("filename=" + filename);
		try {
			// The PathManagementProperties constructor catches its own load errors, so qsp is
			// normally set even when the file could not be read; its lookups then return null.
			qsp = new PathManagementProperties(filename);
		} catch (Exception ex) {
			System.out.println("exception" + ex);
			ex.printStackTrace();
			qsp = null;
		}
		System.out.println("qsp=" + qsp);
	}

	public TransformModel getTransformModel()
	{
		// Created on first use, so every call to treat shares one TransformModel.
		if (tfm == null)
		{
			tfm = new TransformModel ();
		}
		return tfm;
	}
	
	/**
	 * Called by the data manager to build the result file name at the file
	 * management level, using the transformation configured for the type of
	 * the PELeaf.
	 */
	public String treat(PELeaf leaf) 
	{
		// A type with no configured shell gives null here, which skips straight to the document
		// path fallback.
		String shell =  qsp.getShellforUuid(((PELeaf) leaf.getType()).getUuid());
		if (shell != null && shell.length() > 0) 
		{
			String param[] = new String[9];
			// For shell "run.sh -x", index is 6: param[0] becomes "-x", shell becomes "run.sh" and
			// the ten-slot array shifts the nine node values to slots 1 to 9; with no space they
			// fill slots 0 to 8.
			int index = shell.indexOf(" ");
			int paramIndex =0;
			if (index != -1) {
				paramIndex = 1;
				// the text after the first space becomes the first parameter
				param = new String[10];
				param[0] = shell.substring(index + 1, shell.length());
				System.out.println("param[0]=" + param[0]);
				shell = shell.substring(0, index);
				System.out.println("shell=" + shell);
			}

			// Now get the father Node
			PENode father =  (PENode) leaf.getFather();
			System.out.println("fatherNode=" + father);

			// Now get the root Node
			PENode root = null;
			root = null;			// Go up to the root
			PENode fatherNode =  (PENode) leaf.getFather();
			// Climbs the father links, so root ends as the topmost ancestor of the leaf.
			while (fatherNode != null) 
			{
				root = fatherNode;
				fatherNode =  (PENode)fatherNode.getFather();
			}

			System.out.println("rootNode=" + root);

			// Slots follow triples of type ident, name and document path, for root, then father,
			// then leaf, each offset by paramIndex.
			param[0+paramIndex] = ((PELeaf) root.getType()).getUuid().getIdent();
			param[1+paramIndex] = root.getName();
			System.out.println("getDOcument on root");
			if (root.getDocument() != null && root.getDocument().getPathName() != null) {
				System.out.println("rootNode.getDocument().getPathName()" + root.getDocument().getPathName());
				param[2+paramIndex] = root.getDocument().getPathName();
			} else {
				// The literal "NULL" fills the slot when there is no document or path, so the
				// space replacement below gets a string in every slot.
				param[2+paramIndex] = "NULL";
			}

			param[3+paramIndex] = ((PELeaf) father.getType()).getUuid().getIdent();
			param[4+paramIndex] = father.getName();
			if (father.getDocument() != null && father.getDocument().getPathName() != null) {
				param[5+paramIndex] = father.getDocument().getPathName();
			} else {
				param[5+paramIndex] = "NULL";
			}

			param[6+paramIndex] = ((PELeaf) leaf.getType()).getUuid().getIdent();
			param[7+paramIndex] = leaf.getName();
			if (leaf.getDocument() != null && leaf.getDocument().getPathName() != null) {
				param[8+paramIndex] = leaf.getDocument().getPathName();
			} else {
				param[8+paramIndex] = "NULL";
			}

			// Run the transformation with the parameters
			try 
			{
				System.out.println("before request");
				// replace the space in file name by '_' for dos shell
				for (int f = 0; f < param.length; f++) 
				{
					// Each space becomes an underscore, for example "my file" becomes "my_file";
					// the extra argument taken from the shell text is changed too.
					param[f] = param[f].replace(new String(" ").toCharArray()[0],
							new String("_").toCharArray()[0]);
					System.out.println("param[" + f + "]=" + param[f]);
				}

					String result = getTransformModel().transform(shell, param);
					System.out.println("after request result=" + result);

					// The transform result is returned as it is, even when it is null.
					return result;
			} 
			catch (Exception ex) 
			{
				// After an exception, control falls through to the document path fallback below.
				System.out.println("exceptin " + ex);
				ex.printStackTrace();
			}
		}
		if (leaf.getDocument() == null) {
			return null;
		}
		return leaf.getDocument().getPathName();
	}
}
