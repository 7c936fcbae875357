package com.lanvebex.catweb.visu.vrd.d3d;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Color3;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDBackground;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;
import com.lanvebex.catweb.visu.vrd.ViewProjection;
import com.ms.awt.FontX;
import com.ms.awt.GraphicsX;
import com.ms.com.ComException;
import com.ms.com._Guid;
import com.ms.directX.D3dExecuteBufferDesc;
import com.ms.directX.D3dExecuteData;
import com.ms.directX.D3dFindDeviceResult;
import com.ms.directX.D3dFindDeviceSearch;
import com.ms.directX.D3dLightDesc;
import com.ms.directX.D3dMaterialDesc;
import com.ms.directX.D3dRect;
import com.ms.directX.D3dTriangle;
import com.ms.directX.D3dVertex;
import com.ms.directX.D3dViewportDesc;
import com.ms.directX.DDSurfaceDesc;
import com.ms.directX.Direct3d;
import com.ms.directX.Direct3dDevice;
import com.ms.directX.Direct3dExecuteBuffer;
import com.ms.directX.Direct3dLight;
import com.ms.directX.Direct3dMaterial;
import com.ms.directX.Direct3dViewport;
import com.ms.directX.DirectDraw;
import com.ms.directX.DirectDrawClipper;
import com.ms.directX.DirectDrawPalette;
import com.ms.directX.DirectDrawSurface;
import com.ms.directX.DirectXConstants;
import com.ms.directX.Rect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
   Une implémentation de la classe VRD pour une sortie sur
   Microsoft DirectX (Direct3D).<p>

   Le rendu se fait dans une surface hors-écran DirectDraw, recopiée
   à l'écran par {@link #endPaint}. Les changements d'états et les
   primitives passent par un execute buffer Direct3D.
**/
public final class D3DVrd extends VRD implements DirectXConstants {

    private static final boolean D3D_DEBUG = true;

    /**
       Matrice projection et viewport du {@link VRD}.
       Utile pour la projection de points de la scène (3D) dans la fenêtre
       graphique (2D).
       @see #setProjection
       @see #setViewport
       @see #worldToWindow
    **/
    private ViewProjection viewProjection = new ViewProjection();

    
    /**
       Contexte graphique Java courant.
       @see #beginPaint
       @see #endPaintNoSwap
    **/
    private Graphics g = null;

    /**
       Couleur Java courante ; c'est ce que renvoie {@link #getColor}.
       @see #setColor
    **/
    private Color color = Color.white;

    
    private DirectDraw dd = null;
    private DirectDrawSurface ddSPrimary = null;
    private DirectDrawClipper ddClipper = null;
    
    
    private DirectDrawSurface ddSOffscreen = null;
    private DirectDrawPalette ddPal = null;
    
    
    private _Guid guid = null;
    
    private Direct3d d3d = null;
    private Direct3dDevice d3dDevice = null;
    private Direct3dViewport d3dViewport = null;

    /**
       Execute buffer courant. Sert pour changer les matrices, les
       matériaux et pour dessiner les primitives.
    **/
    private Direct3dExecuteBuffer d3dExBuf = null;
    
    private D3dExecuteData d3dExData = null;
    private D3dExecuteBufferDesc d3dExBufDesc = null;
    
    
    /**
       Rectangle DirectDraw réutilisé pour les remplissages et les copies
       de la surface hors-écran.
    **/
    private Rect blt_dst_rect = new Rect();

    /**
       Un objet D3dRect, le rectangle à effacer pour Direct 3D.
    **/
    private D3dRect vpclear_rect = new D3dRect();

    private boolean d3d_initialized = false;
    private int d3d_init_width = 0;
    private int d3d_init_height = 0;

    private int viewMatrixHandle = 0;
    private int projMatrixHandle = 0;
    private int modelMatrixHandle = 0;

    private float[] matrix_dump = new float[16];
    
    private List /* Matrix4 */ modelStack = new List();

    private Matrix4 modelMatrix = new Matrix4();
    
    /**
       Limite du tableau {@link #lights}.
    **/
    private static final int max_lights = 8;

    /**
       Tableau de pointeurs sur les lumières utilisées en D3D.
       De taille {@link #max_lights}.
    **/
    private Object[] lights = new Object[max_lights];

    /** Nombre de {@link #lights} actuellement utilisées.  **/
    private int nLights = 0;

    // Le même pour les materials

    private static final int max_materials = 32;
    private Object[] materials = new Object[max_materials];
    private int nMaterials = 0;
    
    /**
       Material par défaut dans le cas où, pour un shape, il n'y a
       pas de material défini.
       @see #drawMaterial
    **/
    private Material defaultMaterial = new Material();

    /**
       Material courant, défini par {@link #drawMaterial}.
    **/
    private Material currentMaterial = null;


    /**
     * DirectDraw is set up at once; Direct3D waits for the first beginPaint, which knows the
     * canvas size.
     */
    public D3DVrd(VRDCanvas canvas) {
	super(canvas);
	
	initDDraw();
    }
    
    /**
       Initialise (une fois pour toutes) DirectDraw
    **/
    protected boolean initDDraw() {
	DDSurfaceDesc ddsd;
	
	// A second call is only traced; the objects are created again anyway.
	if(dd!=null) {
	    Trace.println("D3D: *** initDDraw called twice");
	}

	// Initialize DirectDraw
	dd = new DirectDraw();
	if(D3D_DEBUG) {
	    Trace.print("D3D: new DirectDraw() = ");
	    Trace.println(dd);
	}

	dd.setCooperativeLevel(canvas, 8);

	// Create primary surface
	ddsd = new DDSurfaceDesc();
	if(D3D_DEBUG)
	    Trace.println("D3D: ddsd.new");
	ddsd.flags = 1;
	ddsd.ddsCaps = 512;
	ddSPrimary = dd.createSurface(ddsd);

	// Create the clipper
	ddClipper = dd.createClipper(0);
	ddClipper.setComponent(536870912,canvas);
	ddSPrimary.setClipper(ddClipper);

	ddPal =dd.createPalette(4,(byte[])null);
	if(ddPal!=null) {
	    try {
		ddSPrimary.setPalette(ddPal);
	    }
	    catch(Exception e) {
	    }
	}

	if(D3D_DEBUG)
	    Trace.println("D3D: DD initialized");
	
	return true;
    }

    /**
       Convertit une profondeur de couleur en bits en le flag correspondant.
       @see #flagsToBitDepth
    **/
    protected final int bitDepthToFlags(int bitDepth) {
	// Inverse of flagsToBitDepth. For example, 16 gives 1024; any depth not listed gives 0.
	switch(bitDepth) {
	    case  1: return 16384;
	    case  2: return 8192;
	    case  4: return 4096;
	    case  8: return 2048;
	    case 16: return 1024;
	    case 24: return 512;
	    case 32: return 256;
	    default: return 0;
        }
    }


    /**
       Convertit un flag (qui doit contenir un et un seul bit)
       en entier.
       @see #bitDepthToFlags
    **/
    protected final int flagsToBitDepth(int flags) {
	// Expects exactly one bit; a combination of flags or an unknown value gives 0.
	switch(flags) {
	    case 256: return 32;
	    case 512: return 24;
	    case 1024: return 16;
	    case 2048: return 8;
	    case 4096: return 4;
	    case 8192: return 2;
	    case 16384: return 1;
	    default: return 0;
	}
    }


