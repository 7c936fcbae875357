/*
 * Wraps a viewer CATlet in a top-level window and forwards the VPM1ViewerIF calls to it. The
 * CATlet exists only between start and stop. stop is the one teardown path, reached through close,
 * CloseViewerFrame and windowClosing. The frame keeps two separate links: the viewer listener
 * found in the data object store, and the VPM1FrameListener given by setListener, which tracks
 * frame activation and removal.
 */
package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URLDecoder;
import java.util.Vector;

/**
 * Frame du viewer VPM1 : fenetre qui contient un VPM1WebViewerCATlet (la vue du
 * viewer et sa barre d'outils) pour l'objet donne.
 * <p>
 * Le frame est ouvert par une URL "bean://com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame"
 * (voir VPM1TreeFrame.createViewerURL), dont les arguments sont les proprietes du bean, puis
 * demarre par StartViewerFrame ; ou construit directement avec ces proprietes, et alors
 * demarre aussitot.
 * <p>
 * Le listener du viewer (VPM1ViewerListenerIF) est l'objet range dans le dataObjectStore sous
 * la cle ViewerListenerKey ; le frame s'y enregistre sous le nom du ConfigHandler, et quand
 * l'utilisateur ferme la fenetre il le previent (viewerHasStopped) puis s'en retire
 * (removeViewer).
 *
 * @see com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet
 * @see com.lanvebex.vpm1.viewer.catlet.VPM1ViewerListenerIF
 */
public class VPM1WebViewerFrame extends ToolTipFrame implements VPM1ViewerIF, VPM1URLFrameListener, WindowListener
{
	private static Trace viewerTrace = Trace.getInstance("VPM1WebViewerFrame");

	/**
	 * The title prefix is read once, when the class loads; setTitle puts it in front of every
	 * title.
	 */
	private static String l_VPM1ViewerCATlet_title = VPM1ViewerLanguage.getWidgetsString("l_VPM1ViewerCATlet_title");

	// Proprietes du bean
	private String _param_viewerListenerKey = null;
	/**
	 * These properties stay null until a setter runs; start reads them once, so a value set after
	 * start has no effect.
	 */
	private String _param_objectName = null;
	private String _param_objectUUID = null;
	private String _param_driver_id = null;
	private String _param_ConfigHandler = null;

	/**
	 * CATlet du viewer, cree par start().
	 */
	private VPM1WebViewerCATlet viewerCATlet = null;
	/**
	 * This is non-null only when the store gave a VPM1ViewerListenerIF; while it is null, stop
	 * skips the CATlet's own stop and windowClosing tells no one.
	 */
	private VPM1ViewerListenerIF viewerListener = null;
	private VPM1FrameListener _listener = null;

	/**
	 * Constructeur du bean ; les proprietes sont donnees ensuite, puis le frame est demarre.
	 */
	public VPM1WebViewerFrame()
	{
		super();
		viewerTrace.println("VPM1WebViewerFrame::VPM1WebViewerFrame");
	}

	/**
	 * Construit et demarre le viewer de l'objet donne. Les valeurs sont codees comme dans
	 * l'URL du viewer.
	 * @param iInstanceName nom de l'objet
	 * @param iObjectUUID uuid de l'objet
	 * @param iViewerListenerKey cle du listener dans le dataObjectStore
	 * @param iConfigHandler nom du config handler
	 */
	public VPM1WebViewerFrame(String iInstanceName, String iObjectUUID, String iViewerListenerKey, String iConfigHandler)
	{
		this();
		// The single-argument decode uses the platform default encoding; for example, "Part%20A"
		// and "Part+A" both become "Part A". start then runs at once, so this path does not wait
		// for StartViewerFrame.
		setInstanceName(URLDecoder.decode(iInstanceName));
		setObjectUUID(URLDecoder.decode(iObjectUUID));
		setViewerListenerKey(URLDecoder.decode(iViewerListenerKey));
		setConfigHandler(URLDecoder.decode(iConfigHandler));
		start();
	}

