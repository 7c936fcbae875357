/*
 * Passes data between the portal and the CAD plug through one static EditorModel that every
 * instance shares and creates on first use. Each constructor first makes sure the model exists,
 * then pushes its input: a message, XNode arrays, or data sources reduced to nodes and origins.
 * The send methods build events and deliver them to this instance's own listeners, between
 * Hookup.addPublisher and Hookup.removePublisher.
 */
package com.lanvebex.vpm.editor.object;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.util.Vector;

/**
 * Client side of the CATIA V4 plug: every instance works on the one EditorModel of the session,
 * bound to the VPM server started for this client. The constructors push what comes from CATIA
 * (a message) or from the portal (nodes, data sources) to the plug, and the send methods hand the
 * plug's answer back to the portal as CADEditor and Select events.
 */
public class V4Object {

	/** Trace */
	protected static Trace V4ObjectTrace = Trace.getInstance("V4Object");

	/** The editor model shared by all instances, built on first use. */
	private static EditorModel editorModel;

	/** Command of the CATIA message given to the constructor, as the plug decoded it. */
	private String answerCommand;

	/**
	 * Listener lists belong to the instance, unlike the model; the add methods skip a listener
	 * equal to one already present.
	 */
	private Vector cadListeners = new Vector();
	private Vector selectListeners = new Vector();

	public V4Object() {
		getEditorModel();
	}

	/**
	 * Forwards a message received from CATIA; its command is then given by getAnswerCommand.
	 */
	public V4Object(byte[] data) {
		this();
		// A null answer from the plug is stored as is; getAnswerCommand turns it into an empty
		// string.
		answerCommand = getEditorModel().updateFromMsg(data);
		V4ObjectTrace.println("V4Object answer = " + answerCommand);
	}

	/**
	 * Forwards the context nodes and the nodes to the plug.
	 */
	public V4Object(XNode[] context, XNode[] nodes) {
		this();
		getEditorModel().updateFromXNode(context, nodes);
	}

	/**
	 * Forwards the objects of the data sources, with their origins as context. Null entries
	 * are skipped.
	 */
	public V4Object(EnovDataSource[] ds) {
		this();
		Vector nodes = new Vector();
		Vector context = new Vector();
		// A null array leaves both Vectors empty, so the model receives two empty arrays.
		for (int i = 0; ds != null && i < ds.length; i++) {
			if (ds[i] == null) continue;
			if (ds[i].getXNode() != null) nodes.addElement(ds[i].getXNode());
			if (ds[i].getOrigin() != null) context.addElement(ds[i].getOrigin());
		}
		// Nodes and origins are counted separately, so their lengths can differ. For example,
		// three sources, one null and one without an origin, give two nodes and one context node.
		XNode[] ctx = new XNode[context.size()];
		context.copyInto(ctx);
		XNode[] nds = new XNode[nodes.size()];
		nodes.copyInto(nds);
		getEditorModel().updateFromXNode(ctx, nds);
	}

	/**
	 * Returns the editor model of the session, built on the marker of the VPM server of this
	 * client.
	 */
	public synchronized EditorModel getEditorModel() {
		// The class lock makes the lazy creation happen once across all instances; the method's
		// instance lock alone would not.
		synchronized (V4Object.class) {
			if (editorModel == null) {
				// StartModel is built only here, from the client id and server host, to obtain the
				// server marker for the model.
				StartModel start = new StartModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
				editorModel = new EditorModel("EditorModel", "CATIA V4 plug", start.getMarkerServer());
			}
			return editorModel;
		}
	}

	/** Command of the CATIA message, empty when the plug could not decode it. */
	public String getAnswerCommand() {
		return answerCommand == null ? "" : answerCommand;
	}

	public XNode getXNode(byte[] uuid) {
		return getEditorModel().getXNode(uuid);
	}

	public XNode[] doAction(String wbCmd) {
		return getEditorModel().doAction(wbCmd);
	}

	public byte[] getMessage(PlugParameters params) {
		return getEditorModel().getMessage(params);
	}

	public void retrieveNodes(NlsXNodeSeqHolder nodes, NlsXNodeSeqHolder ctx) {
		getEditorModel().retrieveNodes(nodes, ctx);
	}