    /**
       Recherche complète d'un device pour le modèle de couleur donné.
    **/
    protected _Guid fullFindEx(int colorModel) {
	_Guid result;
	int bitDepth;
	
	bitDepth = d3d.systemBpp();

	D3dFindDeviceSearch search = new D3dFindDeviceSearch();

	D3dFindDeviceResult fdResHD = new D3dFindDeviceResult();
	D3dFindDeviceResult fdResSW = new D3dFindDeviceResult();

	search.flags = 1;
	search.dcmColorModel = (colorModel==1 ? 1 : 2);
	    
	d3d.findDevice(search,fdResHD,fdResSW);

	// Without a hardware device, the software device is always used.
	if(fdResHD.flags != 0) {
	    // Compare the display depth with the hardware rendering depths.
	    if((fdResHD.deviceRenderBitDepth & bitDepthToFlags(bitDepth)) != 0) {
		result = fdResHD.GetGuid();
	    }
	    else {
		result = fdResSW.GetGuid();
	    }
	}
	else {
	    // no hw device exists, use sw device
	    result = fdResSW.GetGuid();
	}

	return result;
    }
    

    /**
       Initialise Direct3D sur le canvas. Appelée par {@link #beginPaint}
       à la première image et quand la taille du canvas change.
    **/
    protected boolean initD3D(Graphics g) {
	int width, height;
	DDSurfaceDesc ddsd;
	DirectDrawSurface ddsZbuffer;
	int i;
	
	// clean old stuff
	
	for(i = 0;i < max_lights; i++) {
	    if(d3dViewport!=null && lights[i]!=null) {
		try {
		    d3dViewport.deleteLight((Direct3dLight)lights[i]);
		}
		catch(ComException e) {
		}
	    }
	    lights[i] = null;
	}
	for(i = 0;i <max_materials;i++) {
	    materials[i] = null;
	}
	modelStack.removeAllElements();

	// Matrix handles and the viewport belong to the old device and are released through it before
	// the references are dropped.
	if(d3dDevice!=null) {
	    d3dExData = null;
	    d3dExBuf = null;
	    
	    d3dDevice.deleteViewport(d3dViewport);
	    d3dDevice.deleteMatrix(viewMatrixHandle);
	    d3dDevice.deleteMatrix(projMatrixHandle);
	    d3dDevice.deleteMatrix(modelMatrixHandle);
	}
			
	ddSOffscreen = null;
	ddPal = null;
	guid = null;
	d3dDevice = null;
	d3dViewport = null;
	
	// initialize Direct3d

	if(d3d == null) {
	    // Direct3D is created only once; later size changes reuse it.
	    d3d = (Direct3d)dd.createD3D();
	}

	// create an offscreen surface of the same size
	
	width = ((Component)canvas).getSize().width;
	height = ((Component)canvas).getSize().height;
	
	ddsd = new DDSurfaceDesc();
	ddsd.flags = 7;
	ddsd.ddsCaps = 10304;
	ddsd.width = width;
	ddsd.height = height;
	
	ddSOffscreen = dd.createSurface(ddsd);
	if(D3D_DEBUG) {
	    Trace.print("D3D: ddSOffscreen= ");
	    Trace.println(ddSOffscreen);
	}
	
	if(ddPal!=null) {
	    try {
		ddSOffscreen.setPalette(ddPal);
	    }
	    catch(Exception e) {
	    }
	}
	
	// create a z-buffer

	ddsd.flags = 71;
	ddsd.ddsCaps = 133120;
	ddsd.width = width;
	ddsd.height = height;
	ddsd.zbufferBitDepth = 16;
	ddsZbuffer = dd.createSurface(ddsd);

	// The z-buffer is attached to the offscreen surface and takes the same width and height.
	ddSOffscreen.addAttachedSurface(ddsZbuffer);

	ddSOffscreen.bltColorFill(blt_dst_rect,0);
       
	// create d3dDevice

	try {
	    // If this lookup throws, fullFindEx does a full search instead.
	    guid = d3d.findDeviceForColorModel(2, 	// colorModel
					       0);
	}
	catch(ComException e) {
	    Trace.println("D3D: findDeviceEx()");
	    guid = fullFindEx(2);
	}
	
	if(D3D_DEBUG) {
	    Trace.print("D3D: findDevice guid= ");
	    Trace.println(guid);
	}

	d3dDevice = ddSOffscreen.create3DDevice(guid);
	if(D3D_DEBUG) {
	    Trace.print("D3D: create3DDevice() = ");
	    Trace.println(d3dDevice);
	}
	
	// create main viewport
	
	d3dViewport = (Direct3dViewport)d3d.createViewport();
	d3dDevice.addViewport(d3dViewport);	

	// create lights

	for(i = 0;i < max_lights; i++) {
	    Direct3dLight light;
	    
	    light = (Direct3dLight)d3d.createLight();
	    lights[i] = light;
	}

	for(i = 0;i< max_materials; i++) {
	    Direct3dMaterial material;

	    material = (Direct3dMaterial)d3d.createMaterial();
	    materials[i] = material;
	}

	
	Trace.println("D3D: D3D initialized");
	
	return true;
    }

    protected boolean initExecuteBuffer() {
	D3dExecuteBufferDesc exBufDesc;
	float[] m;

	exBufDesc = new D3dExecuteBufferDesc();
	exBufDesc.flags = 1;
	// Every batch is written from offset 0, so the 64000 bytes only need to hold one batch at a
	// time.
	exBufDesc.bufferSize = 64000;
	d3dExBufDesc = exBufDesc;
	
	d3dExBuf = (Direct3dExecuteBuffer)d3dDevice.
	    createExecuteBuffer(exBufDesc);

	d3dExData = new D3dExecuteData();

	viewMatrixHandle = d3dDevice.createMatrix();
	projMatrixHandle = d3dDevice.createMatrix();
	modelMatrixHandle = d3dDevice.createMatrix();

	modelMatrix.setIdentity();
	
	modelStack.removeAllElements();
	// The stack starts with one identity matrix, so the first unbalanced pop still finds an
	// element.
	modelStack.addElement(new Matrix4());

	m = modelMatrix.getInD3DFormat();

	d3dDevice.setMatrix(modelMatrixHandle,m);
	d3dDevice.setMatrix(viewMatrixHandle,m);

	Trace.println("D3D: executeBuffers initialized");
	
	return true;
    }

    
    /**
       On pourrait utiliser des lumières définies directement par D3D.
    **/
    public void enableLighting(boolean lightning) {
	super.enableLighting(lightning);
    }

    public void enableDepthTest(boolean depthTest) {
	super.enableDepthTest(depthTest);
    }

    public String getName() {
	return "Direct3D";
    }

    /**
       Not implemented.
       @see VRDBackground
    **/
    public VRDBackground uncompressBackground(CATCompressedImage cci,
					      VRDBackground vrdb) {
	Trace.println("*** D3DVrd.uncompressBackground: unimplemented");
	return (VRDBackground)null;
    }

