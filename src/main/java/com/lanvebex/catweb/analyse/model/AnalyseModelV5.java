/*
 * Builds and refreshes the analysis tree for CATIA V5 documents by asking a remote analysis
 * interface about the picked geometry. A selection enters through changeSelection, which sends
 * tree picks to compute and graphic picks to computeMultiSel. Both paths reach updateData, which
 * first fills a document's model node and then classifies the picked element as volume, surface or
 * edge. It then stores that element's data in a SolidNode, FaceNode, LineNode or CircleNode.
 * Remote calls go through _analyseStub, which updateCurrentStub must point at the right document's
 * stub first; those calls run under CatiaV5Model.applicationLock, and whole computations also hold
 * AnalyseModel.anaLock.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.analyse.custom.CustomManager;
import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.CircleNode;
import com.lanvebex.catweb.analyse.model.node.EntityNode;
import com.lanvebex.catweb.analyse.model.node.FaceNode;
import com.lanvebex.catweb.analyse.model.node.FilterLeaf;
import com.lanvebex.catweb.analyse.model.node.LineNode;
import com.lanvebex.catweb.analyse.model.node.ModelNode;
import com.lanvebex.catweb.analyse.model.node.RootNode;
import com.lanvebex.catweb.analyse.model.node.SolidNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORBHelper;
import com.lanvebex.catweb.analyseV5.COM_EDGE;
import com.lanvebex.catweb.analyseV5.COM_SURFACE;
import com.lanvebex.catweb.analyseV5.COM_VOLUME;
import com.lanvebex.catweb.analyseV5.EntityV5;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATILayersAndFiltersORB;
import com.lanvebex.catweb.catiav5drv.corba.CATILayersAndFiltersORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIProductORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIProductORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATLayerFilterORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableAnnotation;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The document being worked on is kept in selDocV5 across calls; updateData and computeMultiSel
 * both overwrite it, and getElementV5Type reads whichever document was set last.
 */
public class AnalyseModelV5 extends AnalyseModel {

	/**
	 * Stub of whichever document node updateCurrentStub resolved last; it is shared across
	 * documents, so each use must follow an updateCurrentStub call for the intended document.
	 */
	private CATIAnalyseV5ORB _analyseStub;

	/**
	 * Cache of analysis stubs keyed by CatiaV5DocumentNode, created lazily by updateCurrentStub
	 * and emptied by cleanup.
	 */
	private Hashtable stubs;

	private static AnalyseModelIDL anaModel;
	private CatiaV5Document selDocV5;

	private AnaNode anaNode;
	private RootNode rootNode;

	/**
	 * Set as a side effect of getListOfFilters and then passed to the model node by
	 * updateSelectedModel, so it is only meaningful right after that call.
	 */
	private CATLayerFilterORB currentFilter;

	public AnalyseModelV5(Model model, Settings settings) {
		super(model, settings);
		_analyseStub = null;
		stubs = null;
		currentFilter = null;
	}

	public void setCustomManager(CustomManager custom) {
		customManager = custom;
	}