	/** Marker of the VPM server the plug works with. */
	public String getMarker() {
		return getEditorModel().getMarker();
	}

	public String getServerHost() {
		return CommonSupport.getServerHost();
	}

	/** Port of the Orbix daemon on the server host. */
	public String getServerPort() {
		return _CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT");
	}

	/**
	 * Sends the nodes selected in CATIA, as the plug retrieved them, to the portal (CADEditor
	 * action 1).
	 */
	public void sendSelect() {
		NlsXNodeSeqHolder nodes = new NlsXNodeSeqHolder();
		NlsXNodeSeqHolder ctx = new NlsXNodeSeqHolder();
		retrieveNodes(nodes, ctx);
		// Nothing is fired when the plug returns no node list.
		if (nodes.value == null) return;
		// Each selected path is reduced to the UUID of its last node before it is sent.
		XNode[] selected = XNode.convertToXNodeSeq(nodes.value);
		fireCADEditorEvent(new CADEditorEvent(this, 1, lastUUIDs(selected)));
	}

	/**
	 * Sends the instance made active in CATIA to the portal (CADEditor action 2); null unsets
	 * the current instance.
	 */
	public void sendActiv(XNode instance) {
		byte[][] uuids = null;
		// A null instance is sent as a null UUID array, not an empty one.
		if (instance != null) uuids = lastUUIDs(new XNode[] { instance });
		fireCADEditorEvent(new CADEditorEvent(this, 2, uuids));
	}

	/**
	 * Sends the documents selected in CATIA V5 to the Select listeners, with the access mode.
	 */
	public void sendV5Select(String[] docs, int accesMode) {
		SelectEvent evt = new SelectEvent(this, accesMode);
		evt.setData(docs);
		// The mode is also sent as text in a one-element array; access mode 2 gives {"2"}.
		evt.setMode(new String[] { String.valueOf(accesMode) });
		// The publisher is registered with a Select descriptor for the delivery loop and removed
		// right after it.
		Hookup.addPublisher(this, descriptor("Select", SelectListener.class, "methodCalled"));
		// Listeners are called from the last added to the first.
		for (int i = selectListeners.size(); i > 0; i--)
			((SelectListener) selectListeners.elementAt(i - 1)).methodCalled(evt);
		Hookup.removePublisher(this);
	}

	/** UUID of the last node of each XNode path. */
	private static byte[][] lastUUIDs(XNode[] xnodes) {
		// Each XNode needs at least one node, because an empty Nodes array makes the last-index
		// lookup throw.
		byte[][] uuids = new byte[xnodes.length][];
		for (int i = 0; i < xnodes.length; i++)
			uuids[i] = xnodes[i].Nodes[xnodes[i].Nodes.length - 1].UUID;
		return uuids;
	}

	private void fireCADEditorEvent(CADEditorEvent evt) {
		Hookup.addPublisher(this, descriptor("CADEditor", CADEditorListener.class, "CADEditorPerformed"));
		// Same order as the Select loop: the most recently added CADEditor listener is called
		// first.
		for (int i = cadListeners.size(); i > 0; i--)
			((CADEditorListener) cadListeners.elementAt(i - 1)).CADEditorPerformed(evt);
		Hookup.removePublisher(this);
	}

	private static EventSetDescriptor descriptor(String name, Class listener, String method) {
		try {
			// This constructor expects add<Name>Listener and remove<Name>Listener on V4Object,
			// such as addCADEditorListener; renaming them makes it throw.
			return new EventSetDescriptor(V4Object.class, name, listener, method);
		} catch (IntrospectionException e) {
			// Rethrown as an Error, so a broken descriptor stops the send instead of being
			// ignored.
			throw new Error(e.toString());
		}
	}

	public void addCADEditorListener(CADEditorListener l) {
		if (!cadListeners.contains(l)) cadListeners.addElement(l);
	}

	public void removeCADEditorListener(CADEditorListener l) {
		cadListeners.removeElement(l);
	}

	public void addSelectListener(SelectListener l) {
		if (!selectListeners.contains(l)) selectListeners.addElement(l);
	}

	public void removeSelectListener(SelectListener l) {
		selectListeners.removeElement(l);
	}
}
