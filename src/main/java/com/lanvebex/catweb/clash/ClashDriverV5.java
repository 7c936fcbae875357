/*
 * Runs clash and distance analysis on a remote V5 modeller service through a CORBA stub, and turns
 * its flat numeric results into drawable representations. setCurrentSelection keeps the V5
 * document nodes, fills in missing document paths, gets the stub through initializeStubs and sends
 * the path elements. launchCalcul runs the computation and getResult fetches an int array of
 * triples (type, first document index, second document index). setRepresentation then pulls one
 * float array per interference and builds _tabReps plus per-interference count and first-index
 * tables, which getRepForInterference reads. getDistance and getFaceDistance fill
 * _tabPointsOfDistance, and cleanup drops all state, so calls must follow this order.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.clashV5.CATIAClashORB;
import com.lanvebex.catweb.clashV5.CATIAClashORBHelper;
import com.lanvebex.catweb.clashV5.LineORBHolder;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point3;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class ClashDriverV5 extends Model implements ClashDriver {
	
	/**
	 * Shared diagnostic channel named "Clash V5"; every trace line in this class goes through it.
	 */
	private static Trace trace = Trace.getInstance("Clash V5");

	/**
	 * Type codes read from entry 3n of the result array; setRepresentation uses them to choose
	 * between fixed-size wire-frame boxes (clearance, contact) and counted polylines (everything
	 * else).
	 */
	private static final int INTERFERE_CLASH = 1;
	private static final int INTERFERE_CONT = 2;
	private static final int INTERFERE_CLEAR = 3;
	private static final int INTERFERE_DIST = 4;

	private ModellerPanel _modellerPanel = null;
	private GraphicalClash _graph = null;
	private DocumentManager _docManager = null;
	/**
	 * Documents of the selected V5 nodes in selection order; the document indices in each result
	 * triple index into this array.
	 */
	private Document[] _tabDocuments = null;
	private CATIAClashORB _clashStub = null;
	/**
	 * Flat result of getResult: for interference n, entry 3n is the type and entries 3n+1 and 3n+2
	 * index _tabDocuments. For example, a length of 6 means two interferences.
	 */
	private int[] _tabInterferences = null;
	private Rep[] _tabReps = null;
	/**
	 * Together with _tabFirstRepByInterference, this means interference i owns _tabReps[first[i]]
	 * through _tabReps[first[i] + count[i] - 1].
	 */
	private int[] _tabNbRepByInterference = null;
	private int[] _tabFirstRepByInterference = null;
	/**
	 * Two end points of the last measured distance, written by getDistance or getFaceDistance.
	 */
	private Point3[] _tabPointsOfDistance = null;

	public ClashDriverV5(
			String id,
			String label,
			ModellerPanel modellerPanel,
			GraphicalClash graph,
			DocumentManager docManager) {

		super(label, id);

		_modellerPanel = modellerPanel;
		_graph = graph;
		_docManager = docManager;
	}

	public String getDriverName() {
		return "ServerV5";
	}
	
	public void setCurrentSelection(
			byte[] currentMask,
			PickedData[][] currentSelection,
			DocumentNode[] nodes) {

		// build a vector containing all nodes of document tree associated with CATIAV5 drivers
		Vector catiav5NodesVector = new Vector();
		// Non-V5 nodes are dropped and order is kept, so index i in _tabDocuments matches index i
		// of the path elements sent to the server.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] instanceof CatiaV5DocumentNode) {
				catiav5NodesVector.addElement(nodes[i]);
			}
		}
		CatiaV5DocumentNode[] catiav5Nodes = new CatiaV5DocumentNode[catiav5NodesVector.size()];
		catiav5NodesVector.copyInto(catiav5Nodes);

		// Precondition: nodes holds at least one V5 document node, because the first one's model
		// is activated before any remote call.
		catiav5Nodes[0].getModel().activate();

		// get the associated documents
		_tabDocuments = new Document[catiav5Nodes.length];
		for (int i = 0; i < catiav5Nodes.length; i++) {
			_tabDocuments[i] = ((DocumentNode) catiav5Nodes[i]).getDocument();
			// An empty path name is derived from the display name, cut at the first '(' or,
			// failing that, the first '['. For example, "Engine (A)" gives "Engine ", trailing
			// space kept. With neither character present, the path stays empty.
			if (_tabDocuments[i].getPathName().equals("")) {
				int parenthesisIndex = catiav5Nodes[i].getDisplayName().indexOf('(');
				int squareIndex = catiav5Nodes[i].getDisplayName().indexOf('[');
				if (-1 != parenthesisIndex)
					_tabDocuments[i].setPathName(catiav5Nodes[i].getDisplayName().substring(0, parenthesisIndex));
				else if (-1 != squareIndex)
					_tabDocuments[i].setPathName(catiav5Nodes[i].getDisplayName().substring(0, squareIndex));
			}
		}
	
		CATIAPathElementORB[] associatedPathElementArray = new CATIAPathElementORB[catiav5Nodes.length];
		for (int i = 0; i < associatedPathElementArray.length; i++) {
			// The stub is fetched only while it is still null, so one node's remote object serves
			// all nodes and later calls. If a fetch fails, the next node is tried.
			if (_clashStub == null) {
				initializeStubs(catiav5Nodes[i]);
			}
			associatedPathElementArray[i] = catiav5Nodes[i].getAssociatedPathElement();
		}

		// Remote failures are printed and swallowed here, and a missing stub is only reported on
		// stderr, so the caller gets no signal either way.
		try {
			if (_clashStub != null)
				_clashStub.setCurrentSelection(associatedPathElementArray);
			else
				System.err.println("!!! clashStub is NULL");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the computation request to the stub. The server's return value only goes to the
	 * trace, the method returns 0 in every case, and a remote failure only sets the status label.
	 */
	public short launchCalcul(
			short byInterferenceType,
			short byCoupleNumber,
			float interferenceDistance) {

		int res = -1;

		trace.println("start compute calculCase= " + byInterferenceType);
		try {
			if (_clashStub != null)
				res = _clashStub.compute(byInterferenceType, byCoupleNumber, interferenceDistance);
		}
		catch (Exception e) {
			e.printStackTrace();
			_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
		}
		trace.println("res of compute = " + res);
		return 0;
	}

	/**
	 * With no stub, the result array is cleared so every count reads 0. On a remote error, the
	 * previous array stays in place.
	 */
	public void getResult() {
		try {
			if (_clashStub != null) {
				_tabInterferences = _clashStub.getResult();
				trace.println("tabInterferences.length = " + _tabInterferences.length);
			}
			else {
				_tabInterferences = null;
				trace.println("tabInterferences is null");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
		}
	}

	public float getDistance() {
		// A fresh two-slot array replaces the old points before the call, so on failure or a null
		// result both points are null and 0 is returned.
		_tabPointsOfDistance = new Point3[2];
		float[] result = null;
		
		try {
			if (_clashStub != null) {
				result = _clashStub.getDistance();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
		}

		if (result == null) {
			return 0.0f;
		}

		trace.println("result size =" + result.length);

		// result holds the distance followed by the two end points
		_tabPointsOfDistance[0] = new Point3(result[1], result[2], result[3]);
		_tabPointsOfDistance[1] = new Point3(result[4], result[5], result[6]);
		
		return result[0];
	}

	public void remove() {
		try {
			if (_clashStub != null)
				_clashStub.remove();
		}
		catch (Exception e) {
			e.printStackTrace();
			_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
		}
	}

	/**
	 * Needs getResult first, since every loop bound comes from getNbInterference over
	 * _tabInterferences.
	 */
	public void setRepresentation() {
		trace.println("ClashDriverV5 * setRepresentation");

		float[][] tabRep = new float[getNbInterference()][];
		_tabNbRepByInterference = new int[getNbInterference()];
		_tabFirstRepByInterference = new int[getNbInterference()];

		// A SystemException on any interference abandons the build and leaves _tabReps as it was,
		// although both index tables have already been replaced with zeroed arrays.
		for (int i = 0; i < getNbInterference(); i++) {
			try {
				if (_clashStub != null)
					tabRep[i] = _clashStub.getPolyline(i);
				trace.println("nb points in polygon = " + tabRep[i].length);
			}
			catch (SystemException se) {
				se.printStackTrace();
				_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
				return;
			}
		}

		// First pass sizes _tabReps. A clearance or contact array holds boxes of 18 floats (6
		// points of x,y,z), so 54 floats give 3 reps and a remainder under 18 is ignored. Other
		// types store their polyline count in element 0.
		int nbRep = 0;
		for (int i = 0; i < getNbInterference(); i++) {
			int typeInter = getInterference(i);
			if (typeInter == INTERFERE_CLEAR || typeInter == INTERFERE_CONT) {
				int nbWireFrameBox = (tabRep[i].length / 18);
				nbRep += nbWireFrameBox;
			}
			else
				nbRep += (int) tabRep[i][0];
		}

		_tabReps = new Rep[nbRep];
		Rep clearanceRep = null;
		int cpt = 0;

		// Second pass fills _tabReps in interference order, with cptRep as the running slot, and
		// records where each interference's reps start and how many there are.
		int cptRep = 0;
		for (int i = 0; i < getNbInterference(); i++) {
			int typeInter = getInterference(i);
		
			if (typeInter == INTERFERE_CLEAR || typeInter == INTERFERE_CONT) {
				// represent the interference as wire frame boxes
				
				// get the number of wire frame box
				int nbWireFrameBox = (tabRep[i].length / 18);
				trace.println(" *** nb polylines in this clearance = " + nbWireFrameBox);
				_tabNbRepByInterference[i] = nbWireFrameBox;
				_tabFirstRepByInterference[i] = cptRep;
				int cptPoint = 0;
				
				// for each wire frame box
				for (int j = 0; j < nbWireFrameBox; j++) {
					// Each box is read as six consecutive points from where the previous box
					// ended, with no header in the array.
					int nbPointsByPoly = 6;
					float[] points = new float[nbPointsByPoly * 3];
	
					_tabReps[cptRep] = new Rep(points);
					// Clearance boxes get type 2 and contact boxes type 1, each with its color
					// taken from the graphical settings.
					if (typeInter == INTERFERE_CLEAR) {
						_tabReps[cptRep].color = _graph.clearanceColor;
						_tabReps[cptRep].type = 2;
					}
					else if (typeInter == INTERFERE_CONT) {
						_tabReps[cptRep].color = _graph.contactColor;
						_tabReps[cptRep].type = 1;
					}
					
					// for each point of the wire frame box
					for (int k = 0; k < nbPointsByPoly; k++) {
						points[k * 3] = tabRep[i][cptPoint]; // X
						points[k * 3 + 1] = tabRep[i][cptPoint + 1]; // Y
						points[k * 3 + 2] = tabRep[i][cptPoint + 2]; // Z
						cptPoint += 3;
						trace.println("/// point" + k + " x=" + points[k * 3] + " y=" + points[k * 3 + 1] + " z=" + points[k * 3 + 2]);
					}
					cptRep += 1;
				}
			}
			else {
				// get the numbers of polylines for this interference
				int nbPolylines = (int) tabRep[i][0];
				trace.println(" *** nb polylines in this interference = " + nbPolylines);

				_tabNbRepByInterference[i] = nbPolylines;
				_tabFirstRepByInterference[i] = cptRep;
				int cptPoint = nbPolylines + 1;

				for (int j = 0; j < nbPolylines; j++) {
					int nbPointsByPoly = (int) tabRep[i][j + 1];
					trace.println("nbPointsByPoly =" + nbPointsByPoly);
					float[] points = new float[nbPointsByPoly * 3];
	
					_tabReps[cptRep] = new Rep(points);
					// Clash polylines get type 0 and the clash color; a contact type cannot reach
					// this branch because it takes the box path above.
					if (typeInter == INTERFERE_CLASH) {
						_tabReps[cptRep].color = _graph.clashColor;
						_tabReps[cptRep].type = 0;
					}
					else if (typeInter == INTERFERE_CONT) {
						_tabReps[cptRep].color = _graph.contactColor;
						_tabReps[cptRep].type = 1;
					}
					
					for (int k = 0; k < nbPointsByPoly; k++) {
						points[k * 3] = tabRep[i][cptPoint]; // X
						points[k * 3 + 1] = tabRep[i][cptPoint + 1]; // Y
						points[k * 3 + 2] = tabRep[i][cptPoint + 2]; // Z
						cptPoint += 3;
						trace.println("/// point" + k + " x=" + points[k * 3] + " y=" + points[k * 3 + 1] + " z=" + points[k * 3 + 2]);
					}
					cptRep += 1;
				}
			}
		}
	}

	public void setDistanceRepresentation(String filename) {
		trace.println("ClashDriverV5 * setDistanceRepresentation");
	}

	public Rep[] getRep() {
		return _tabReps;
	}

	/**
	 * Expands interference indices into the rep indices they own, in the given order, repeating
	 * duplicates. For example, with first = {0,2} and count = {2,1}, input {1,0} yields {2,0,1}.
	 * Needs setRepresentation first.
	 */
	public int[] getRepForInterference(int[] tabInterfere) {

		Vector vecNbRep = new Vector(0);

		for (int i = 0; i < tabInterfere.length; i++)
			for (int j = 0; j < _tabNbRepByInterference[tabInterfere[i]]; j++)
				vecNbRep.addElement(new Integer(j + _tabFirstRepByInterference[tabInterfere[i]]));

		int[] NbRepForInterference = new int[vecNbRep.size()];
		for (int i = 0; i < NbRepForInterference.length; i++)
			NbRepForInterference[i] = ((Integer) vecNbRep.elementAt(i)).intValue();

		return NbRepForInterference;
	}

	public Point3[] getPointsOfDistance() {
		return _tabPointsOfDistance;
	}

	public int[] getNbRepByInterference() {
		return _tabNbRepByInterference;
	}

	public int getNbInterference() {
		if (_tabInterferences == null)
			return 0;

		// Counts whole triples; any trailing entries short of a multiple of 3 are ignored.
		return _tabInterferences.length / 3;
	}

	public int getInterference(int index) {
		if (_tabInterferences == null)
			return 0;

		// No bounds check, unlike the null check: index must be below getNbInterference.
		return _tabInterferences[3 * index];
	}

	public int getNbClash() {
		if (_tabInterferences == null)
			return 0;

		int cpt = 0;
		// Compares against ClashCommand result codes, not this class's own type constants.
		for (int i = 0; i < (_tabInterferences.length / 3); i++)
			if (_tabInterferences[3 * i] == ClashCommand.RESULT_CLASH)
				cpt += 1;
		return cpt;
	}

	public int getNbClear() {
		if (_tabInterferences == null)
			return 0;

        int cpt = 0;
        
        for (int i = 0; i < (_tabInterferences.length / 3); i++)
			if (_tabInterferences[3 * i] == ClashCommand.RESULT_CLEAR)
				cpt += 1;
		return cpt;
	}

	public int getNbContact() {
		if (_tabInterferences == null)
			return 0;

		int cpt = 0;
		for (int i = 0; i < (_tabInterferences.length / 3); i++)
			if (_tabInterferences[3 * i] == ClashCommand.RESULT_CONT)
				cpt += 1;
		return cpt;
	}

	public String getStringForInterference(int index) {
		if (_tabInterferences == null)
			return null;

		// An index past the last triple yields null, and an unknown type code falls back to the
		// clash label.
		if (index >= _tabInterferences.length/3)
			return null;
        
		if (_tabInterferences[3 * index] == ClashCommand.RESULT_CLASH) {
			return StaticDataClash.CLASH_CLASH;
		}
		else if (_tabInterferences[3 * index] == ClashCommand.RESULT_CLEAR) {
			return StaticDataClash.CLASH_CLEAR;
		}
		else if (_tabInterferences[3 * index] == ClashCommand.RESULT_CONT) {
			return StaticDataClash.CLASH_CONTACT;
		}
		return StaticDataClash.CLASH_CLASH;
	}

	public String getFirstModelForInterference(int intfer) {
		if (_tabInterferences == null || _tabDocuments == null)
			return null;

		if (intfer < 0 || intfer >= _tabInterferences.length/3)
			return null;

		// The second slot of the triple names the first model; its path name is passed through
		// StringUtility to strip the extension and then the path.
		int indexOfDoc = _tabInterferences[3 * intfer + 1];
		if (_tabDocuments[indexOfDoc] != null) {
			String filename = _tabDocuments[indexOfDoc].getPathName();
			return StringUtility.removePath(StringUtility.removeExtension(filename));
		}
		return null;
	}
	
	public String getSecondModelForInterference(int intfer) {
		if (_tabInterferences == null || _tabDocuments == null)
			return null;

		if (intfer < 0 || intfer >= _tabInterferences.length/3)
			return null;

		// The third slot of the triple selects the second model, handled like the first.
		int indexOfDoc = _tabInterferences[3 * intfer + 2];
		if (_tabDocuments[indexOfDoc] != null) {
			String filename = _tabDocuments[indexOfDoc].getPathName();
			return StringUtility.removePath(StringUtility.removeExtension(filename));
		}
		return null;
	}
	
	public float getFaceDistance(
			byte[] mask,
			PickedData[] firstFaceSelection,
			PickedData[] secondFaceSelection,
			Document[] docs) {
		return 0.0f;
	}

	/**
	 * Walks the selection until two faces are found and returns 0 without any remote call if there
	 * are fewer. The distance comes from the server, and the end points are taken from the line
	 * holder it fills.
	 */
	public float getFaceDistance(Enumeration nodes, DocumentManager docManager) {

		CATIAPathElementORB[] faces = new CATIAPathElementORB[2];
		CatiaV5DocumentNode[] owner = new CatiaV5DocumentNode[2];
		int faceCount = 0;

		SelectableModel3DElement swagm = null;
		SelectableV5Element seagm = null;
		Node node = null;
		List list = null;
		Model3DElement model = null;

		while (nodes.hasMoreElements() && faceCount != 2) {

			Selectable selection = (Selectable) nodes.nextElement();
			if (selection instanceof SelectableModel3DElement) {
				swagm = (SelectableModel3DElement) selection;
				node = swagm.getModel3DElement();
				if (node instanceof CatiaV5Model3DElement) {
					faces[faceCount] = ((CatiaV5Model3DElement) node).getPathElement();
					// The owning document node is looked up from the element's parent group
					// through the document manager.
					owner[faceCount++] = (CatiaV5DocumentNode) docManager.findDocumentNode((Model3DGroup) node.getParent());
				}
			}
			else if (selection instanceof SelectableV5Element) {
				seagm = (SelectableV5Element) selection;
				list = seagm.getPickRecord().list;
		 		// The pick record is scanned from its last entry back. The first Model3DElement
		 		// met supplies the owner, and each selection contributes at most one face.
		 		for (int i = list.size() - 1 ; i >= 0 ; i--) {
		 			Object obj = list.elementAt(i);
			 		if (obj instanceof Model3DElement) {
			 			faces[faceCount] = seagm.getPathElementStub();
 						owner[faceCount++] = (CatiaV5DocumentNode) docManager.findDocumentNode((Model3DGroup) ((Model3DElement)list.elementAt(i)).getParent());
			 			break;
			 		}
			 	}
			}
		}

		if (faceCount != 2)
			return 0.0f;

		LineORBHolder line = new LineORBHolder();
		float distance = 0.0f;

		try {
			/* get the stub */
			CatiaV5DocumentNode owner_tmp = null;

			// The stub is refetched for each owner that differs from the previous one. Unlike
			// setCurrentSelection, this replaces any existing stub, so with two owners the call
			// runs on the second owner's stub.
			for (int i = 0; i < owner.length; i++)
				if (owner_tmp != owner[i]) {
					owner_tmp = owner[i];
					initializeStubs(owner_tmp);
				}
			
			if (_clashStub != null)
				distance = _clashStub.getFaceDistance(faces[0], faces[1], line);
		}
		catch (SystemException e) {
			// Clearing the holder makes the code below return 0 after a remote failure; exceptions
			// that are not SystemException are not caught here.
			line = null;

			_modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Clash_Connexion_Error"));
			e.printStackTrace();
		}

trace.println("Trace 6");
		if (line == null)
			return 0.0f;
trace.println("Trace 7");

		_tabPointsOfDistance = new Point3[2];
trace.println("Trace 8");

		_tabPointsOfDistance[0] = new Point3((float) line.value.x1, (float) line.value.y1, (float) line.value.z1);
trace.println("Trace 9");
		_tabPointsOfDistance[1] = new Point3((float) line.value.x2, (float) line.value.y2, (float) line.value.z2);

		trace.println("result distance " + distance);
		return distance;
	}

	/**
	 * Only releases references and each Rep's own resources. The server-side result is not removed
	 * here; that is what remove() does.
	 */
	public void cleanup() {
		_modellerPanel = null;

		if (_graph != null) {
			_graph.cleanup();
			_graph = null;
		}
		_docManager = null;

		if (_tabDocuments != null) {
			for (int i = 0; i < _tabDocuments.length; i++)
				_tabDocuments[i] = null;
			_tabDocuments = null;
		}

		_clashStub = null;
		_tabInterferences = null;

		if (_tabReps != null) {
			for (int i = 0; i < _tabReps.length; i++) {
				_tabReps[i].cleanup();
				_tabReps[i] = null;
			}

			_tabReps = null;
		}
		_tabNbRepByInterference = null;
		_tabFirstRepByInterference = null;

		if (_tabPointsOfDistance != null) {
			for (int i = 0; i < _tabPointsOfDistance.length; i++) {
				_tabPointsOfDistance[i] = null;
			}
			_tabPointsOfDistance = null;
		}
	}

	/**
	 * Get the stub of the driver server.
	 * @param node The document node to work on
	 */
	private boolean initializeStubs(CatiaV5DocumentNode node) {
		// Holds the application-wide lock shared with the model layer while querying the remote
		// object. If an exception is thrown before the assignment, _clashStub keeps its previous
		// value and false is returned, a value the callers here do not check.
		synchronized (CatiaV5Model.applicationLock) {

			try {
				CATBaseUnknownORB remoteCATBaseUnknown = node.getRemoteObject();
				CATBaseUnknownORBHolder holder_of_BaseUnknown = new CATBaseUnknownORBHolder();

				// query the clash interface
				remoteCATBaseUnknown.QueryInterfaceORB("CATIAClashORBInt",holder_of_BaseUnknown);

				// narrow it to the clash stub
				_clashStub = CATIAClashORBHelper.narrow(holder_of_BaseUnknown.value);

				trace.println("clashStub = " + _clashStub);
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
