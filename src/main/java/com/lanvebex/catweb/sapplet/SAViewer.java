package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.StatusBarProgressView;
import com.lanvebex.catweb.tools.progress.URLDownloaderThread;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.tools.trace.Trace;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.cgm.CGMDecoder;
import com.lanvebex.catweb.visu.cgr.CGRDecoder;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.interactor.RotatePolar;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the starting point for the Web Viewer ("SAViewer") Applet.
 * It holds the components, interactors and commands of the Web Viewer,
 * while the wrapping Applet drives its life cycle.
 */
public class SAViewer implements ISSD, IconBarListener {
    /**
     * The Applet wrapper.
     */
    private Applet applet;
    /**
     * This boolean determine if the SAViewer use 3D operations or 2D operations
     * depending on the File suffix.
     */
    private boolean model_3D = true;
    /**
     * Whether the documents are local file names rather than URLs.
     */
    private boolean truefilename = false;
    /**
     * The List object of the different possible interactors.
     * These are listed : rotate, pan, zoom area and zoom.
     * Command icons are associated to each Interactor.
     */
    private List visuInteractor  = new List();
    /**
     * The Back command. This sets the camera to the camera position it was at before
     * the condition that lead to this before-state camera position occured.
     */
    static public final int BACK             = 1;
    /**
     * The Forward command. This sets the camera to the camera position it was at before
     * the Back command has been invoked.
     */
    static public final int FORWARD          = 2;
    /**
     * The Reframe command. This reframes the view on the scene.
     */
    static public final int REFRAME          = 3;
    /**
     * The Spin command. This starts a spinning animation of the camera.
     */
    static public final int SPIN             = 4;
    /**
     * The Rotate command. This starts the Rotate interactor.
     */
    static public final int ROTATE           = 101;
    /**
     * The Zoom command. This starts the Zoom interactor.
     */
    static public final int ZOOM             = 102;
    /**
     * This starts the Zoom by rubberbanding an area.
     */
    static public final int ZOOM_AREA        = 103;
    /**
     * The Pan command. This starts the panning interactor.
     */
    static public final int PAN              = 104;
    /**
     * The Annotation command. This starts the annotation mode.
     */
    public static final int ANNOTATION       = 105;
    /**
     * Whether the first round trip for chunked responses has been done.
     */
    private static int FlagForChunkedResponses = 0;
    protected  AnnotationBar ab;
    /**
     * The list of documents to read.
     */
    protected Vector documents        = new Vector();

    private Select selectInteractor  = null;
    SceneViewer sceneViewer;
    /**
     * Main viewer object.
     * */
    View view;
    /**
     * Rotate 3D object interactor.
     * */
    RotatePolar rotatePolar;
    /**
     * Pan object interactor.
     * */
    ZoomAndPanPolar pan;
    /**
     * Zoom object interactor.
     * */
    ZoomAndPanPolar zoom;
    /**
     * Zoom Area object interactor.
     * */
    ZoomWindow zoomArea;
    /**
     * Actual running interactor.
     * */
    BasicInteractor currentMajorInteractor;
    /**
     * Command bar.
     * */
    IconBar ib;

    public SAViewer(Applet applet) {
        this.applet = applet;
    }
    /**
     * Initializing SAViewer Applet
     */
    public void init() {
        Trace.println("SAViewer: void init()");
    }