    /**
       Prépare le rendu d'une image : (ré)initialise Direct3D si la taille
       du canvas a changé, efface la surface hors-écran et commence la scène.
       @see #endPaint
       @see #setProjection
       @see #setViewport
    **/
    public boolean beginPaint(Graphics g)
    {
	int x = 0, y = 0, w, h;
	
	Dimension wh = ((VRD)this).getCanvasSize();
	w = wh.width;
	h = wh.height;

	super.viewportWidth = w;
	super.viewportHeight = h;
	
	this.g = g;

	// A change of canvas size forces a full rebuild, because the offscreen surface and the
	// z-buffer are created at the canvas size.
	if(d3d_init_width != w || d3d_init_height != h) {
	    d3d_initialized = false;
	}

	if(d3d_initialized == false) {
	    // initD3D must come first: initExecuteBuffer needs the device it creates.
	    if(!initD3D(g)) {
		return false;
	    }
	    if(!initExecuteBuffer()) {
		return false;
	    }

	    d3d_initialized = true;
	}

	// The size is recorded only after a successful initialisation; on failure the next call tries
	// again.
	d3d_init_width = w;
	d3d_init_height = h;
	
	// This rectangle is reused by endPaint as both source and destination of the copy to the
	// screen.
	blt_dst_rect.left = x;
	blt_dst_rect.top = y;
	blt_dst_rect.right = x + w;
	blt_dst_rect.bottom = y + h;

	// select background color
	ddSOffscreen.bltColorFill(blt_dst_rect,
				  ((Component)canvas).getBackground().getRGB());

	// this first viewport is completely cleared
	vpclear_rect.x1 = 0;
	vpclear_rect.y1 = 0;
	vpclear_rect.x2 = w;
	vpclear_rect.y2 = h;

	d3dViewport.clear(vpclear_rect, 3);

	// Remove all the lights added last time
	
	for(int i = 0; i < nLights; i++) {
	    // Lights added in the previous frame are detached from the viewport here, so drawLight can
	    // reuse slots from 0.
	    if(lights[i]!=null) {
		try {
		    d3dViewport.deleteLight((Direct3dLight)lights[i]);
		}
		catch(ComException e) { }
	    }
	}
	nLights = 0;

	nMaterials = 0;
	
	modelMatrix.setIdentity();
	// pas de "setModelMatrix" ici : seul viewProjection est mis à jour
	viewProjection.setModelMatrix(modelMatrix);

	// beginScene must come before drawMaterial, which runs an execute buffer on the device.
	d3dDevice.beginScene();

	// Clearing currentMaterial makes sure the default material is really sent, even if the same
	// object was current in the last frame.
	this.currentMaterial = null;
	drawMaterial(defaultMaterial);
	
	return super.beginPaint(g);
    }

    /**
       Termine la scène sans recopier la surface hors-écran à l'écran.
       @see #beginPaint
       @see #endPaint
    **/
    public final void endPaintNoSwap() {
	d3dDevice.endScene();
	// g is only valid between beginPaint and endPaint. drawText uses it for font metrics, so it
	// must not be called outside that interval.
	g = null;
	currentMaterial = null;
    }

	public void endPaint() {
		endPaintNoSwap();
		// Copies the frame rectangle set by beginPaint from the offscreen surface to the primary
		// surface. endPaintNoSwap leaves the finished image offscreen only.
		ddSPrimary.blt(blt_dst_rect, ddSOffscreen, blt_dst_rect, 16777216);
	}

    /**
       Définit le viewport Direct3D, celui de {@link #viewProjection}
       et celui du {@link VRD parent}.
       @see #setProjection
       @see #beginPaint
    **/
    public void setViewport(int x, int y, int width, int height)
    {
    	D3dViewportDesc d3dViewportDesc;
    	d3dViewportDesc = new D3dViewportDesc();

    	d3dViewportDesc.x = x;
    	d3dViewportDesc.y = y;
    	d3dViewportDesc.width = width;
    	d3dViewportDesc.height = height;
		// The scale is half the size and max is width / (2 * scale), which is always 1. For
		// example, width 640 gives scaleX = 320 and maxX = 1.
		d3dViewportDesc.scaleX = d3dViewportDesc.width / 2.0f;
		d3dViewportDesc.scaleY = d3dViewportDesc.height / 2.0f;
		d3dViewportDesc.maxX = d3dViewportDesc.width / (2 * d3dViewportDesc.scaleX);
		d3dViewportDesc.maxY = d3dViewportDesc.height / (2 * d3dViewportDesc.scaleY);
		d3dViewportDesc.minZ = 0.0f;
		d3dViewportDesc.maxZ = 100000.0f;
		d3dViewport.setViewport(d3dViewportDesc);

		viewProjection.setViewport(x, y, width, height);

		super.setViewport(x, y, width, height);
    }