	/**
	 * Cree le CATlet avec les proprietes du frame, l'enregistre aupres du listener et affiche
	 * la fenetre.
	 */
	public void start()
	{
		viewerTrace.println("VPM1WebViewerFrame::start");
		viewerCATlet = new VPM1WebViewerCATlet();
		viewerCATlet.setViewerListenerKey(_param_viewerListenerKey);
		// Only the instance name is guarded; the other properties reach the CATlet even when null.
		if (_param_objectName != null)
			viewerCATlet.setInstanceName(_param_objectName);
		viewerCATlet.setObjectUUID(_param_objectUUID);
		viewerCATlet.setDriverID(_param_driver_id);
		viewerCATlet.setConfigHandler(_param_ConfigHandler);

		setLayout(new BorderLayout());
		add(viewerCATlet, BorderLayout.CENTER);
		viewerCATlet.start();

		// The CATlet has registered itself; the frame takes its place under the same config
		// handler, so that the listener activates and closes the window.
		Object viewerListenerObj = null;
		// Without a key, the store is not read and viewerListener stays null.
		if (_param_viewerListenerKey != null)
			viewerListenerObj = dataObjectStore.get(_param_viewerListenerKey);
		if (viewerListenerObj instanceof VPM1ViewerListenerIF)
		{
			viewerListener = (VPM1ViewerListenerIF) viewerListenerObj;
			// Without a config handler, the listener is kept but the frame is not registered with
			// it.
			if (_param_ConfigHandler != null)
				viewerListener.addViewer(_param_ConfigHandler, this);
		}

		setResizable(true);
		// The window is half the screen wide and three quarters of that high; for example, a
		// 1920-pixel screen gives 960 by 720.
		int width = getToolkit().getScreenSize().width / 2;
		setSize(width, width * 3 / 4);
		Rectangle r = getBounds();
		// The location is computed from the bounds just set, so the size must be set first.
		setLocation(vpmFrameServices.getCommandFrameLocation(r.width, r.height));
		// With a name such as "Part A", the title becomes the viewer prefix followed by ": Part
		// A"; without a name, it is the prefix alone.
		setTitle(_param_objectName != null ? ": " + _param_objectName : "");
		setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
		addWindowListener(this);
		validate();
		setVisible(true);
	}

	/**
	 * Arrete le CATlet (qui se retire du listener) et libere la fenetre.
	 */
	public void stop()
	{
		viewerTrace.println("VPM1WebViewerFrame::stop");
		// The frame listener is told and then dropped, so a later activation cannot reach it.
		if (_listener != null)
			_listener.removeFrame(this);
		_listener = null;
		// Removing the window listener before dispose stops any further window events, such as
		// windowClosed, from reaching this frame.
		removeWindowListener(this);
		setVisible(false);
		dispose();
		if (viewerCATlet != null)
		{
			VPM1WebViewerCATlet catlet = viewerCATlet;
			// Clearing the field before tearing the CATlet down makes a second call to stop skip
			// this block.
			viewerCATlet = null;
			// The CATlet removes the viewer from its listener when it stops; without a listener
			// it has nothing to tell.
			if (viewerListener != null)
				catlet.stop();
			// Cleanup runs even when the CATlet's stop was skipped.
			catlet.doCleanup();
		}
		viewerListener = null;
	}

	/**
	 * Le titre du frame est celui du viewer suivi du texte donne.
	 */
	public void setTitle(String title)
	{
		// Every title passes through here, including the one start sets, so callers pass only the
		// text that follows the prefix.
		super.setTitle(l_VPM1ViewerCATlet_title + title);
	}

	/* Proprietes du bean *****************************************************/

	public String getViewerListenerKey()
	{
		return _param_viewerListenerKey;
	}

	/**
	 * Like the other setters, this only traces and stores the value; it is used at the next start.
	 */
	public void setViewerListenerKey(String iUniqueIdentifier)
	{
		viewerTrace.println("VPM1WebViewerFrame::setViewerListenerKey " + iUniqueIdentifier);
		_param_viewerListenerKey = iUniqueIdentifier;
	}

