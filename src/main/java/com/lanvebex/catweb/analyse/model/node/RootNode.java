/*
 * Builds the workbench root of the analysis tree, creating one ModelNode for each non-null opened
 * document and giving it that document's scene group. The second constructor makes an empty root
 * with only a name and icon.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.custom.CustomNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

/**
 * Root Node :  use with Workbench
 */
public class RootNode extends AnaNode
{

	private CommonModel cModel = null;  

	public RootNode(CommonModel mod, CustomNode[] custom, Settings set)
	{
		super(AnaNode.getLabel(0),"Resources/imodel01.gif");
		cModel = mod;
		type = 0;
		Document[] docManagers = mod.getDocumentManager().getListOfOpenedDocuments();
		int length = 0;
		if (docManagers != null)
		{
			length = docManagers.length;
		}

		Vector list = new Vector();
		// cpt counts the documents actually added, so the child array has exactly that size; for
		// example, three entries with one null give two ModelNodes.
		int cpt = 0;
		trace.println(length+" modelNode");
		for (int i = 0; i < length; i++)
		{
			Document manager = docManagers[i];
			if (manager != null)
			{
				DocumentNode docNode = mod.getDocumentManager().findDocumentNode(manager.getPathName());
				list.addElement(new ModelNode(this, manager, custom, docNode, set));
				((ModelNode) list.elementAt(cpt)).setModelGroup((Model3DGroup) docNode.getSceneNode());
				cpt++;
			}
		}
		
		childNodes = new ModelNode[cpt];
		list.copyInto(childNodes);
		setLeafList(childNodes);
		setOpen(true);
	}

	public RootNode(String name, String iconName,Settings set)
	{
		super(name,iconName);
		type = 0;
	}

    public void cleanup()
    {
    	cModel=null;
    	super.cleanup();
    }
}