    /**
       Définit la matrice de projection du {@link VRD parent}, du device
       Direct3D et de {@link #viewProjection}, et positionne les états
       de rendu.
       @see #setViewport
       @see #beginPaint
       @see VRD#setProjection
    **/
    public void setProjection(Matrix4 projection)
    {
    	super.setProjection(projection);
    	int numberOfVertices=0;
    	int vertexWriteOffset=0;
		float[] m;

		m = projection.getInD3DFormat();
		
		d3dDevice.setMatrix(projMatrixHandle,m);
		
		// Instructions are written from offset 0 and the offsets are counted in 4-byte units,
		// hence the *4 below. There are no vertices, so vertexCount stays 0.
		d3dExBuf.lock(d3dExBufDesc);
		
		//transformData : 2 transform states
		vertexWriteOffset += d3dExBuf.stateTransForm(
				2,
				vertexWriteOffset
				);
		vertexWriteOffset += d3dExBuf.stateTransFormData(
				2,
				viewMatrixHandle,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateTransFormData(
				3,
				projMatrixHandle,
				vertexWriteOffset);

		//renderData : 7 render states
		vertexWriteOffset += d3dExBuf.stateRender(
				7,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				8,
				3,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				22,
				3,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				9,
				2,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				26,
				1,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				14,
				1,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				7,
				1,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateRenderData(
				30,
				0,
				vertexWriteOffset);

		//exit
		vertexWriteOffset += d3dExBuf.exit(vertexWriteOffset);

		d3dExBuf.unlock();

		d3dExData.vertexOffset = 0;
		d3dExData.vertexCount = numberOfVertices;
		d3dExData.instructionOffset = 0;
		d3dExData.instructionLength = vertexWriteOffset*4;

		d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
   
		// viewProjection is kept in step so that worldToWindow and drawRaster use the same
		// projection as the device.
		viewProjection.setProjectionMatrix(projection);
    }



    /**
       Envoie la matrice de modèle courante au device Direct3D et à
       {@link #viewProjection}.
    **/
    protected void _setModelMatrix() {
    	float[] m;
    	int numberOfVertices = 0;
    	int vertexWriteOffset=0;
		m = modelMatrix.getInD3DFormat();
		
		d3dDevice.setMatrix(modelMatrixHandle,m);
		
		d3dExBuf.lock(d3dExBufDesc);
		//transformData
		vertexWriteOffset += d3dExBuf.stateTransForm(
				1,
				vertexWriteOffset);
		vertexWriteOffset += d3dExBuf.stateTransFormData(
				1,
				modelMatrixHandle,
				vertexWriteOffset);

		//exit
		vertexWriteOffset += d3dExBuf.exit(vertexWriteOffset);

		d3dExBuf.unlock();

		d3dExData.vertexOffset = 0;
		d3dExData.vertexCount = numberOfVertices;
		d3dExData.instructionOffset = 0;
		d3dExData.instructionLength = vertexWriteOffset*4;

		d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
		
		viewProjection.setModelMatrix(this.modelMatrix);
    }

    /**
       Remplace la matrice de modèle courante.
       @see #multModelMatrix
       @see #setProjection
    **/
    public void setModelMatrix(Matrix4 modelMatrix)
    {
		this.modelMatrix = modelMatrix;

		modelMatrix.getInD3DFormat();
		d3dDevice.setMatrix(modelMatrixHandle,matrix_dump);
		
		_setModelMatrix();
    }

    /**
       Renvoie la matrice de modèle courante (pas une copie).
    **/
    public Matrix4 getModelMatrix()
    {
	return modelMatrix;
    }

    /**
       Multiplie la matrice de modèle courante par <code>m</code>.
    **/
    public void multModelMatrix(Matrix4 m)
    {
	// A new matrix is built rather than changing the current one in place, so references already
	// handed out by getModelMatrix or stored on the stack stay unchanged.
	Matrix4 A = new Matrix4(m);
	A.pre_mult(modelMatrix);
	modelMatrix = A;

	_setModelMatrix();
    }

    /**
       Empile une copie de la matrice de modèle courante.
       @see #popModelMatrix
    **/
    public void pushModelMatrix()
    {
	// A clone is pushed, so later changes to the current matrix do not alter the saved one.
	modelStack.addElement(getModelMatrix().clone());
    }

    /**
       Dépile la matrice de modèle, à l'inverse de {@link #pushModelMatrix}.
       @see #setModelMatrix
    **/
    public void popModelMatrix()
    {
		// An empty stack is only traced; the current matrix stays in use.
		if(modelStack.size() == 0) {
	   	Trace.println("D3D.popModelMatrix(): *** EMPTY STACK!");
	   	return;
		}
	
		modelMatrix = ((Matrix4)modelStack.removeAndReturnLastElement());
	
		_setModelMatrix();
    }

    /**
       Tableaux temporaires pour les transformations de coordonnées.
    **/
    private float[] wcIn = new float[6], wcOut = new float[6];

    /**
       Calcule les coordonnées fenêtre à partir des coordonnées monde
       grâce à {@link #viewProjection}.
       @see #windowToWorld
    **/
    public void worldToWindow(float wxIn, float wyIn, float wzIn,
			      float[] wcOut) {
      	wcIn[0] = wxIn;
	wcIn[1] = wyIn;
	wcIn[2] = wzIn;
	viewProjection.worldToWindow(wcIn,wcOut);
    }

    /**
       Calcule les coordonnées monde à partir des coordonnées fenêtre
       grâce à {@link #viewProjection}.
       @see #worldToWindow
    **/
    public void windowToWorld(float wxIn, float wyIn, float wzIn, float[] wcOut){
	wcIn[0] = wxIn;
	wcIn[1] = wyIn;
	wcIn[2] = wzIn;
	viewProjection.windowToWorld(wcIn,wcOut);
    }

    public Color getColor() { return color; }


    /**
       Définit la couleur courante, utilisée par les lignes, les textes
       et les matériaux non définis.
       @see #getColor
    **/
    public void setColor(Color c)
    {
		// Colours are compared by their RGB value, so an equal colour does nothing, not even a
		// material resend.
		if(this.color.getRGB() == c.getRGB())
	   	return;
		
		this.color = c;
	
		// force la redéfinition du material courant avec la nouvelle couleur
		Material temp = currentMaterial;
		currentMaterial = null;
		drawMaterial(temp);
    }

    /**
       Non implémenté.
    **/
    public void clear(Color3 cOut)
    {
	Trace.println("D3DVrd.clear(): TODO");
    }

    public void readBackBuffer(RawRGBImage rawIn)
    {
		Trace.println("d3d.readBackBuffer: not implemented!");
    }

    
    /**
       Dessine une image dans la surface hors-écran à la position
       projetée de (wx, wy).
       @param scaled   Autorise la mise à l'échelle de l'image.
    **/
    public void drawRaster(Image raster_image, float wx, float wy, float wz, boolean scaled)
    {
		// The device context must be released on the same surface before any further Direct3D
		// drawing to it.
		int hdc = ddSOffscreen.getDC();
		GraphicsX gfx = new GraphicsX(hdc);
		int sx, sy;
	
		wcIn[0] = wx;
		wcIn[1] = wy;
		
		viewProjection.transform2D(wcIn,wcOut);
		sx = (int)wcOut[0];
		// y is taken as the bottom row of the image: the top is placed height-1 pixels above it.
		// For example, a 10-pixel-high image at sy 100 spans rows 91 to 100.
		sy = (int)wcOut[1] - (raster_image.getHeight(canvas) - 1);
		
		// Only the scaled path checks the viewport; an unscaled image is always drawn.
		if(scaled) {
	    	float scale = getModelMatrix().computeScaling();
			int scaled_width = (int)(raster_image.getWidth(canvas) * scale);
			int scaled_height = (int)(raster_image.getHeight(canvas) * scale);

	   		if(viewProjection.intersectViewport(sx, sy,
											scaled_width, scaled_height))
				gfx.drawImage(raster_image, sx, sy, scaled_width, scaled_height, canvas);
		}
		else {
			gfx.drawImage(raster_image, sx, sy, canvas);
		}
		ddSOffscreen.releaseDC(hdc);
    }

    /**
       Dessine une image à une position en pixels.
       @see #drawRaster
    **/
    public void drawRaster(Image rasterImage, int x, int y) {
       	int hdc = ddSOffscreen.getDC();
       	GraphicsX gfx = new GraphicsX(hdc);
		gfx.drawImage(rasterImage, x, y - (rasterImage.getHeight(canvas) - 1), canvas);
		ddSOffscreen.releaseDC(hdc);
    }


    /**
       Writes <code>s</code> at Position <code>xIn</code> <code>yIn</code>.
       @see #drawRaster
    **/
    public boolean drawText(String s, float x, float y, float z, Font font, int xAlign, int yAlign, boolean scaled, float red, float blue, float green)
    {
		int hdc = ddSOffscreen.getDC();
		GraphicsX gfx =  new GraphicsX(hdc);
		FontX f;
		int sx, sy;
	
		wcIn[0] = x;
		wcIn[1] = y;
		wcIn[2] = z;
		
		viewProjection.transform2D(wcIn,wcOut);
	
		if(!scaled) {
			f = new FontX(font.getName(), font.getStyle(), font.getSize());
		}
		else {
			int fontSize;
	    	float scale = getModelMatrix().computeScaling();
			
			fontSize = (int)(font.getSize() * scale);
			
			// Scaled fonts are kept at 3 points or more. For example, size 12 with scale 0.1 gives
			// 1, which is raised to 3.
			if(fontSize < 3)
				fontSize = 3;
			
			f = new FontX(font.getName(), font.getStyle(), fontSize);
		}
	
		gfx.setFont(f);	
		gfx.setColor(this.color);
		
		sx = (int)wcOut[0];
		sy = (int)wcOut[1];

		// The metrics come from the unscaled font, so alignment uses the unscaled text width even
		// when scaled is true.
		FontMetrics metrics = g.getFontMetrics(font);

		// With 2 the text ends at sx; with 3 it is centred on sx.
		if(xAlign == 2) {
			sx -= metrics.stringWidth(s);
		}
		else if(xAlign == 3) {
			sx -= (metrics.stringWidth(s) / 2);
		}

		if(yAlign == 2) {
			sy -= metrics.getDescent() - 1 - (metrics.getAscent()/2) - 1;
		}
		gfx.drawString(s, sx, sy);
		ddSOffscreen.releaseDC(hdc);
		return true;
    }

//----------------------------------------------------------------------------

    private int lineOpCodes[] = {
	// The Vertex data goes here... (2 sommets => 16 INT)

	/* 0-2 */ 0, 0, 0, // X Y Z 
	/* 3 */   0,      // Unused.
	/* 4 */   0,      // Color (0xAARRGGBB).
	/* 5 */   0,      // Not used: specular component(0xAARRGGBB).
	/* 6-7 */ 0,0,    // Texture (u.v).

	/* 8-10 */ 0, 0, 0, // X Y Z
	/* 11 */   0,      // Unused.
	/* 12 */   0,      // Color (0xAARRGGBB).
	/* 13 */   0,      // Not used: specular component(0xAARRGGBB).
	/* 14-15 */ 0,0,   // Texture (u.v).

	// Instructions (8 INT) : traitement des sommets, une ligne, fin.

	/* 16-19 */ 69641, 1, 0, 2,
	/* 20-22 */ 0, 66562, 1,
	/* 23 */    11
    };
    
    public void drawLine2(float x1, float y1, float x2, float y2) {
	lineOpCodes[0] = Float.floatToIntBits(x1);
	lineOpCodes[1] = Float.floatToIntBits(y1);
	lineOpCodes[2] = Float.floatToIntBits(0.0f);
	// getRGB packs the colour as 0xAARRGGBB, the layout the colour slot expects.
	lineOpCodes[4] = color.getRGB();

	lineOpCodes[8] = Float.floatToIntBits(x2);
	lineOpCodes[9] = Float.floatToIntBits(y2);
	lineOpCodes[10] = Float.floatToIntBits(0.0f);
	lineOpCodes[12] = color.getRGB();
	
	d3dExBuf.setDataAsArrayInts(lineOpCodes);
	
	d3dExData.vertexOffset = 0;
	d3dExData.vertexCount = 2;
	
	// The instructions start right after the 16 vertex ints; 8 ints make 32 bytes.
	d3dExData.instructionOffset = (16 * 4);
	d3dExData.instructionLength = (8 * 4);
	
	d3dExBuf.setExecuteData(d3dExData);
	d3dDevice.execute(d3dExBuf,d3dViewport,1);
    }

    
    /**
     * A point is drawn as a line whose two ends are equal.
     */
    public void drawPoint2(float x1, float y1)
	{
		lineOpCodes[0] = Float.floatToIntBits(x1);
		lineOpCodes[1] = Float.floatToIntBits(y1);
		lineOpCodes[2] = Float.floatToIntBits(0.0f);
		lineOpCodes[4] = color.getRGB();
	
		lineOpCodes[8] = lineOpCodes[0];
		lineOpCodes[9] = lineOpCodes[1];
		lineOpCodes[10] = lineOpCodes[2];
		lineOpCodes[12] = color.getRGB();
		
		d3dExBuf.setDataAsArrayInts(lineOpCodes);
		
		d3dExData.vertexOffset = 0;
		d3dExData.vertexCount = 2;
		
		d3dExData.instructionOffset = (16 * 4);
		d3dExData.instructionLength = (8 * 4);
		
		d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
	}
    

	/**
	 * As with drawPoint2, the point is a zero-length line, here with a z coordinate.
	 */
	public void drawPoint3(float x1, float y1, float z1)
	{
		lineOpCodes[0] = Float.floatToIntBits(x1);
		lineOpCodes[1] = Float.floatToIntBits(y1);
		lineOpCodes[2] = Float.floatToIntBits(z1);
		lineOpCodes[4] = color.getRGB();
	
		lineOpCodes[8] = lineOpCodes[0];
		lineOpCodes[9] = lineOpCodes[1];
		lineOpCodes[10] = lineOpCodes[2];
		lineOpCodes[12] = color.getRGB();
		
		d3dExBuf.setDataAsArrayInts(lineOpCodes);
		
		d3dExData.vertexOffset = 0;
		d3dExData.vertexCount = 2;
		
		d3dExData.instructionOffset = (16 * 4);
		d3dExData.instructionLength = (8 * 4);
		
		d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
	}

    
	public void drawLine3(float x1, float y1, float z1, float x2, float y2, float z2)
	{
		lineOpCodes[0] = Float.floatToIntBits(x1);
		lineOpCodes[1] = Float.floatToIntBits(y1);
		lineOpCodes[2] = Float.floatToIntBits(z1);
		lineOpCodes[4] = color.getRGB();
	
		lineOpCodes[8] = Float.floatToIntBits(x2);
		lineOpCodes[9] = Float.floatToIntBits(y2);
		lineOpCodes[10] = Float.floatToIntBits(z2);
		lineOpCodes[12] = color.getRGB();
		
		d3dExBuf.setDataAsArrayInts(lineOpCodes);
		
		d3dExData.vertexOffset = 0;
		d3dExData.vertexCount = 2;
		
		d3dExData.instructionOffset = (16 * 4);
		d3dExData.instructionLength = (8 * 4);
	
		d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
	}

    
    public void drawLineStrip2(float[] vXYIn)
    {
       	// Consecutive (x, y) pairs are joined. For example 8 floats (4 points) give (8-2)/2 = 3
       	// segments; an odd trailing float is ignored, and fewer than 2 points draw nothing.
       	int nSegments = (vXYIn.length - 2) / 2;
		int iSegment;
	
		for(iSegment = 0;iSegment < nSegments;iSegment++) {
	    	drawLine2(vXYIn[iSegment*2+0], vXYIn[iSegment*2+1],
	       		    vXYIn[iSegment*2+2], vXYIn[iSegment*2+3]);
		}
    }
    

    public void drawLineStrip3(float[] vXYZIn) {
		// n counts whole points. A strip of n points gives n-1 segments, so a single point draws
		// nothing.
		int i, n =  vXYZIn.length/3;
	
		for(i = 0;i < n-1;i++) {
	    	drawLine3(vXYZIn[i*3+0], vXYZIn[i*3+1], vXYZIn[i*3+2],
	       		    vXYZIn[i*3+3], vXYZIn[i*3+4], vXYZIn[i*3+5]);
		}
    }
    
    
    /**
     * Each vertex takes 6 floats (normal, then position). Triangle i uses vertices i-2, i-1 and i;
     * on odd i the order is reversed so that all triangles keep the same winding. For example,
     * with 4 vertices: i=2 gives floats (0, 6, 12) and i=3 gives (18, 12, 6).
     */
    public void drawTriangleStripN3V3(float[] vXYZIn) {
	int i,last;

	last =  vXYZIn.length/6;
	for(i = 2;i < last; i++) {
		int offset;
		
		offset  = (i - 2)*6;
	    if((i & 1) == 1) {
			_execTriangle(vXYZIn,
				    offset + 12,
				    offset +  6,
				    offset
				    );
	    }
	    else {
			_execTriangle(vXYZIn,
						offset,
						offset + 6,
						offset + 12
						);
	    }
	}
    }

    
    /**
     * Vertex 0 is shared by every triangle: triangle k uses (0, k, k+1), so n vertices give n-2
     * triangles.
     */
    public void drawTriangleFanN3V3(float[] vXYZIn) {
		int current,last, offset;
	
		last = vXYZIn.length/6;
	
		offset = 6;
		for(current = 2;current < last;current++) {
	    	_execTriangle(vXYZIn, 0, offset, offset + 6);
	    	offset += 6;
		}
    }

    
    /**
     * Expects 18 floats per triangle (three vertices of 6 floats), so the length should be a
     * multiple of 18.
     */
    public void drawTrianglesN3V3(float[] vXYZIn) {
		int i;
	
		for(i = 0;i < vXYZIn.length;i +=  6 + 6 + 6) {
		    _execTriangle(vXYZIn, i, i + 6, i + 12);
		}
    }


    /**
       Tampon de sommets : pour chaque sommet, la normale aux indices
       0-2 et la position aux indices 3-5.
    **/
    private float[] tmp_triangle = new float[ 6+6+6  +  6 ];
    
    /**
     * The points carry no normal, so each vertex gets the fixed normal (0,0,1).
     */
    public void drawTriangle(Point3 p0,Point3 p1,Point3 p2) {
	    // normale fixe (0,0,1)
	    tmp_triangle[0+3] = p0.x;
	    tmp_triangle[1+3] = p0.y;
	    tmp_triangle[2+3] = p0.z;
	    tmp_triangle[0] = 0;
	    tmp_triangle[1] = 0;
	    tmp_triangle[2] = 1;

	    tmp_triangle[6+0+3] = p1.x;
	    tmp_triangle[6+1+3] = p1.y;
	    tmp_triangle[6+2+3] = p1.z;
	    tmp_triangle[6+0] = 0;
	    tmp_triangle[6+1] = 0;
	    tmp_triangle[6+2] = 1;
	    
	    tmp_triangle[12+0+3] = p2.x;
	    tmp_triangle[12+1+3] = p2.y;
	    tmp_triangle[12+2+3] = p2.z;
	    tmp_triangle[12+0] = 0;
	    tmp_triangle[12+1] = 0;
	    tmp_triangle[12+2] = 1;

	    _execTriangle(tmp_triangle, 0, 6, 12);
    }
    
    /**
     * p holds three (x, y) pairs; z is forced to 0.
     */
    public void drawTriangle2(float[] p) {
	    // normale fixe (0,0,1)
	    tmp_triangle[0+3] = p[0];
	    tmp_triangle[1+3] = p[1];
	    tmp_triangle[2+3] = 0;
	    tmp_triangle[0] = 0;
	    tmp_triangle[1] = 0;
	    tmp_triangle[2] = 1;

	    tmp_triangle[6+0+3] = p[2];
	    tmp_triangle[6+1+3] = p[3];
	    tmp_triangle[6+2+3] = 0;
	    tmp_triangle[6+0] = 0;
	    tmp_triangle[6+1] = 0;
	    tmp_triangle[6+2] = 1;
	    
	    tmp_triangle[12+0+3] = p[4];
	    tmp_triangle[12+1+3] = p[5];
	    tmp_triangle[12+2+3] = 0;
	    tmp_triangle[12+0] = 0;
	    tmp_triangle[12+1] = 0;
	    tmp_triangle[12+2] = 1;

	    _execTriangle(tmp_triangle, 0, 6, 12);
    }


    // point de départ constant, tout le reste dessus
    
    public void drawTriangleFanV2(float[] points) {
	int i;
	int nbPoints=points.length/2;
	
	for(i=1;i<nbPoints-1;i++) {
	    // normale fixe (0,0,1)
	    tmp_triangle[0+3] = points[0];
	    tmp_triangle[1+3] = points[1];
	    tmp_triangle[2+3] = 0;
	    tmp_triangle[0] = 0;
	    tmp_triangle[1] = 0;
	    tmp_triangle[2] = 1;
	    
	    tmp_triangle[6+0+3] = points[i*2+0];
	    tmp_triangle[6+1+3] = points[i*2+1];
	    tmp_triangle[6+2+3] = 0;
	    tmp_triangle[6+0] = 0;
	    tmp_triangle[6+1] = 0;
	    tmp_triangle[6+2] = 1;
	    
	    tmp_triangle[12+0+3] = points[i*2+2];
	    tmp_triangle[12+1+3] = points[i*2+3];
	    tmp_triangle[12+2+3] = 0;
	    tmp_triangle[12+0] = 0;
	    tmp_triangle[12+1] = 0;
	    tmp_triangle[12+2] = 1;
	    
	    _execTriangle(tmp_triangle, 0, 6, 12);
	}
    }
    

    public void drawQuad(Point3 p0, Point3 p1, Point3 p2, Point3 p3)
    {
	    tmp_triangle[0+3] = p0.x;
	    tmp_triangle[1+3] = p0.y;
	    tmp_triangle[2+3] = p0.z;
	    tmp_triangle[0] = 0;
	    tmp_triangle[1] = 0;
	    tmp_triangle[2] = 1;
	tmp_triangle[  6  + 0+3] = p1.x;
	tmp_triangle[  6  + 1+3] = p1.y;
	tmp_triangle[  6  + 2+3] = p1.z;
	tmp_triangle[  6    + 0] = 0;
	tmp_triangle[  6    + 1] = 0;
	tmp_triangle[  6    + 2] = 1;
	tmp_triangle[12+0+3] = p2.x;
	tmp_triangle[12+1+3] = p2.y;
	tmp_triangle[12+2+3] = p2.z;
	tmp_triangle[12+0] = 0;
	tmp_triangle[12+1] = 0;
	tmp_triangle[12+2] = 1;
	tmp_triangle[18+0+3] = p3.x;
	tmp_triangle[18+1+3] = p3.y;
	tmp_triangle[18+2+3] = p3.z;
	tmp_triangle[18+0] = 0;
	tmp_triangle[18+1] = 0;
	tmp_triangle[18+2] = 1;

	// The quad is split along the diagonal p0-p2 into (p0, p1, p2) and (p2, p3, p0), so p0 to p3
	// must go around the outline in order.
	_execTriangle(tmp_triangle, 0, 6, 12);
	_execTriangle(tmp_triangle, 12, 18, 0);
    }


    public void drawQuad2(float[] p) {
	tmp_triangle[0+3] = p[0];
	tmp_triangle[1+3] = p[1];
	tmp_triangle[2+3] = 0;
	tmp_triangle[0] = 0;
	tmp_triangle[1] = 0;
	tmp_triangle[2] = 1;

	tmp_triangle[6+0+3] = p[2];
	tmp_triangle[6+1+3] = p[3];
	tmp_triangle[6+2+3] = 0;
	tmp_triangle[6+0] = 0;
	tmp_triangle[6+1] = 0;
	tmp_triangle[6+2] = 1;
	    
	tmp_triangle[12+0+3] = p[4];
	tmp_triangle[12+1+3] = p[5];
	tmp_triangle[12+2+3] = 0;
	tmp_triangle[12+0] = 0;
	tmp_triangle[12+1] = 0;
	tmp_triangle[12+2] = 1;
	
	tmp_triangle[18+0+3] = p[6];
	tmp_triangle[18+1+3] = p[7];
	tmp_triangle[18+2+3] = 0;
	tmp_triangle[18+0] = 0;
	tmp_triangle[18+1] = 0;
	tmp_triangle[18+2] = 1;
	
	// Same diagonal split as drawQuad, with z = 0.
	_execTriangle(tmp_triangle, 0, 6, 12);
	_execTriangle(tmp_triangle, 12, 18, 0);
    }
    
    public void drawRect2(float x1, float y1, float x2, float y2)
    {
	// The outline is drawn as four separate segments in the current colour.
	drawLine2(x1, y1, x2, y1);
	drawLine2(x2, y1, x2, y2);
	drawLine2(x2, y2, x1, y2);
	drawLine2(x1, y2, x1, y1);
    }
    
    /**    
	   x2 & y2 are the *right/bottom most* position
     **/
    public void fillRect2(float x1, float y1, float x2, float y2) {
	// normale fixe (0,0,1)
	tmp_triangle[0+3] = x1;
	tmp_triangle[1+3] = y1;
	tmp_triangle[2+3] = 0;
	tmp_triangle[0] = 0;
	tmp_triangle[1] = 0;
	tmp_triangle[2] = 1;

	// The corners are written in the order (x1,y1), (x2,y1), (x2,y2), (x1,y2), so the two
	// triangles share the diagonal from (x1,y1) to (x2,y2).
	tmp_triangle[6+0+3] = x2;
	tmp_triangle[6+1+3] = y1;
	tmp_triangle[6+2+3] = 0;
	tmp_triangle[6+0] = 0;
	tmp_triangle[6+1] = 0;
	tmp_triangle[6+2] = 1;
	    
	tmp_triangle[12+0+3] = x2;
	tmp_triangle[12+1+3] = y2;
	tmp_triangle[12+2+3] = 0;
	tmp_triangle[12+0] = 0;
	tmp_triangle[12+1] = 0;
	tmp_triangle[12+2] = 1;
	
	tmp_triangle[18+0+3] = x1;
	tmp_triangle[18+1+3] = y2;
	tmp_triangle[18+2+3] = 0;
	tmp_triangle[18+0] = 0;
	tmp_triangle[18+1] = 0;
	tmp_triangle[18+2] = 1;
	
	_execTriangle(tmp_triangle, 0, 6, 12);
	_execTriangle(tmp_triangle, 12, 18, 0);
    }
    
    public void fillPolygon2(float[] points) {
	int i;
	int nbPoints=points.length/2;
	// Fewer than 3 points enclose no area, so nothing is drawn.
	if(nbPoints < 3) {
	    // pas une surface !
	    return;
	}
	
	// normale fixe (0,0,1)
	
	tmp_triangle[0+3] = points[0+0];
	tmp_triangle[1+3] = points[0+1];
	tmp_triangle[2+3] = 0;
	tmp_triangle[0] = 0;
	tmp_triangle[1] = 0;
	tmp_triangle[2] = 1;

	tmp_triangle[ 6  +0+3] = points[2+0];
	tmp_triangle[ 6  +1+3] = points[2+1];
	tmp_triangle[ 6  +2+3] = 0;
	tmp_triangle[ 6+0] = 0;
	tmp_triangle[ 6+1] = 0;
	tmp_triangle[ 6+2] = 1;
	
	// The normal and z of slot 12 are set once here, because the loop only rewrites its x and y.
	tmp_triangle[ 12  +2+3] = 0;
	tmp_triangle[ 12  +0] = 0;
	tmp_triangle[ 12  +1] = 0;
	tmp_triangle[ 12  +2] = 1;
	
	// Fan around points[0]. After each triangle, the vertex just used moves into slot 6, so the
	// next pass draws (p0, p_i, p_i+1). For example, 5 points give triangles (0,1,2), (0,2,3) and
	// (0,3,4).
	for(i=2;i<nbPoints;i++) {
	    tmp_triangle[12+0+3] = points[i*2+0];
	    tmp_triangle[12+1+3] = points[i*2+1];
	    
	    _execTriangle(tmp_triangle, 0, 6, 12);
	    
	    tmp_triangle[6+0+3] = points[i*2+0];
	    tmp_triangle[6+1+3] = points[i*2+1];
	}	
    }
    
    // sommets réutilisés à chaque triangle
    
    private D3dVertex vt1 = new D3dVertex();
    private D3dVertex vt2 = new D3dVertex();
    private D3dVertex vt3 = new D3dVertex();
    
    private D3dVertex ivt1 = new D3dVertex();
    private D3dVertex ivt2 = new D3dVertex();
    private D3dVertex ivt3 = new D3dVertex();
    
    /**
     * One shared triangle record is rewritten for each triangle list entry, so _execTriangle is
     * not reentrant.
     */
    private D3dTriangle t = new D3dTriangle(0,0,0, (short)1792);

    private static final int X = 0;
    private static final int Y = 1;
    private static final int Z = 2;

    /**
       Dessine le triangle dont les sommets commencent aux indices p0, p1
       et p2 de <code>xyzIn</code>, ainsi que sa face arrière (normales
       inversées).
    **/
    private void _execTriangle(float xyzIn[], int p0, int p1, int p2) {
	int curLen,endTri,startPrc;
	
	vt1.x = xyzIn[p0+X+3];
	vt1.y = xyzIn[p0+Y+3];
	vt1.z = xyzIn[p0+Z+3];
	vt1.nx = xyzIn[p0+X];
	vt1.ny = xyzIn[p0+Y];
	vt1.nz = xyzIn[p0+Z];
	
	ivt1.x = vt1.x;
	ivt1.y = vt1.y;
	ivt1.z = vt1.z;
	ivt1.nx = -vt1.nx;
	ivt1.ny = -vt1.ny;
	ivt1.nz = -vt1.nz;
	
	vt2.x = xyzIn[p1+X+3];
	vt2.y = xyzIn[p1+Y+3];
	vt2.z = xyzIn[p1+Z+3];
	vt2.nx = xyzIn[p1+X];
	vt2.ny = xyzIn[p1+Y];
	vt2.nz = xyzIn[p1+Z];

	ivt2.x = vt2.x;
	ivt2.y = vt2.y;
	ivt2.z = vt2.z;
	ivt2.nx = -vt2.nx;
	ivt2.ny = -vt2.ny;
	ivt2.nz = -vt2.nz;
	
	vt3.x = xyzIn[p2+X+3];
	vt3.y = xyzIn[p2+Y+3];
	vt3.z = xyzIn[p2+Z+3];
	vt3.nx = xyzIn[p2+X];
	vt3.ny = xyzIn[p2+Y];
	vt3.nz = xyzIn[p2+Z];
	
	ivt3.x = vt3.x;
	ivt3.y = vt3.y;
	ivt3.z = vt3.z;
	ivt3.nx = -vt3.nx;
	ivt3.ny = -vt3.ny;
	ivt3.nz = -vt3.nz;
	
	//**** creation ******
	//The vertex data goes here...

	curLen = 0;
	// The buffer holds a single batch: the six vertices come first, starting at offset 0, and the
	// instructions follow at startPrc. Offsets returned by the add calls count 4-byte units, which
	// is why they are multiplied by 4 further down.
	d3dExBuf.lock(d3dExBufDesc);
	
	//1
	curLen += d3dExBuf.addVertexData(vt1, curLen);
	//2
	curLen += d3dExBuf.addVertexData(vt2, curLen);
	//3
	curLen += d3dExBuf.addVertexData(vt3, curLen);

	// The back copies sit at indices 3 to 5 and carry negated normals, so both sides of the
	// triangle are lit the same way whichever side faces the viewer.
	curLen += d3dExBuf.addVertexData(ivt1, curLen);
	curLen += d3dExBuf.addVertexData(ivt2, curLen);
	curLen += d3dExBuf.addVertexData(ivt3, curLen);
	
	//ExecutionBuffer Setup
	startPrc = curLen;
	
	curLen += d3dExBuf.processVertices(1, curLen);//1 process vertices instruction.
	curLen += d3dExBuf.processVerticesData(
					0,
					0,
					0,
					6,//6 vertices
					curLen);

	//Instruction that do the triangles
	
	curLen += d3dExBuf.triangleList(2, curLen);//2 TRIANGLE to draw.

	t.v1 = 0;
	t.v2 = 1;
	t.v3 = 2;
	curLen += d3dExBuf.triangleListData(t, curLen);//front face

	// The back face lists its vertices in reverse order (5, 4, 3) so that its winding is the
	// opposite of the front face's.
	t.v1 = 5;
	t.v2 = 4;
	t.v3 = 3;
	curLen += d3dExBuf.triangleListData(t, curLen);//back face
	
	//exit instruction
	curLen += d3dExBuf.exit(curLen);

	endTri = curLen;
	d3dExBuf.unlock();

	d3dExData.vertexOffset = 0;
	d3dExData.vertexCount = 6;//Number of vertices in the vertex list.
	
	// Only the instruction part is described here. For example, six vertices taking 48 units give
	// startPrc = 48 and an instruction offset of 192 bytes.
	d3dExData.instructionOffset = (startPrc*4);//Offset to the op code data.
	d3dExData.instructionLength = (endTri-startPrc)*4;//Length of the op code data in bytes.

	d3dExBuf.setExecuteData(d3dExData);
		d3dDevice.execute(d3dExBuf,d3dViewport,1);
    }
	
    public void drawLight(LightSource ls) {
		Direct3dLight dd_light;
		
		// Lights are only added while lighting is enabled in the VRD; otherwise the call has no
		// effect.
		if(!((VRD)this).getLightingBit()) {
			return;
		}
	
		// At most max_lights lights per frame. Extra lights are ignored, and beginPaint removes
		// all of them again.
		if(nLights >= max_lights) {
			return;
		}
		dd_light = (Direct3dLight)lights[nLights];
		if(dd_light == null) {
			return;
		}
	
		++nLights;
	
		D3dLightDesc desc = new D3dLightDesc();
	
		if(ls.mode == 1) {
		    if(ls.type == 0) {
				desc.dltType = 3;
				desc.directionx = ls.direction.x;
				desc.directiony = ls.direction.y;
				desc.directionz = ls.direction.z;
			}
			else {
			  // A cut-off angle within 0.0001 of pi selects one light type; any other angle
			  // selects the other. In both cases position, direction and the cut-off angle (as
			  // phi) are passed.
			  if(Math.abs(Math.PI - ls.cutOffAngle) < 0.0001){
				desc.dltType = 1;
			    }
			    else {
				desc.dltType = 2;
			    }
				desc.positionx = ls.origin.x;
				desc.positiony = ls.origin.y;
				desc.positionz = ls.origin.z;
				desc.theta = 0.0f;
				desc.phi = ls.cutOffAngle;
				desc.directionx = ls.direction.x;
				desc.directiony = ls.direction.y;
				desc.directionz = ls.direction.z;
			}
		}
		else if(ls.mode == 0) {
			if(ls.type == 0) {
			   // For mode 0, the direction is transformed by the inverse of the projection matrix.
			   // Without a projection matrix, the description keeps its default values.
			   if(projectionMatrix!= null) {
				Point3 p = new Point3(ls.direction.x, ls.direction.y, ls.direction.z);
				p = projectionMatrix.getInvert().mult(p);
				desc.dltType = 3;
				desc.directionx = p.x;
				desc.directiony = p.y;
				desc.directionz = p.z;
			    }
			}
		}
	
		// Very large range and constant attenuation (1, 0, 0), so the intensity does not decrease
		// with distance.
		desc.range = 1.0e30f;
		desc.falloff = 1.0f;
		desc.attenuation0 = 1.0f;
		desc.attenuation1 = 0.0f;
		desc.attenuation2 = 0.0f;
	
		desc.colorR = ls.diffuse.r();
		desc.colorG = ls.diffuse.g();
		desc.colorB = ls.diffuse.b();
		desc.colorA = ls.diffuse.a();
	
		dd_light.setLight(desc);
		d3dViewport.addLight(dd_light);
    }
	
    /**
     * Clamps to the range [0, 1]. For example 1.3 becomes 1 and -0.2 becomes 0.
     */
    private final float clampf(float f) { 
	return ( (f<0)?0:(f>1)?1:f );
    }

    public void drawMaterial(Material m) {
	int handle;

	// This is a reference comparison: passing the same Material object again sends nothing to the
	// device. setColor clears currentMaterial to force a resend.
	if(m == currentMaterial)
	    return;

	// currentMaterial is updated before the limit checks below. Once the 32 slots of the frame are
	// used up, later changes are recorded here but never reach the device.
	currentMaterial = m;

	if(nMaterials >= max_materials)
	    return;

	Direct3dMaterial d3d_material;
	// Slots are taken one after another within a frame; beginPaint resets nMaterials to 0, so the
	// same Direct3D materials are reused every frame.
	d3d_material = (Direct3dMaterial)materials[nMaterials];
	if(d3d_material == null)
	    return;
	nMaterials++;

	D3dMaterialDesc desc = new D3dMaterialDesc();

	if(m.is_defined) {
	    desc.ambientR = clampf(m.ambient.r()*m.ambientCoef);
	    desc.ambientG = clampf(m.ambient.g()*m.ambientCoef);
	    desc.ambientB = clampf(m.ambient.b()*m.ambientCoef);
	    desc.ambientA = clampf(m.ambient.a()*m.ambientCoef);

	    desc.diffuseR = clampf(m.diffuse.r()*m.diffuseCoef);
	    desc.diffuseG = clampf(m.diffuse.g()*m.diffuseCoef);
	    desc.diffuseB = clampf(m.diffuse.b()*m.diffuseCoef);
	    desc.diffuseA = clampf(m.diffuse.a()*m.diffuseCoef);
	}
	else {
	    desc.ambientR = clampf(color.getRed()/255f);
	    desc.ambientG = clampf(color.getGreen()/255f);
	    desc.ambientB = clampf(color.getBlue()/255f);
	    desc.ambientA = 1.0f;
	    desc.diffuseR = desc.ambientR;
	    desc.diffuseG = desc.ambientG;
	    desc.diffuseB = desc.ambientB;
	    desc.diffuseA = desc.ambientA;
	}

	desc.specularR = clampf(m.specular.r()*m.specularCoef);
	desc.specularG = clampf(m.specular.g()*m.specularCoef);
	desc.specularB = clampf(m.specular.b()*m.specularCoef);
	desc.specularA = clampf(m.specular.a()*m.specularCoef);
	
	desc.emissiveR = 0.0f;
	desc.emissiveG = 0.0f;
	desc.emissiveB = 0.0f;
	desc.emissiveA = 0.0f;
	
	desc.power = m.specularExponent;
	
	desc.textureHandle = 0;
	desc.rampSize = 10;

	d3d_material.setMaterial(desc);

	handle = d3d_material.getHandle(d3dDevice);

	int numberOfVertice = 0;
	int vertexWriteOffset = 0;
		
	// The material is made current through a light-state instruction that carries its handle, run
	// in its own small batch.
	d3dExBuf.lock(d3dExBufDesc);
	
	//Light data
		
	vertexWriteOffset += d3dExBuf.stateLight(
			1,
			vertexWriteOffset
			);
	vertexWriteOffset += d3dExBuf.stateLightData(
			1,
			handle,
			vertexWriteOffset);
	
	//exit
	vertexWriteOffset += d3dExBuf.exit(vertexWriteOffset);

	d3dExBuf.unlock();
		
	d3dExData.vertexOffset = 0;
	d3dExData.vertexCount = numberOfVertice;
	d3dExData.instructionOffset = 0;
	d3dExData.instructionLength =  vertexWriteOffset*4;

	d3dExBuf.setExecuteData(d3dExData);

	d3dDevice.execute(d3dExBuf,d3dViewport,1);
    }



    public boolean isOutsideClipRegion(BoundingSphere bs) {
	return false;
    }
    
    public int pixelInScreen(BoundingBox2D boc) {
	return Integer.MAX_VALUE;
    }
}