	/**
	 * A new RootNode is always built, but it is installed only when the open documents differ from
	 * the current root leaves: first by count, then by comparing each document path with the leaf
	 * value at the same index. Returns true when the root was replaced. Example: two old leaves
	 * and three open documents give a rebuild without any path comparison.
	 */
	public boolean needRootNodeCreation() {
		AnaNode[] oldleaves;
		oldleaves = (AnaNode[]) anaTreeModel.getRootNode().getLeafList();

		Document[] listOfDocs = cModel.getListOfDocuments();
		rootNode = new RootNode(cModel, customManager.getCustomNodeList(), settings);

		// With no previous leaves there is nothing to compare, so the new root is installed
		// straight away.
		if (oldleaves == null) {
			anaTreeModel.setRootNode(rootNode);
			return true;
		}

		if (listOfDocs == null || listOfDocs.length != oldleaves.length) {
			anaTreeModel.setRootNode(rootNode);
			return true;
		}

		// A null document list is handled above as a change in count, so the loop below always
		// has a list to read.
		for (int i = 0; i < listOfDocs.length; i++) {
			// A pair with a null on either side is skipped, so it never counts as a change.
			if (listOfDocs[i] != null && oldleaves[i] != null) {
				if (!listOfDocs[i].getPathName().equals(oldleaves[i].getValue())) {
					anaTreeModel.setRootNode(rootNode);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * With neither node nor selectable, fills the whole model node of the document; otherwise
	 * classifies the element and fills an entity node for it. A null document returns null and
	 * does nothing. Any exception is reported to the user as an unknown error and gives null. The
	 * entity updates only act on an already filled model node, so callers run the model pass
	 * first.
	 */
	public AnaNode updateData(Document doc, Node node, SelectableV5Element selectable, String _mode) {

		AnaNode current = null;
		trace.println("----> update Data entity = " + node);
		trace.println("----> update Data associated selectable = " + selectable);
		
		selDoc = doc;
		// selDocV5 must be set before getElementV5Type runs, because that method finds the
		// document node from it; the cast expects a V5 document.
		selDocV5 = (CatiaV5Document) selDoc;


		int type;
		if (selDocV5 != null) {
			try {
				if (node == null && selectable == null) {
					documentFileName = selDocV5.getPathName();
					DocumentNode docNode = cModel.getDocumentManager().findDocumentNode(selDocV5.getPathName());
					current = updateSelectedModel((CatiaV5DocumentNode) docNode);
				} else {
					
					if (node != null) {
						type = getElementV5Type(node, null, _mode);
					} else {
						type = getElementV5Type(null, selectable, _mode);
					}

					String name = "";

					EntityV5 entityV5 = null;

					if (node instanceof CatiaV5Model3DElement) {
						entityV5 = ((CatiaV5Model3DElement) node).getEntityV5();
					}
					if (entityV5 != null) {
						name = CorbaServices.convertCorbaStringToString(entityV5.name);
					}

					// 0 = volume, 1 = surface, 2 and 3 = edge
					switch (type) {

					case 0:
						trace.println("case EntityType._VOLUME_TYPE");
						current = updateSelectedSolid(selDocV5, node, selectable);
						break;
					case 1:
						trace.println("case EntityType._SURFACE_TYPE");
						current = updateSelectedFace(selDocV5, node, selectable);
						break;
					case 2:
					case 3:
						trace.println("case EntityType._EDGE_TYPE");
						current = updateSelectedEdge(selDocV5, node, selectable);
						break;
					// The -1 that getElementV5Type returns for unknown or failed cases lands here
					// and leaves current null.
					default:
						System.err.println("Unknown entity type : " + type);
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Analyse_Unknown_Error"));
				return null;
			}
			trace.println("----> get Data ok !!!");

		}
		return current;
	}

	/**
	 * Calls ReleaseVarCrossDetectionV4 on the current stub and then empties the stub cache, so the
	 * next analysis builds new stubs through createStub.
	 */
	public void cleanup() {
		super.cleanup();
		if (_analyseStub != null) {
			_analyseStub.ReleaseVarCrossDetectionV4();
			_analyseStub = null;
		}
		if (stubs != null) {
			stubs.clear();
			stubs = null;
		}
		selDocV5 = null;
		anaNode = null;
	}

	public int getFlagForSelection(String mode) {
		int flags = 0 ;
		
		return flags ;
	}

	/**
	 * Delegates with the layer tree update turned on.
	 */
	public void changeSelection(AnaNode[] nodes, Selectable[] selectables, String mode) {
		changeSelection(nodes, selectables,  mode, true);
	}

	/**
	 * Only the first tree node and the last selectable decide the path. With no selectables, a
	 * tree pick is handled: type 0 nodes and property nodes end early, filled nodes at most
	 * refresh layer visuals, and unfilled model or entity nodes go through compute. With
	 * selectables, a model node leads to computeMultiSel. Every return path hides the waiting
	 * cursor shown at the start.
	 */
	public void changeSelection(AnaNode[] nodes, Selectable[] selectables, String _mode, boolean debugUpdateLayerTree) {
		CommonSupport.showWaitingCursor();
		AnaNode node = null;
		if (nodes != null) {
			node = nodes[0];
		}

		Selectable selectable = null;
		if (selectables != null) {
			if ((selectables[selectables.length - 1] instanceof SelectableModel3DElement) 
					|| (selectables[selectables.length - 1] instanceof SelectableV5Element)) {
				selectable = selectables[selectables.length - 1];

			} else if (selectables[selectables.length - 1] instanceof SelectableAnnotation) {
				// An annotation pick ends the call here without firing any event.
				CommonSupport.hideWaitingCursor();
				return;
			} else {
				// Other selectable kinds leave selectable null, but the call goes on.
				System.err.println("Unknown selectable " + selectables[selectables.length - 1]);
			}

		}
		CatiaV5Document doc = null;

		trace.println("change selection ---- node = " + node + "   ----- Selectable = " + selectable);

		if (selectables == null) {
			if (node == null) {
				fireEvent(new ModelEvent(this, getSelectionErrorID(node, _mode)));
				CommonSupport.hideWaitingCursor();
				return;
			}

			if (node.getType() == 0) {
				fireEvent(new ModelEvent(this, 3));
				CommonSupport.hideWaitingCursor();
				return;
			} else if (node.isProperty()) {
				fireEvent(new ModelEvent(this, 0, node, false));
				CommonSupport.hideWaitingCursor();
				return;
			} else if (node.isFilled()) {
				// A filled model node needs no new computation; in layers mode only the layer
				// visuals are refreshed, using the node's current filter and whether the view code
				// equals 1.
				if (node instanceof ModelNode && 
						_mode.equals(StringTools.ANA_LAYERS) && debugUpdateLayerTree) {


					final ModelNode mn = (ModelNode) node;
					DocumentNode docNode = mn.getDocumentNode();

					if (docNode instanceof CatiaV5DocumentNode) {
						boolean is3DView = (((CommonView) customManager.getView()).getViewCode() == 1);
						FilterLeaf.updateLayersVisu((CatiaV5DocumentNode) docNode, is3DView,
								mn.currentFilter, true); 
					}

				}
			} else {
				switch (node.getType()) {
				case 8: // model node
					// An unfilled model node is computed with no entity; selectable is null on
					// this path, so compute fills the whole model.
					doc = (CatiaV5Document) ((ModelNode) node).getDocument();
					if (doc != null) {
						compute(doc, null,
								(selectable instanceof SelectableV5Element) ? ((SelectableV5Element) selectable) : null,
										false, _mode, true);

						if (node instanceof ModelNode && 
								_mode.equals(StringTools.ANA_LAYERS) && debugUpdateLayerTree) {


							final ModelNode mn = (ModelNode) node;
							DocumentNode docNode = mn.getDocumentNode();

							if (docNode instanceof CatiaV5DocumentNode) {
								boolean is3DView = (((CommonView) customManager.getView()).getViewCode() == 1);								
								FilterLeaf.updateLayersVisu((CatiaV5DocumentNode) docNode, is3DView, 
										mn.currentFilter, true); 
							}

						}
					} else {
						trace.println("not doc v5");
					}
					break;
				case 100: // entity node
					ModelNode mn = ((EntityNode) node).getModelNodeParent();
					if (mn != null) {
						doc = (CatiaV5Document) mn.getDocument();
					}

					// An entity node with no 3D element cannot be analysed and ends the call with
					// its own event.
					Model3DElement theEntity = ((EntityNode) node).getElement3D();

					if (theEntity == null) {
						fireEvent(new ModelEvent(this, 7));
						CommonSupport.hideWaitingCursor();
						return;
					}
					if (doc != null && theEntity != null) {
						// thb is true here, so compute skips the model pass and analyses the
						// entity directly.
						compute(doc, theEntity,
								(selectable instanceof SelectableV5Element) ? ((SelectableV5Element) selectable) : null,
										true, _mode, true);
					} else {
						trace.println("not doc v5");
					}
					break;
				}
			}

			// When several entity nodes are picked in solid, surface or edge mode, a combined node
			// built from all of them replaces the single node in the event.
			if (_mode.equals(StringTools.ANA_SOLID) && nodes[0] instanceof EntityNode && nodes.length > 1
					&& !nodes[0].isProperty()) {
				node = createGlobalSolidNode(nodes);
			} else if (_mode.equals(StringTools.ANA_SURFACE) && nodes[0] instanceof EntityNode && nodes.length > 1
					&& !nodes[0].isProperty()) {
				node = createGlobalFaceNode(nodes);
			} else if (_mode.equals(StringTools.ANA_EDGE) && nodes[0] instanceof EntityNode && nodes.length > 1
					&& !nodes[0].isProperty()) {
				node = createGlobalLineNode(nodes);
			}

			fireEvent(new ModelEvent(this, getSelectionErrorID(node, _mode), nodes, node, false, debugUpdateLayerTree));
			CommonSupport.hideWaitingCursor();
			return;
		} else {
			trace.println("selection graphique d'un element node = " + node);
			// A graphic pick is handled only when the first tree node is a model node; the
			// elements to analyse come from the selectables.
			if (node != null && node.getType() == 8) {
				doc = (CatiaV5Document) ((ModelNode) node).getDocument();
				if ((selectable instanceof SelectableModel3DElement) 
						|| (selectable instanceof SelectableV5Element)) {
					if (doc != null && selectables != null) {
						// The model node's filled state is passed as thb, so an unfilled model is
						// filled before its entity is analysed.
						computeMultiSel(nodes, selectables, node.isFilled(), _mode, debugUpdateLayerTree);
						CommonSupport.hideWaitingCursor();
						return;
					}
				} else {
					fireEvent(new ModelEvent(this, 7));
					CommonSupport.hideWaitingCursor();
					return;
				}
			} else {
				trace.println("not doc v5");
			}
		}
		// Reached when a graphic pick has no model node, or when that node's document is null.
		fireEvent(new ModelEvent(this, 2));
		CommonSupport.hideWaitingCursor();
	}

	public void setModelComputation() {

	}


	/**
	 * Runs under anaLock so that concurrent selections cannot interleave their updates to anaNode
	 * and the tree selection. When thb is set, or there is nothing to pick, a single updateData
	 * call does the work. Otherwise the model is filled first, and the entity is analysed only if
	 * that gave a node. A one-element event is fired whatever the result, with its ID from
	 * getSelectionErrorID.
	 */
	private void compute(CatiaV5Document doc, Node entity, SelectableV5Element selectable, boolean thb, String _mode,
			boolean debugUpdateLayerTree) {


		synchronized (AnalyseModel.anaLock) {
			if (thb || (entity == null && selectable == null)) {
				anaNode = updateData(doc, entity, selectable, _mode);
				anaTreeModel.setTreeSelection(anaNode);
			} else {
				anaNode = updateData(doc, null, null, _mode);
				if (anaNode != null) {
					anaNode = updateData(doc, entity, selectable, _mode);
					anaTreeModel.setTreeSelection(anaNode);
				}
			}

			int id = getSelectionErrorID(anaNode, _mode);
			AnaNode[] tabAnaNode = new AnaNode[1];
			tabAnaNode[0] = anaNode;

			fireEvent(new ModelEvent(this, id, tabAnaNode, false, debugUpdateLayerTree));
		}
	}

	/**
	 * A single selectable is routed to compute. Several selectables are grouped into runs of
	 * consecutive picks from the same document, and each run is flushed to parse when the document
	 * changes or at the last pick. Example: picks from documents A, A, B parse [A, A] into slots 0
	 * and 1, then [B] into slot 2. nodes is read at the same index as selectables, so it must be
	 * at least as long.
	 */
	private void computeMultiSel(AnaNode[] nodes, Selectable[] selectables, boolean thb, String _mode,
			boolean debugUpdateLayerTree) {
		ModelNode mn;

		if (selectables == null)
			return;

		if (selectables.length == 1) {
			Model3DElement entity = null;

			if (selectables[0] instanceof SelectableModel3DElement) {
				entity = ((SelectableModel3DElement) selectables[0]).getModel3DElement();
			} else if (selectables[0] instanceof SelectableV5Element){
			  entity = null ;	
			} 
			else {
				System.err.println("Unknown selectable : " + selectables[0]);
			}

			// nodes[0] is expected to be a ModelNode; its document, kept in selDocV5, is the one
			// compute analyses.
			mn = (ModelNode) nodes[0];
			selDocV5 = (CatiaV5Document) mn.getDocument();

			compute(selDocV5, entity,
					(selectables[0] instanceof SelectableV5Element) ? ((SelectableV5Element) selectables[0]) : null,
							thb, _mode, false);
			return;
		}

		synchronized (AnalyseModel.anaLock) {

			AnaNode current = null;
			Vector selections = new Vector();
			int indice = 0;
			AnaNode[] anaNodes = new AnaNode[selectables.length];

			for (int k = 0; k < selectables.length; k++) {
				mn = (ModelNode) nodes[k];
				CatiaV5Document selDocOrint = (CatiaV5Document) mn.getDocument();


				// The last pick always flushes: it either joins the pending run, or the run is
				// flushed first and the pick is parsed alone.
				if (k == selectables.length - 1) {

					if (selDocOrint == selDocV5) {
						selections.addElement(selectables[k]);
						indice = parse(selDocV5, selections, _mode, anaNodes, indice);
					} else {
						indice = parse(selDocV5, selections, _mode, anaNodes, indice);
						selections.removeAllElements();
						selections.addElement(selectables[k]);
						indice = parse(selDocOrint, selections, _mode, anaNodes, indice);
					}
				} else {

					// A pick from the same document, or a first pick with no earlier document,
					// just extends the run; a change of document flushes the pending run first.
					if (selDocV5 == null || selDocV5 == selDocOrint) {
					} else {
						indice = parse(selDocV5, selections, _mode, anaNodes, indice);
						selections.removeAllElements();
					}
				}
				// selDocV5 holds the document of the run being built, which the next iteration
				// compares against.
				selDocV5 = selDocOrint;
				selections.addElement(selectables[k]);
			}

			// anaNodes[0] can be null if a parse failed to fill the model, so it is checked
			// before the property test.
			if (_mode.equals(StringTools.ANA_SOLID) && anaNodes.length > 1 && anaNodes[0] != null && !anaNodes[0].isProperty()) {
				current = createGlobalSolidNode(anaNodes);
			} else if (_mode.equals(StringTools.ANA_SURFACE) && anaNodes.length > 1 && anaNodes[0] != null && !anaNodes[0].isProperty()) {
				current = createGlobalFaceNode(anaNodes);
			} else if (_mode.equals(StringTools.ANA_EDGE) && anaNodes.length > 1 && anaNodes[0] != null && !anaNodes[0].isProperty()) {
				current = createGlobalLineNode(anaNodes);
			}

			// The tree selects every per-pick node, while the event carries only the combined
			// node; that node stays null when there are fewer than two nodes or the mode has no
			// combined form.
			anaTreeModel.setTreeSelection(anaNodes);
			int id = getSelectionErrorID(current, _mode);
			AnaNode[] tabAnaNode = new AnaNode[1];
			tabAnaNode[0] = current;

			fireEvent(new ModelEvent(this, id, tabAnaNode, false, debugUpdateLayerTree));
		}
	}

	/**
	 * Fills the model node of doc first and, only if that gives a node, analyses each selection in
	 * order, storing each result at indice and returning the next free index. Example: indice 2
	 * with two selections fills anaNodes[2] and anaNodes[3] and returns 4. If the model pass gives
	 * null, no slot is written and indice comes back unchanged, which leaves nulls at the end of
	 * anaNodes.
	 */
	private int parse(CatiaV5Document doc, Vector selections, String _mode, AnaNode[] anaNodes, int indice) {
		AnaNode current = null;
		Selectable selectable = null;

		current = updateData( doc, null, null, _mode);

		if (current != null) {
			for (int m = 0; m < selections.size(); m++) {
				if(selections.elementAt(m) instanceof SelectableV5Element){
					current = updateData(doc, null, (SelectableV5Element)selections.elementAt(m), _mode);
				}
				else{
				  // Anything that is not a V5 selectable is cast to SelectableModel3DElement, and
				  // its 3D element is analysed as the node.
				  selectable = (SelectableModel3DElement) selections.elementAt(m);
				  current = updateData(doc, ((Model3DElement) ((SelectableModel3DElement) selectable)
							.getModel3DElement()), null, _mode);
			    }
				anaNodes[indice] = current;
				indice++;
			}

		}

		return indice;
	}

	/**
	 * Only CatiaV5Model3DElement nodes carry a path element; any other node prints a warning and
	 * gives null. docNode is not consulted.
	 */
	private CATIAPathElementORB getPathElementFromVisuNode(CatiaV5DocumentNode docNode, Node visu3DNode) {
		if (visu3DNode instanceof CatiaV5Model3DElement) {
			CatiaV5Model3DElement v5Selection = (CatiaV5Model3DElement) visu3DNode;
			return v5Selection.getPathElement();
		}
		System.err.println(
				"**** WARNING ***** A call to getPathElementFromVisuNode has been done with " + visu3DNode);
		return null;

	}

	/**
	 * An element that already carries EntityV5 data answers from its stored type, with no remote
	 * call and whatever the mode. Otherwise the remote interface decides: the volume test runs
	 * only in solid mode and the surface test only in surface mode, while the edge test runs in
	 * any mode. Returns -1 when there is no stub or path element, when nothing matches, or when a
	 * call fails.
	 */
	private int getElementV5Type(Node a3DElement, SelectableV5Element a3DElementSelectable, String _mode) {

		int type = -1;
		CATIAPathElementORB pathElem = null;

		if (a3DElement instanceof CatiaV5Model3DElement) {
			CatiaV5Model3DElement aPickedElement = (CatiaV5Model3DElement) a3DElement;

			if (aPickedElement.getEntityV5() != null) {
				return aPickedElement.getEntityV5().type.value();
			}
		}

		// Reads selDocV5, so updateData must have set it before this call.
		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager()
				.findDocumentNode(selDocV5.getPathName());

		// Remote calls share applicationLock with the other update methods, so only one thread
		// talks to the application at a time.
		synchronized (CatiaV5Model.applicationLock) {
			try {
				if (!updateCurrentStub(docNode))
					return -1;
				if (a3DElement != null) {
					pathElem = getPathElementFromVisuNode(docNode, a3DElement);

				} else {
					// On this branch a3DElement is null, so the selectable has to be present.
					pathElem = a3DElementSelectable.getPathElementStub();
				}
				if (pathElem == null) {
					trace.println("pathElem is null");
					return -1;
				}

				// 0 = volume, 1 = surface, 3 = edge
				if (_mode.equals(StringTools.ANA_SOLID) && _analyseStub.IsAVolume(pathElem)!=0) {
					type = 0;
				} else if (_mode.equals(StringTools.ANA_SURFACE) && _analyseStub.IsASurface(pathElem)!=0) {
					type = 1;
				}
				else if (_analyseStub.IsAnEdge(pathElem) != 0) {
					type = 3;
				}
                 else{
                	 trace.println(" type inconnu");
                	 type = -1;
                 }
			} catch (Exception e) {
				e.printStackTrace();
				type = -1;
			}
			return type;
		}
	}

	/**
	 * Walks the document, product, model and layers-and-filters interfaces in turn with
	 * QueryInterfaceORB and narrow; a null at any step gives null with a trace. On success it also
	 * stores the current filter in currentFilter. A remote failure is reported to the user and
	 * gives null.
	 */
	private CATLayerFilterORB[] getListOfFilters(CatiaV5DocumentNode docNode) {
		CATLayerFilterORB[] filterList = null;

		try {
			CATBaseUnknownORB documentORB = docNode.getRemoteObject();
			CATBaseUnknownORBHolder iHolder = new CATBaseUnknownORBHolder();
			documentORB.QueryInterfaceORB("CATIProductORBInt", iHolder);
			CATIProductORB productStub = CATIProductORBHelper.narrow(iHolder.value);
			if (productStub == null) {
				trace.println("productStub is NULL");
				return filterList;
			}

			CATBaseUnknownORB modelORB = productStub.GetModel();
			iHolder = new CATBaseUnknownORBHolder();

			if (modelORB == null) {
				trace.println("modelORB is NULL");
				return filterList;
			}

			modelORB.QueryInterfaceORB("CATILayersAndFiltersORBInt", iHolder);
			CATILayersAndFiltersORB filterStub = CATILayersAndFiltersORBHelper.narrow(iHolder.value);

			if (filterStub == null) {
				trace.println("filterStub is NULL");
				return filterList;
			}

			filterList = filterStub.GetListOfFilters();
			currentFilter = filterStub.GetCurrentFilter();

		} catch (Exception e) {
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Analyse_FullModel_Error"));
			return null;
		}

		return filterList;
	}

	/**
	 * Returns the model node unchanged if it is missing or already filled, so the remote model is
	 * read once per fill. Otherwise, under the application lock, it calls SetDesignMode(1), copies
	 * the comment list, and reads the unit and the entity list. Outside the lock it then gathers
	 * the filters and the default layer, and hands everything to setModelData, which fills the
	 * node.
	 */
	private AnaNode updateSelectedModel(CatiaV5DocumentNode docNode) {
		Model3DGroup mainGroup = (Model3DGroup) docNode.getSceneNode();
		EntityV5[] elist = null;

		CatiaV5Model currentModel = docNode.getModel();
		ModelNode modelnode = anaTreeModel.getModelNode(selDocV5);

		if (modelnode == null || modelnode.isFilled()) {
			trace.println("----> model deja parse ....");
			return modelnode;
		}
		synchronized (CatiaV5Model.applicationLock) {
			try {
				if (!updateCurrentStub(docNode))
					return null;
				_analyseStub.SetDesignMode(1);
				modelData = new ModelDataNls();

				NlsString[] comm = _analyseStub.GetGazette();
				int size = 0;
				// A null comment list gives an empty array instead of null.
				if (comm != null) {
					size = comm.length;
				}
				modelData.commentaire = new NlsString[size];
				for (int i = 0; i < size; i++) {
					modelData.commentaire[i] = comm[i];
				}

				modelData.unit = _analyseStub.GetUnit();

				elist = _analyseStub.GetEntityV5List();
				trace.println("elist.length = " + elist.length);
			} catch (Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1,
						StringTools.MessageString("Analyse_FullModel_Error"));
				return null;
			}
		}

		// getListOfFilters must run before setModelData, because it is the call that sets
		// currentFilter.
		CATLayerFilterORB[] filterList = getListOfFilters(docNode);
		int defaultLayer = getDefaultLayer(docNode);
		modelnode.setModelData(modelData, elist, filterList, currentModel, currentFilter, defaultLayer);

		return modelnode;

	}

	/**
	 * Acts only once the model node is filled; otherwise it returns null. Volume data comes from
	 * the selectable's path element when there is one, or else from the visu node. An element
	 * carrying EntityV5 data updates the SolidNode found by name. Otherwise the node is looked up
	 * by path element, or created with the name Solid if absent; it then gets the data, becomes
	 * the tree selection and is linked to the 3D element. Exceptions are printed, and the node
	 * found so far is returned.
	 */
	private AnaNode updateSelectedSolid(CatiaV5Document selDocV5, Node entity, SelectableV5Element selectable) {

		if (selDocV5 == null) {
			trace.println("updateSelectedSolid : selected V5 document is null.");
			return null;
		}

		CatiaV5Model currentModel = null;

		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager()
				.findDocumentNode(selDocV5.getPathName());
		if (docNode != null) {
			currentModel = docNode.getModel();
		} else {
			trace.println("updateSelectedSolid() : docNode is NULL");
			return null;
		}

		EntityV5 entityV5 = null;
		if (entity != null && entity instanceof CatiaV5Model3DElement) {
			entityV5 = ((CatiaV5Model3DElement) entity).getEntityV5();
		}

		String name;
		if (entityV5 != null) {
			name = CorbaServices.convertCorbaStringToString(entityV5.name);
		} else {
			name = "Solid";
		}

		SolidNode solid = null;

		ModelNode modelnode = null;
		if (anaTreeModel != null) {
			modelnode = anaTreeModel.getModelNode(selDocV5);
		}

		trace.println("updateSelectedSolid : selNode = " + modelnode);

		COM_VOLUME data = null;

		if (modelnode != null && modelnode.isFilled()) {

			synchronized (CatiaV5Model.applicationLock) {
				try {
					if (!updateCurrentStub(docNode))
						return null;

					CATIAPathElementORB ptree[] = new CATIAPathElementORB[1];
					ptree[0] = docNode.getAssociatedPathElement();

					if (selectable != null) {
						data = _analyseStub.GetVolumeData(selectable.getPathElementStub());
					} else if (entity != null) {
						data = _analyseStub.GetVolumeData(getPathElementFromVisuNode(docNode, entity));
					} else {
						System.err.println(
								"AnalyseModelV5.updateSelectedVolume() : error : both selectable and visu node are null !!");
					}
					modelnode = anaTreeModel.getModelNode(selDocV5);
					if (entityV5 != null) {
						EntityNode enode = anaTreeModel.getEntityNode(modelnode, name);
						if (enode != null && enode instanceof SolidNode) {
							solid = (SolidNode) enode;
							solid.setSolidData(data);
						}
					} else {
						CATIAPathElementORB ptree1 = null;

						if (entity != null) {
							CatiaV5Model3DElement v5Selection = (CatiaV5Model3DElement) entity;
							ptree1 = v5Selection.getPathElement();
						} else {
							ptree1 = selectable.getPathElementStub();
						}

						solid = (SolidNode) anaTreeModel.findEntityNode(ptree1, _analyseStub, SolidNode.class);
						if (solid == null) {
							EntityNls enodedata = new EntityNls();
							enodedata.name = CorbaServices.convertStringToCorbaString(name);
							solid = new SolidNode(modelnode, enodedata, settings);
						}

						solid.setSolidData(data);

						anaTreeModel.setTreeSelection(solid);
						if (entity instanceof Model3DElement) {
							solid.setElement3D((Model3DElement) entity);
						}
					}
					return solid;
				}catch (Exception e) {
					e.printStackTrace();
					return solid;
				}
			}
		} else {
			return solid;
		}
	}


	/**
	 * Follows updateSelectedSolid for edges, with edge data and no null-document check. For a
	 * named entity, only a LineNode or CircleNode found by name is updated; any other node leaves
	 * edge null. An edge without EntityV5 data always gets a new node rather than a lookup by path
	 * element.
	 */
	private AnaNode updateSelectedEdge(CatiaV5Document selDocV5, Node entity, SelectableV5Element selectable) {

		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager()
				.findDocumentNode(selDocV5.getPathName());

		EntityV5 entityV5 = null;
		if (entity instanceof CatiaV5Model3DElement) {
			entityV5 = ((CatiaV5Model3DElement) entity).getEntityV5();
		}

		EntityNode edge = null;

		ModelNode modelnode = anaTreeModel.getModelNode(selDocV5);
		trace.println("modelNode :" + selDocV5 + "  associe a l'edge est =" + modelnode);

		COM_EDGE data = null;

		if (modelnode != null && modelnode.isFilled()) {

			synchronized (CatiaV5Model.applicationLock) {
				try {
					if (!updateCurrentStub(docNode))
						return null;

					CATIAPathElementORB ptree[] = new CATIAPathElementORB[1];
					ptree[0] = docNode.getAssociatedPathElement();

					if (selectable != null) {
						data = _analyseStub.GetEdgeData(selectable.getPathElementStub());
					} else if (entity != null) {
						data = _analyseStub.GetEdgeData(getPathElementFromVisuNode(docNode, entity));
					}  else {
						System.err.println(
								"AnalyseModelV5.updateSelectedEdge() : error : both selectable and visu node are null !!");
					}


					if (entityV5 != null) {

						String name = CorbaServices.convertCorbaStringToString(entityV5.name);

						EntityNode enode = anaTreeModel.getEntityNode(modelnode, name);

						if (enode != null) {
							if (enode instanceof LineNode) {
								edge = (LineNode) enode;
								((LineNode) edge).setData(data);
							} else if (enode instanceof CircleNode) {
								edge = (CircleNode) enode;
								((CircleNode) edge).setData(data);
							}
						}
					} else {
						edge = null;
						EntityNls enodedata = new EntityNls();

						// The node kind follows data.edgeType: type 1 gets a CircleNode named Arc,
						// while types 0 and 2 get a LineNode named Line or Curve.
						switch (data.edgeType.value()) {
						case 0:
							enodedata.name = CorbaServices.convertStringToCorbaString("Line");
							edge = new LineNode(modelnode, enodedata, data, settings);
							((LineNode) edge).setData(data);
							break;
						case 1:
							enodedata.name = CorbaServices.convertStringToCorbaString("Arc");
							edge = new CircleNode(modelnode, enodedata, data, settings);
							((CircleNode) edge).setData(data);
							break;
						case 2:
							enodedata.name = CorbaServices.convertStringToCorbaString("Curve");
							edge = new LineNode(modelnode, enodedata, data, settings);
							((LineNode) edge).setData(data);
							break;
						}

						anaTreeModel.setTreeSelection(edge);
						if (entity instanceof Model3DElement) {
							edge.setElement3D((Model3DElement) entity);
						}

					}
					return edge;
				} catch (Exception e) {
					e.printStackTrace();
					return edge;
				}
			}
		} else {
			return edge;
		}
	}

	/**
	 * Follows updateSelectedSolid for faces. A named entity updates the FaceNode found by name.
	 * Otherwise the node is found by path element, or created from a fixed EntityNls named FACE,
	 * and then filled with surface data, selected in the tree and linked to the 3D element.
	 */
	private AnaNode updateSelectedFace(CatiaV5Document selDocV5, Node entity, SelectableV5Element selectable) {

		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager()
				.findDocumentNode(selDocV5.getPathName());

		EntityV5 entityV5 = null;
		if (entity instanceof CatiaV5Model3DElement) {
			entityV5 = ((CatiaV5Model3DElement) entity).getEntityV5();
		}

		FaceNode face = null;

		ModelNode modelnode = anaTreeModel.getModelNode(selDocV5);
		trace.println("modelNode :" + selDocV5 + "  associe au solid est =" + modelnode);

		COM_SURFACE data = null;

		if (modelnode != null && modelnode.isFilled()) {
			synchronized (CatiaV5Model.applicationLock) {
				try {
					if (!updateCurrentStub(docNode))
						return null;

					if (selectable != null) {
						data = _analyseStub.GetSurfaceData(selectable.getPathElementStub());
					} else if (entity != null) {
						data = _analyseStub.GetSurfaceData(getPathElementFromVisuNode(docNode, entity));
					} 

					else {
						System.err.println(
								"AnalyseModelV5.updateSelectedFace() : error : both selectable and visu node are null !!");
					}

					if (entityV5 != null) {
						String name = CorbaServices.convertCorbaStringToString(entityV5.name);
						EntityNode enode = anaTreeModel.getEntityNode(modelnode, name);

						if (enode != null && enode instanceof FaceNode) {
							face = (FaceNode) enode;
							face.setFaceData(data);
						}
					} else {
						CATIAPathElementORB ptree = null;

						if (entity != null) {
							CatiaV5Model3DElement v5Selection = (CatiaV5Model3DElement) entity;
							ptree = v5Selection.getPathElement();
						} else {
							ptree = selectable.getPathElementStub();
						}

						face = (FaceNode) anaTreeModel.findEntityNode(ptree, _analyseStub, FaceNode.class);
						if (face == null) {
							face = new FaceNode(modelnode,
									new EntityNls(null, 0, 6, 1, CorbaServices.convertStringToCorbaString("FACE"), 0, 0),
									settings);
						}

						face.setFaceData(data);

						anaTreeModel.setTreeSelection(face);
						if (entity instanceof Model3DElement) {
							face.setElement3D((Model3DElement) entity);
						}
					}
					return face;
				} catch (Exception e) {
					e.printStackTrace();
					return face;
				}
			}
		} else {
			return face;
		}
	}

	/**
	 * Points _analyseStub at the cached stub for docNode, creating and caching one on first use.
	 * Returns false when no stub can be created; nothing is cached then, and _analyseStub is left
	 * null. The analysis calls in the update methods and in getElementV5Type depend on this being
	 * called just before them.
	 */
	private boolean updateCurrentStub(CatiaV5DocumentNode docNode) {
		if (stubs == null) {
			stubs = new Hashtable();
		}

		_analyseStub = (CATIAnalyseV5ORB) stubs.get(docNode);
		if (_analyseStub == null) {
			_analyseStub = createStub(docNode);
			if (_analyseStub == null)
				return false;
			stubs.put(docNode, _analyseStub);
		}
		return true;
	}

	/**
	 * Asks the document's remote object for the analysis interface and narrows it; a failure or a
	 * null result gives null, which updateCurrentStub treats as having no stub.
	 */
	private CATIAnalyseV5ORB createStub(CatiaV5DocumentNode docNode) {
		trace.println(">>> Nouveau Stub");
		CATIAnalyseV5ORB tmpStub = null;
		CATBaseUnknownORB documentORB;
		// Java monitors are reentrant, so taking applicationLock here does not block when the
		// caller already holds it through updateCurrentStub.
		synchronized (CatiaV5Model.applicationLock) {
			try {

				documentORB = docNode.getRemoteObject();
				CATBaseUnknownORBHolder iHolder = new CATBaseUnknownORBHolder();
				documentORB.QueryInterfaceORB("CATIAnalyseV5ORBInt", iHolder);
				tmpStub = CATIAnalyseV5ORBHelper.narrow(iHolder.value);
				if (tmpStub == null) {
					System.err.println("tmpStub is NULL");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmpStub;
	}

	/**
	 * Follows the same interface chain as getListOfFilters but returns the current layer, or -1
	 * when any step gives null. A remote failure is reported to the user and also gives -1.
	 */
	private int getDefaultLayer(CatiaV5DocumentNode docNode) {
		int defaultLayer = -1;
		try {
			CATBaseUnknownORB documentORB = docNode.getRemoteObject();
			CATBaseUnknownORBHolder iHolder = new CATBaseUnknownORBHolder();
			documentORB.QueryInterfaceORB("CATIProductORBInt", iHolder);
			CATIProductORB productStub = CATIProductORBHelper.narrow(iHolder.value);
			if (productStub != null) {

				CATBaseUnknownORB modelORB = productStub.GetModel();
				iHolder = new CATBaseUnknownORBHolder();

				if (modelORB != null) {
					modelORB.QueryInterfaceORB("CATILayersAndFiltersORBInt", iHolder);
					CATILayersAndFiltersORB layerStub = CATILayersAndFiltersORBHelper.narrow(iHolder.value);

					if (layerStub != null) {
						defaultLayer = layerStub.GetCurrentLayerORB();
					} else {
						trace.println("layerStub is NULL");
					}
				} else {
					trace.println("modelORB is NULL");
				}
			} else {
				trace.println("productStub is NULL");
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Analyse_FullModel_Error"));
		}
		return defaultLayer;
	}
}
