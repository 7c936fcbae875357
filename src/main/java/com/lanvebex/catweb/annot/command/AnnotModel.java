/*
 * Builds a tree that opens one level at a time: workspaces, then their annotations, then their
 * features, with URL leaves, all taken from the workspace table given to the constructor. Each
 * AnnotNode carries an IdentifierOfAnnotation. Its level (workspace, annotation or feature, or
 * null for the root) decides what openNode loads as children and which icon closeNode puts back.
 * After each open or close the node's leaf list is replaced and setRootNode is called again with
 * the same root. openKnownNode walks down from the root along the path of a given identifier,
 * opening each level on the way.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.tools.Annotation;
import com.lanvebex.catweb.annot.tools.Feature;
import com.lanvebex.catweb.annot.tools.Workspace;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

import java.util.Enumeration;
import java.util.Hashtable;

public class AnnotModel extends TreeModel {

	/**
	 * Icon names for each node level are read from the annotation commands properties in the
	 * constructor. Any of them stays null if that lookup throws before reaching it.
	 */
	private String ICON_WORK;
    private String ICON_ANNOT;
    private String ICON_FEATURE;
    private String ICON_URL;

	/**
	 * Workspaces keyed by Long id; openNode looks them up with new Long(ioa.getWork()), so the
	 * keys must be Long objects.
	 */
	private Hashtable		work2D = null;
	/**
	 * Default root label and root icon; each is kept only if the constructor's lookup throws
	 * before overwriting it.
	 */
	String 					rootStr= "Contexts";
	private String iconRoot="Resources/idirectory01.gif";
	/**
	 * The same object as rootNode, held as an AnnotNode so the root can be opened and closed
	 * without casting.
	 */
	private AnnotNode 		keep=null;

	public AnnotModel (String name, String description, Hashtable w2D) {
		super(name, description);
		work2D = w2D;
		try {
			rootStr=AnnotationLanguage.getWidgetsString("Workspaces");
			ICON_WORK=  StaticData.ANNOTATION_COMMANDS_FILE.getProperty("Icon_Workspace");
			ICON_ANNOT= StaticData.ANNOTATION_COMMANDS_FILE.getProperty("Icon_Annot");
			ICON_FEATURE= StaticData.ANNOTATION_COMMANDS_FILE.getProperty("Icon_Feat");
			ICON_URL= StaticData.ANNOTATION_COMMANDS_FILE.getProperty("Icon_URL");
			iconRoot=StaticData.ANNOTATION_COMMANDS_FILE.getProperty("Icon_Root");
		}
		catch (Exception e) {
			AnnotationCommand.trace.println("AnnotModel : problem in getting workspaces labels");
			e.printStackTrace();
	    }
		// The root gets a null identifier; openNode and closeNode both treat a null identifier as
		// the root.
		rootNode = new com.lanvebex.catweb.annot.command.AnnotNode( null, rootStr, iconRoot,0,null);
		keep= (AnnotNode) rootNode;
		((AnnotNode)rootNode).setIOA(null);
	}

	public void closeTreeByRoot() {
		closeNode(keep);
	}

	public void openRootNode() {
		openNode(keep);
	}

	/**
	* Closes the given Node (lf): drops its childrens and resets
	* its icon according to its level.
	*/
	public void closeNode (Node lf) {
		String iconNode;
		// URL leaves hold their parent's identifier, so when closed they get the annotation or
		// feature icon rather than the URL icon.
		IdentifierOfAnnotation ioa=((AnnotNode)lf).getIOA();
		if (ioa!=null) {
			if (ioa.isaWorkspace())
				iconNode=ICON_WORK;
			else {
				if (ioa.isaAnnotation())
					iconNode=ICON_ANNOT;
				else
					iconNode=ICON_FEATURE;
			}
		}
		else
			iconNode=this.iconRoot;
		// Dropping the leaf list means the next openNode rebuilds the children from work2D.
		lf.setLeafList(null);
		lf.setOpen(false);
		lf.setIconName(iconNode);
		setRootNode(rootNode);
	}

	public void openKnownNode(IdentifierOfAnnotation id) {

		boolean keepSearching=true;
		openNode(keep);
		AnnotNode anWork, anAnnot, anFeat;
		anAnnot=anFeat=null;
		// For a workspace target only the root is opened, which already shows every workspace.
		if (id.isaWorkspace()) {
			AnnotationCommand.trace.println("C'est termine !!!!!");
		}
		else {
			Leaf[] lf=keep.getLeafList();
			for (int i=0; i<lf.length && keepSearching; i++) {
				anWork= (AnnotNode) lf[i];
				if (anWork.getIOA().getWork()==id.getWork() ) {
					openNode(anWork);
					// An annotation target only needs its workspace opened. A feature target goes
					// on to open the owning annotation and each of its features.
					if (id.isaAnnotation()) {
						keepSearching=false;
					}
					else {
						Leaf[] lfAnnot=anWork.getLeafList();
						for (int j=0; j<lfAnnot.length && keepSearching; j++) {
							anAnnot= (AnnotNode) lfAnnot[j];
							if (anAnnot.getIOA().getAnnotation()==id.getAnnotation()) {
								keepSearching=false;
								openNode(anAnnot);
								Leaf[] lfFeat=anAnnot.getLeafList();
								// Opening every feature shows any URL leaf under it, not only
								// under the target feature.
								for (int k=0; k<lfFeat.length; k++) {
									anFeat=(AnnotNode) lfFeat[k];
									openNode(anFeat);
								}
							}
						}
					}
				}
			}
		}
	}



	/**
	* Replace the childrens of the given Node (lf) by the next level
	* of Node.
	*/
	public void openNode (Node lf) {
		IdentifierOfAnnotation ioa=((AnnotNode)lf).getIOA();
		Leaf[] lfNew = null;


		// Root: one node per workspace, in the Hashtable's enumeration order. The array is sized
		// by size(), so it matches the element count.
		if (ioa==null) {
			Enumeration enumeration = work2D.elements();
			int nb = work2D.size();
			int i=0;
			lfNew= new AnnotNode[nb];
			while (enumeration.hasMoreElements()) {
				Workspace work= (Workspace) enumeration.nextElement();
				lfNew[i]=new com.lanvebex.catweb.annot.command.AnnotNode( lf, work.getName(),ICON_WORK,0,null);
				// A workspace identifier has zero annotation and node ids.
				IdentifierOfAnnotation lIOA = new IdentifierOfAnnotation(work.getId(), 0L, 0L);
				((AnnotNode)lfNew [i]).setIOA(lIOA);
				((AnnotNode)lfNew [i]).set3D(work.is3D());
				i++;
			}
		}
		else if (ioa.isaWorkspace()) {
			Workspace idWS= (Workspace) work2D.get(new Long(ioa.getWork()));
			Enumeration enumeration= idWS.getWholeAnnotations();
			int nb=idWS.getSizeOfAnnotations();
			lfNew=new AnnotNode[nb];
			int i=0;
			while (enumeration.hasMoreElements()) {
				Annotation curAnn=( Annotation) enumeration.nextElement();
				lfNew[i]=new com.lanvebex.catweb.annot.command.AnnotNode( lf, curAnn.getName(),ICON_ANNOT,0,null);
				IdentifierOfAnnotation lIOA = new IdentifierOfAnnotation(idWS.getId(), curAnn.getId(), 0L);
				((AnnotNode)lfNew [i]).setIOA(lIOA);
				((AnnotNode)lfNew [i]).set3D(idWS.is3D());
				i++;
			}
		}
		else if (ioa.isaAnnotation() && !((AnnotNode)lf).isThereURL()) {
			Workspace idWS= (Workspace) work2D.get(new Long(ioa.getWork()));
			Annotation curAnn=(Annotation ) idWS.getAnnotTable().get(new Long (ioa.getAnnotation()));
			Enumeration enumeration= curAnn.getWholeFeatures();
			int nb=curAnn.getSizeOfFeatures();
			String url=curAnn.getURL(ioa);
			// One extra slot is kept for the URL. For example, 3 features plus a URL give an array
			// of 4: features at 0 to 2, URL at 3.
			if (url!=null)
				nb++;
			lfNew=new AnnotNode[nb];
			int i=0;
			while (enumeration.hasMoreElements()) {
				Feature curFeat=( Feature) enumeration.nextElement();
				lfNew[i]=new com.lanvebex.catweb.annot.command.AnnotNode( lf, curFeat.getName(),ICON_FEATURE,0,null);
				IdentifierOfAnnotation lIOA = new IdentifierOfAnnotation(idWS.getId(), curAnn.getId(), curFeat.getId());
				((AnnotNode)lfNew [i]).setIOA(lIOA);
				((AnnotNode)lfNew [i]).set3D(idWS.is3D());
				i++;
			}
			// the URL node, if any, comes last
			if (url!=null) {
				lfNew [nb-1]= new com.lanvebex.catweb.annot.command.AnnotNode( lf, url,ICON_URL,0,null);
				((AnnotNode)lfNew[nb-1]).setIOA((IdentifierOfAnnotation)ioa.clone());
				((AnnotNode)lfNew[nb-1]).setURL(true);
				((AnnotNode)lfNew[nb-1]).set3D(idWS.is3D());
			}
		}
		else if (ioa.isaFeature() && !((AnnotNode)lf).isThereURL()) {
			Workspace idWS= (Workspace) work2D.get(new Long(ioa.getWork()));
			Annotation curAnn=(Annotation ) idWS.getAnnotTable().get(new Long (ioa.getAnnotation()));
			Feature curFeat=(Feature)curAnn.getFeatureTable().get(new Long (ioa.getNode()));
			String urlCom =curFeat.getURL();
			if (urlCom != null) {
				lfNew=new AnnotNode[1];
				int i=0;
				lfNew[i]= new com.lanvebex.catweb.annot.command.AnnotNode( lf, curFeat.getURL(),ICON_URL,0,null);
				((AnnotNode)lfNew[i]).setIOA((IdentifierOfAnnotation)ioa.clone());
				((AnnotNode)lfNew[i]).setURL(true);
				((AnnotNode)lfNew[i]).set3D(idWS.is3D());
			}
		}
		// The node is marked open even when lfNew is null, for example a feature without a URL or
		// a URL leaf.
		lf.setLeafList (lfNew);
		lf.setOpen(true);
		setRootNode(rootNode);
	}

	public void update () {
		setRootNode(rootNode);
	}

} // end Of class Annot Model