    /**
     * Start the Applet waiting for use interaction.
     * New HCG/CGM/CGR models are decoded and displayed.
     */
    public void start() {
        Trace.println("SAViewer: void start()");
        BrowserServices services = BrowserServices.get();
        String urlStr;
        String Directory;
        
        currentMajorInteractor = null;
        
        sceneViewer = new SceneViewer();
        view = sceneViewer.getMainView();
		
        // Initialize VRD
        String vrdClass = applet.getParameter("VRD");
        if (vrdClass == null)
            ((VRDCanvas)view).guessDriver();
        else
            ((VRDCanvas)view).openDriver(vrdClass);

		fillDocumentsList("filename");

        // Numbered "filename" parameters come first; numbered "truefilename" parameters are tried
        // only when none were found, and they mark documents as local files.
        if(documents.size() == 0) {
			truefilename=true;
			fillDocumentsList("truefilename");
		}

        // Without numbered parameters the plain "filename" parameter is used, then "truefilename";
        // with neither, start() ends before any component is built.
        if(documents.size() == 0) {
			truefilename=false;
			
			String filename = applet.getParameter("filename");
			if(filename == null) {
				filename = applet.getParameter("truefilename");
				if(filename == null)
					return;
				else
					truefilename = true;
			}
			
			if(!filename.startsWith("http:") && !filename.startsWith("file:") && !filename.startsWith("https:") && !truefilename)
			{
				filename = createURL(applet.getDocumentBase().toString(), filename);
				if (filename == null)
					return;
			}
			
			model_3D = true;
			String file = filename.toLowerCase();
			if(file.endsWith(".cgm") || file.endsWith(".hpgl") || file.endsWith(".hgl") || file.endsWith(".gl"))
				model_3D = false;
            
			documents.addElement(filename);
        }
        
        // Initialize viewpoints
        if(model_3D) {
			// 3D Viewer
			// Give some initial viewpoint
			Viewpoint3D vp3D = new Viewpoint3D();
			PolarViewpointParameters polar = new PolarViewpointParameters();
			polar.center = new Point3(0, 0, 0);
			polar.distance = 5000.0f;
			vp3D.setPolar(polar);
			vp3D.setFocusDistance(1.0f);
			vp3D.setFarPlaneDistance(1e+06f);
			vp3D.setNearPlaneDistance(0.5f);
			vp3D.setConicFlag(true);
			
			view.setViewpoint(vp3D);
        } else {
        	Viewpoint2D vp2D = new Viewpoint2D();
        	vp2D.setEyePosition(new Point2(0, 0));
			float zoomX = 130;
			float zoomY = 130;
			vp2D.setHorizontalZoom(zoomX);
			vp2D.setVerticalZoom(zoomY);
			vp2D.setNearPlaneDistance(-100000);
			vp2D.setFarPlaneDistance(100000);

			view.setViewpoint(vp2D);
        }

        StatusBar sb = new StatusBar();
        ib = new IconBar();
        ib.addIconBarListener(this);
        Frame f = null;
        // Find the enclosing Frame of the applet
        Component c = applet;
        // This walks up the parents until a Frame is found; it relies on the applet always sitting
        // inside a Frame, since a null parent would throw.
        while(true) {
			if(c instanceof Frame) {
				f = (Frame)c;
				break;
			}
			c = c.getParent();
        }
        ab = new AnnotationBar(f, view, this);
        // The id passed with each icon is the value later handed to pressIcon, so it must match
        // one of the command constants.
        ib.addIcon("Back", false, BACK);
        ib.addIcon("Forward", false, FORWARD);
        ib.addIcon("Home", false, REFRAME);
        if(model_3D)
        	ib.addIcon("Spinning", false, SPIN);
        ib.setSeparator();
        // Rotation and Spinning are offered only in 3D, matching that rotatePolar is created only
        // in 3D.
        if(model_3D)
        	ib.addIcon("Rotation", true, ROTATE);
        ib.addIcon("Zoom", true, ZOOM);
        ib.addIcon("ReframeOnArea",true,ZOOM_AREA);
        ib.addIcon("Pan", true, PAN);
        boolean annotation = true;
        Directory = applet.getParameter("annotation");
        if(Directory != null)
			annotation = parseBoolean(Directory, true);
        if(annotation)
			ib.addIcon("Annotation", true, ANNOTATION);
		applet.setLayout(new BorderLayout());
        applet.add("Center", view);
        applet.add("North",ib);
        applet.add("South",sb);
        applet.validate();
        Scene scene = view.getScene();
        
        // Check for "copyright" - create copyright message consisting of company name and year
        boolean copyright = true;
        Directory = applet.getParameter("copyright");
        if(Directory != null)
			copyright = parseBoolean(Directory, true);
        if(copyright)
        {
			view.enableBanner(true);
	        
	        Date currentDate = new Date();
	        SimpleDateFormat copyrVar = new SimpleDateFormat("yyyy");
	        String copyrightMsg = copyrVar.format(currentDate);
	        view.setBannerText("Copyright Example Corp "+copyrightMsg, null, 12);
        }
        	
        // Grid check
    	boolean grid = false;
        Directory = applet.getParameter("grid");
        if(Directory != null)
        	grid = parseBoolean(Directory, true);
        if (model_3D)
        	scene.enableWireGrid3D(grid);
        else
            scene.enableWireGrid2D(grid);

        Color bgColor = Scene.defaultBackgroundColor;
        urlStr = applet.getParameter("bgcolor");
        if (urlStr != null) {
			Color c2 = parseColor(urlStr);
			if (c2 != null)
				bgColor = c2;
			else
				System.out.println ("Invalid color: " + urlStr);
        }
        applet.setBackground(bgColor);
        scene.setBackgroundColor(bgColor);
		Color mainColor = new Color(0, 0, 0);
       	urlStr = applet.getParameter("fgcolor");
        if (urlStr != null) {
			Color c2 = parseColor(urlStr);
			if (c2 != null)
				mainColor = c2;
			else
				System.out.println ("Invalid color: " + urlStr);
        }

        // Axes check
        if(model_3D) {
			boolean axes = true;
			Directory = applet.getParameter("axes");
			if(Directory != null)
				axes = parseBoolean(Directory, true);
			view.enableAxes(axes);
			boolean lod = true;
			Directory = applet.getParameter("lod");
			if(Directory != null)
				lod = parseBoolean(Directory, true);
			view.getSceneViewer().setLODSupport(lod);
			boolean conic = true;
			Directory = applet.getParameter("conic");
			if(Directory != null)
				conic = parseBoolean(Directory, true);
			((Viewpoint3D)view.getViewpoint()).setConicFlag(conic);
        }
        
        try {
			InputChar ic;
			if(model_3D) {
				// Rotate and select are built from the same input values; select is created
				// inactive so the two do not both react.
				ic = new InputChar(501, 0, 1, 1, false);
				rotatePolar = new RotatePolar(ic, view, null, null);
				view.addToInteractorList(rotatePolar);
				visuInteractor.addElement(rotatePolar);
				currentMajorInteractor = rotatePolar;
			}
			ic = new InputChar(501, 0, 65, 1, false);
            pan = new ZoomAndPanPolar(ic, view, 1);
            view.addToInteractorList(pan);
            visuInteractor.addElement(pan);
            
            ic = new InputChar(401, 82, 64, 0, false);
            zoomArea = new ZoomWindow(ic, view);
            ((BasicInteractor)zoomArea).setShortcutMode();
            view.addToInteractorList(zoomArea);
            visuInteractor.addElement(zoomArea);
            
            int mask = 0;
            // In 3D an extra 128 is added to the zoom input's third value, so that zoom is told
            // apart from rotate, which otherwise uses the same values.
            if(model_3D)
				mask = 128;
            ic = new InputChar(501, 0, 1+mask, 1, false);
            zoom = new ZoomAndPanPolar(ic, view, 0);
            view.addToInteractorList(zoom);
            visuInteractor.addElement(zoom);
            
            ic = new InputChar(501, 0, 1, 1, false);
            selectInteractor = new Select(ic, view, 1024, true);
            ((BasicInteractor)selectInteractor).setActive(false);
        } catch (Exception e) {
        	Trace.printStackTrace(e);
        }
        
        // This is set even when building the interactors threw, because that exception is only
        // traced.
        view.setHaveBeenFullyInitialized(true);

        // CWA
        
		
        AnnotationsLayer ans = null;
		urlStr = applet.getParameter("CWA");
		if(urlStr != null)
        {
			// As for the "filename" parameter, "https:" is also accepted here as already absolute.
			if(!urlStr.startsWith("http:") && !urlStr.startsWith("file:") && !urlStr.startsWith("https:")  && !truefilename)
			{
			    urlStr = createURL(applet.getDocumentBase().toString(), urlStr);
			    // A base URL that cannot be split ends start() here, before the viewpoint and
			    // document loading below.
			    if (urlStr == null)
			        return;
	        }
	        
			InputStream is;
			try {
				// For chunked responses, a first round trip is made once.
				if (0 == FlagForChunkedResponses) {
					FlagForChunkedResponses = 1;
					URL url = new URL(urlStr);
					URLConnection urlc = url.openConnection();
					services.connect(urlc);
					is = urlc.getInputStream();
					while (-1 != is.read());
					is.close();
				}

				URL url2 = new URL(urlStr);
				URLConnection urlc2 = url2.openConnection();
				services.connect(urlc2);
				is = urlc2.getInputStream();

				// Read in a byte cache
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int b = 1;
				// The stream is read byte by byte into memory so that AnnotationsLayer.restore
				// receives the whole content at once.
				while (b != -1) {
				b = is.read();
				    if (b != -1)
				        bytes.write(b);
				}
				byte[] buffer = new byte[bytes.size()];
				buffer = bytes.toByteArray();
				bytes.close();
	            is.close();

	        		    
				ans = AnnotationsLayer.restore(buffer);
				
				if (null == ans) {
					System.out.println("Invalid annotations received from Server.");
				}
	        } catch (Exception e) {
		        System.out.println("Exception while reading annotations: ");
		        e.printStackTrace();
			}
			finally {
				// Whether loading failed, threw, or returned null, the scene and the AnnotationBar
				// always receive a layer, so neither is left without annotations.
				if (null == ans) {
					ans = new AnnotationsLayer();
				}
				scene.setAnnotations(ans);
				ab.setAnnotations(ans); // Apply the loaded or empty annotations layer to the AnnotationBar.
			}
        }
		else
        {
			// No CWA to load: create/init an empty AnnotationsLayer
			ans = new AnnotationsLayer();
			scene.setAnnotations(ans);
			ab.setAnnotations(ans); // Apply the empty annotations layer to the AnnotationBar.
        }

        Viewpoint viewpoint = null;
        Directory = applet.getParameter("Viewpoint");
        if(Directory != null) {
			viewpoint = Viewpoint.decode(Directory);
        }
        
        try {
			boolean viewpoint_to_reframe = false;
			// A "Viewpoint" parameter replaces the default set above; without one the flag marks
			// the view as needing a reframe.
			if(viewpoint != null)
				view.setViewpoint(viewpoint);
			else
				viewpoint_to_reframe = true;
			
			// Initialize variables for decoding.
			Object decoder = null;
			Thread decoderThread = null;
			Object downloader = null;
			boolean singleDocument = (documents.size() <= 1);
			ProgressTasksManager  theManager = null;

			StatusBarProgressView statusBarProgressView = new StatusBarProgressView(sb);
			
			for (int i = 0; i < documents.size(); i++) {
				// Decoder for the document.
				String file = (String)documents.elementAt(i);

	            // Every document gets its own empty node in the 3D or 2D layer before decoding,
	            // and the decoder fills it; ".cgr" selects CGRDecoder and any other 3D file
	            // HCGDecoder.
	            if (model_3D) {
					// Add Model structure start with empty Model
					Model3DGroup ble = new Model3DGroup();
					Group l3D = (Group)scene.get3DLayer();
					l3D.addChild(ble);
					// Create the decoder from the document
					if(file.toLowerCase().endsWith(".cgr"))
						decoder = new CGRDecoder(ble);
					else
						decoder = new HCGDecoder(ble);

				} else {
					Drawing dwg = new Drawing();
					dwg.setDrawingColor(mainColor);
					Group l2D = (Group)scene.get2DLayer();
					l2D.addChild(dwg);
					decoder = new CGMDecoder(dwg);
				}
	            
				// URL documents open their connection through BrowserServices first; local files
				// are read directly.
				if(!truefilename) {
					URL url = new URL(file);
					URLConnection urlc = url.openConnection();
					services.connect(urlc);
					downloader = new URLDownloaderThread(url);
				} else
					downloader = new FileDownloaderThread(file);
			    
				// Downloader and decoder are cast to Thread here and to the task types below, so
				// every decoder class must be both.
				BrowserServices.get().setThreadPriority((Thread)downloader,Thread.MIN_PRIORITY);
				BrowserServices.get().setThreadPriority((Thread)decoder,Thread.MIN_PRIORITY);
				// Creating a task (decoder and downloader with priorities) and adding it to list of tasks.

				ProgressTasksStack thisStackInstance = new ProgressTasksStack();
				
				thisStackInstance.addTask((UploaderThread)decoder, (DownloaderThread)downloader);
				thisStackInstance.addProgressView(statusBarProgressView);

				// One manager is created and started with the first document, then shared by all
				// later stacks; singleDocument was fixed beforehand from the list size.
				if (null == theManager) {		// Create the task manager on the first stack
					theManager = new ProgressTasksManager(singleDocument);
					BrowserServices.get().setThreadPriority(theManager, Thread.MIN_PRIORITY);
					theManager.start();
				}

				theManager.addStackTask(thisStackInstance, false);
			}

			if (null != theManager) {
				theManager.addProgressStatusListener(view);
				theManager.addProgressView(statusBarProgressView);
				// Start all tasks of all stacks...
				theManager.startTask(); 
				downloader = null;
				decoder = null;
				decoderThread = null;
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
        // -----------------------------------------------------------
        // End of Initialization
        // -----------------------------------------------------------
    }
    
	private void fillDocumentsList(String paramNamePrefix) {
		boolean found2D=false;
		boolean found3D=false;

		String filename;
		int i = 1;
						
		// Parameters are read as prefix1, prefix2, ... and reading stops at the first missing
		// number, so a gap hides every later document.
		while((filename = applet.getParameter(paramNamePrefix + i)) != null)
		{
			Trace.println(" Name document " + i + " : " + filename );
			boolean alonewithoutbase = false;
			if(!filename.startsWith("http:") && !filename.startsWith("file:") && !filename.startsWith("https:") && !truefilename)
			{
				filename = createURL(applet.getDocumentBase().toString(), filename);
				// On a bad document base the list keeps the documents added so far, and the mixed
				// 2D/3D check below is skipped.
				if (filename == null)
					return;
			}
			String file = filename.toLowerCase();
			// The suffix decides the mode: these suffixes are 2D drawings and anything else counts
			// as 3D. A single 2D file switches the whole viewer to 2D.
			if(file.endsWith(".cgm") || file.endsWith(".hpgl") || file.endsWith(".hgl") || file.endsWith(".gl")) {
				found2D = true;
				model_3D = false;
			} else
				found3D = true;
				
			documents.addElement(filename);
			i++;
		}
		
		// Mixed 2D and 3D lists are rejected as a whole and 3D mode is restored, so start() falls
		// back to the single-file parameters.
		if(found2D && found3D) {
			// Mixed 2D and 3D documents: none is loaded
			model_3D = true;
			documents.removeAllElements();
		}
	}

	/**
	* Delivers the URL which is base for saving a cwa
	*/
	public String getURLforSave()
	{
		return applet.getParameter("URLforSave");// URL for saving
	}
	/**
	 * Stoping SAViewer Applet
	 */
	public void stop() {
		Trace.println("SAViewer: stop()");
	}

	/**
	 * Destroying SAViewer Applet
	 */
	public void destroy() {
		// This assumes start() ran, since ib and sceneViewer are created only there.
		ib.removeIconBarListener(this);
		if (visuInteractor != null)
			visuInteractor.removeAllElements();
		visuInteractor = null;
		if (ab != null)
			ab.dispose();
		ab = null;
		sceneViewer.dispose();
		Trace.println("SAViewer: destroy()");
	}

	/**
	 * Set the active command (from the CommandBar)
	 * @param command The command active from the CommandBar
	 * (SAViewer.BACK,SAViewer.FORWARD,SAViewer.REFRAME,SAViewer.SPIN,...)
	*/
	public void setActiveCommand(int command) {
		pressIcon(command);
		ib.setActiveIcon(command);
	}

	public boolean is3DViewer(){
		return model_3D;
	}
/**
 * Runs the command of the pressed icon.
 */
public void pressIcon(int id) {
	if(view == null)
		return;
	if(id == ANNOTATION) {
		// Enable the annotation mode
		view.stopSpin();
		ab.setActive(true);
		return;
	} else if((id == ROTATE || id == PAN || id == ZOOM_AREA || id == ZOOM || id == SPIN) && ab.isActive()) {
		// Disable the annotation mode
		ab.setActive(false);
		synchronized(visuInteractor) {
			for(int j=0;j<visuInteractor.size();j++)
				((BasicInteractor)visuInteractor.elementAt(j)).setActive(true);
		}
		if(id == SPIN)
			ib.setActiveIcon(ROTATE);
	}
	
	// The current viewpoint is saved before reframing, so that Back can return to it.
	if(id == REFRAME) {
		view.saveViewpoint();
		view.reframe();
		return;
	} else if(id == BACK) {
		view.backwardViewpoint();
		view.refresh();
		return;
	} else if(id == FORWARD) {
		view.forwardViewpoint();
		view.refresh();
		return;
	}
	if(id == SPIN) {
		if(view.spinStopped()) {
			float speed = 0.2f;
			view.setSpin(speed);
		}
		else {
			view.stopSpin();
            view.repaint(21);
		}
	}
	// The interactor that was current falls back to shortcut mode and the chosen one becomes
	// immediate, so only one is immediate at any time. rotatePolar exists only in 3D, where the
	// Rotation icon is shown.
	if(id == ROTATE) {
		if(currentMajorInteractor != null)
			currentMajorInteractor.setShortcutMode();
		((BasicInteractor)rotatePolar).setImmediateMode();
		currentMajorInteractor = rotatePolar;
        view.stopSpin();
        return;
	}
    
	if(id == ZOOM) {
		if(currentMajorInteractor != null)
			currentMajorInteractor.setShortcutMode();
		((BasicInteractor)zoom).setImmediateMode();
		currentMajorInteractor = zoom;
        view.stopSpin();
        return;
	}

	if(id == ZOOM_AREA) {
		if(currentMajorInteractor != null)
			currentMajorInteractor.setShortcutMode();
		((BasicInteractor)zoomArea).setImmediateMode();
		currentMajorInteractor = zoomArea;
        view.stopSpin();
        return;
	}
	
	if(id == PAN) {
		if(currentMajorInteractor != null)
			currentMajorInteractor.setShortcutMode();
		((BasicInteractor)pan).setImmediateMode();
		currentMajorInteractor = pan;
        view.stopSpin();
        return;
	}
}

    private Color parseColor(String colorStr) {
    if(colorStr == null)
        return null;
    
    if(colorStr.length() == 0)
        return null;
    
    try{
        // A named system property holding a color takes precedence over the literal hex value; a
        // SecurityException from reading properties is ignored and parsing falls through to hex.
        Color aKey = Color.getColor(colorStr);
        if(aKey != null)
            return aKey;
    } catch(SecurityException e){   }
    
    if((colorStr.charAt(0) == '#'))
        colorStr = colorStr.substring(1);
    
    // Only exactly six digits after an optional leading '#' are parsed; any other length returns
    // null, which callers report as an invalid color.
    if(colorStr.length() == 6) {
    	int[] ib = new int[6];
        for(int i=0; i<6; i++) {
            char c = colorStr.charAt(i);
            if (c >= '0' && c <= '9') {
				ib[i] = c - '0';
	        } else if (c >= 'a' && c <= 'f') {
				ib[i] = c - 'a' + 10;
	        } else if (c >= 'A' && c <= 'F') {
				ib[i] = c - 'A' + 10;
	        } else {
				ib[i] = 0;
	        }
	    }

		// Each pair of hex digits gives one channel, high digit times 16. Example: "#FF8000" gives
		// red 15*16+15=255, green 8*16+0=128, blue 0. Letters past 'f' and any other
		// character map to 0, so bad input still yields a Color rather than null.
		return new Color(ib[0]*16+ib[1], ib[2]*16+ib[3], ib[4]*16+ib[5]);
    }
    return null;
	}
    
   private boolean parseBoolean(String string, boolean defaultBool) {
   	if(string == null)
   	return defaultBool;
   	
   	// Only the exact strings "false", "0" and "no" turn a setting off; every other value,
   	// including "true" or "FALSE", yields the default.
   	if(string.equals("false") || string.equals("0") || string.equals("no"))
   	return false;
   	
   	return defaultBool;
   }
   
    private String createURL(String curDirStr, String fName) {
        URL base = null;
        int separator = curDirStr.lastIndexOf('/');
        // A base with no '/' cannot be split into a directory, so null is returned and every
        // caller aborts its own work.
        if (separator < 0) {
            Trace.println("Invalid document base: " + curDirStr);
            return null;
        }
        
		String appletContext = applet.getAppletContext().toString();

		if ((System.getProperty("java.version").startsWith("1.4.")) && (appletContext.startsWith("sun.plugin.viewer.context.IExplorerAppletContext"))) {
		
			// JRE Plugin 1.4.x + IE 
			// The document base has to be encoded one more time:
			// replace '%' with "%25" in string curDirStr
			StringTokenizer st = new StringTokenizer(curDirStr.substring(0,separator+1),"%");
			StringBuffer sb = new StringBuffer(); 
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (st.hasMoreTokens()) {
					sb.append(str+"%25");
					continue;
				}
				sb.append(str);
			}
			return sb.toString()+fName;
		}

		return curDirStr.substring(0, separator + 1) + fName;
		
    }
}