	public String getInstanceName()
	{
		return _param_objectName;
	}

	public void setInstanceName(String iObjectName)
	{
		viewerTrace.println("VPM1WebViewerFrame::setInstanceName [" + iObjectName + "]");
		_param_objectName = iObjectName;
	}

	public String getObjectUUID()
	{
		return _param_objectUUID;
	}

	public void setObjectUUID(String iObjectUUID)
	{
		viewerTrace.println("VPM1WebViewerFrame::setObjectUUID [" + iObjectUUID + "]");
		_param_objectUUID = iObjectUUID;
	}

	public String getDriverID()
	{
		return _param_driver_id;
	}

	public void setDriverID(String iDriverID)
	{
		viewerTrace.println("VPM1WebViewerFrame::setDriverID [" + iDriverID + "]");
		_param_driver_id = iDriverID;
	}

	public String getConfigHandler()
	{
		return _param_ConfigHandler;
	}

	public void setConfigHandler(String iConfigHandler)
	{
		viewerTrace.println("VPM1WebViewerFrame::setConfigHandler [" + iConfigHandler + "]");
		_param_ConfigHandler = iConfigHandler;
	}

	/* VPM1ViewerIF : vers le CATlet du viewer ********************************/

	public void activateViewer()
	{
		viewerTrace.println("VPM1WebViewerFrame::activateViewer");
		// The window is shown again before it is raised, so a hidden viewer comes back as well.
		setVisible(true);
		toFront();
	}

	public void addModels(Vector iLeaves)
	{
		// The forwarding methods rely on start having run and stop not having run yet, because
		// viewerCATlet is null outside that time.
		viewerCATlet.addModels(iLeaves);
	}

	public void removeModels(Vector iLeaves)
	{
		viewerCATlet.removeModels(iLeaves);
	}

	public void select(Vector iLeaves)
	{
		viewerCATlet.select(iLeaves);
	}

	public void unselect(Vector iLeaves)
	{
		viewerCATlet.unselect(iLeaves);
	}

	public void hideModels(Vector iLeaves)
	{
		viewerCATlet.hideModels(iLeaves);
	}

	public void showModels(Vector iLeaves)
	{
		viewerCATlet.showModels(iLeaves);
	}

	public void synchronizeModels(Vector iLeaves)
	{
		viewerCATlet.synchronizeModels(iLeaves);
	}

	public void close()
	{
		viewerTrace.println("VPM1WebViewerFrame::close");
		// Closing by this call skips viewerHasStopped, which only windowClosing sends.
		stop();
	}

	/* VPM1URLFrameListener ***************************************************/

	public void StartTreeFrame() {
	}

	public void CloseTreeFrame() {
	}

	public void StartViewerFrame() {
		// Of the listener pairs, only the viewer pair does anything; the handler routes this class
		// here because of its package.
		start();
	}

	public void CloseViewerFrame() {
		stop();
	}

	public void StartImpactFrame() {
	}

	public void CloseImpactFrame() {
	}

	public void StartPAndOFrame() {
	}

	public void ClosePAndOFrame() {
	}

	public void StartExDataFrame() {
	}

	public void CloseExDataFrame() {
	}

	public void setListener(VPM1FrameListener listener)
	{
		// The listener must be non-null. It is stored before addFrame so that the frame is already
		// linked when the listener receives it.
		_listener = listener;
		listener.addFrame(this);
	}

	/* WindowListener *********************************************************/

	public void windowActivated(WindowEvent e)
	{
		// Activation is passed on only once setListener has linked a listener.
		if (_listener != null)
			_listener.activateFrame(this);
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * L'utilisateur ferme la fenetre : le listener en est prevenu, puis le viewer s'arrete.
	 */
	public void windowClosing(WindowEvent e)
	{
		viewerTrace.println("VPM1WebViewerFrame::windowClosing");
		if (viewerListener != null)
			viewerListener.viewerHasStopped(_param_ConfigHandler, 0);
		stop();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}
}
