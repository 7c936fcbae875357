package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.VisuOptions;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 *  Top level scene object
 *  (root of display list)
 */
public final class Scene
{
    //// MISC /////
    // Default background color
    public static final Color defaultBackgroundColor = new Color(51, 51, 105);    
    // Model selection color
    public static final Color modelSelectionColorHigh= new Color(255, 214, 140);    // #ffd68c
    public static final Color modelSelectionColor = new Color(211, 138, 0);         // #d38a00
    // shape highlight
    public static final Color shapeComponentHighlightColor = new Color(255, 255, 255);
    public static final Color drawingComponentHighlightColor = new Color(255, 0, 0);
    public static final int drawingComponentHighlightWidth = 3;
    public static final int shapeComponentHighlightWidth = 3;
    public static final int DISPLAY_MODE_SHADING = 1;
    public static final int DISPLAY_MODE_SHADING_WITH_EDGES = 2;
    public static final int DISPLAY_MODE_EDGES = 3;
    
    public static final int DRAW_WITH_ONE_COLOR = 0;
    public static final int DRAW_WITH_ONE_SCALED_COLOR = 1;
    public static final int DRAW_WITH_USER_COLOR = 2;
    
    protected boolean fadedBackgroundFlag = true;

    // Members
    // flag for optional graphical measurements animation: must be public
    public boolean anim_sceneTouched = false;   // Parameter has changed, 3D/2D objects should be adapted
    /**
     * Held for forwarding background, clipping and plane changes; setter ignores null so once set
     * it stays until dispose.
     */
    private RemoteSceneInterface    remoteScene = null; // Remote object owning this scene
    private Color        backgroundColor   = Color.white;
    private Color        drawingColor      = Color.black;
    private Color        selectedDrawingColor = Color.red;
    private Group        root              = null;
    // Layer for all planar stuff (2D rendering)
    private Layer2D      layer2D           = null;
    private WireGrid2D   wireGrid2D        = null;
    private boolean      wireGrid2DEnabled = false;
    // Layer for all 3D stuff (3D rendering)
    private Layer3D      layer3D           = null;
    private WireGrid3D   wireGrid3D        = null;
    private boolean      wireGrid3DEnabled = false;
    // number of models being downloaded or not yet downloaded
    private int             nRemoteModels = 0;
    private Lighting        lighting      = null;
    // MEASURE
    private AnnotationsLayer annotations     = null; 
    // clipping & section
    private boolean      clipping          = false;
    private ClippingPlane clippingPlane     = new ClippingPlane();
    private Section      section           = new Section();
    private boolean      sectionOK         = false;
    private boolean      planeShouldCutModels = true;
    // handle for transparency mode
    private boolean      transparency      = false;
    /**
     * Alpha passed to the renderer when transparency is on; changing it invalidates the compiled
     * 3D layer.
     */
    private byte         transparencyAlpha = 0x40;     // default = low transparency
    /**
     * Counter rather than flag: each selection adds one and each deselection removes one, so
     * highlighting stays on while any model remains selected.
     */
    private int          highlightMode     = 0;
    private boolean      drawingAntialiasing = false;
    private int          drawingColorType = Scene.DRAW_WITH_USER_COLOR;
    // pour activer l'affichage des textes dans la scene 3D
    private boolean      text3DEnabled = true;
    // display control : flat shaded, wireframe...
    private int          currentGeometryDisplayMode = DISPLAY_MODE_SHADING_WITH_EDGES;
    // Facteur de flèche (sag): «The sag is defined as the ratio between the deflection of the main arc and the chord connecting the ends».
    private float sag = 0.2f;
    // Selected components bag & state
    private SelectionBag selectionBag = null;
        
    /**
     * Builds the root group with lighting first, then the 2D layer, 3D layer and annotations; the
     * grids are kept outside the root and drawn directly by render.
     */
    public Scene()
    {
        // Set default background color
        backgroundColor = defaultBackgroundColor;

        // Create root (scene parts are attached here)
        root = new Group();

        root.setName("Scene");

        // 3D grid
        wireGrid3D = new WireGrid3D();
        wireGrid3D.setName("3D-Grid");
        wireGrid3DEnabled = false;

        // 2D grid
        wireGrid2D = new WireGrid2D(this);
        wireGrid2DEnabled = false;

        // Lighting
        lighting = new Lighting();
        lighting.setName("Lights");

        root.addChild(lighting);
 
        // 2D layer
        layer2D = new Layer2D();
        layer2D.setName("2D-layer");
        root.addChild(layer2D);

        // 3D layer
        layer3D = new Layer3D();
        layer3D.setName("3D-layer");
        root.addChild(layer3D);

        // Annotations
        annotations = new AnnotationsLayer();
        annotations.setName("annotations");
        root.addChild(annotations);

        // SelectionBag
        selectionBag = new SelectionBag(this);
    }
    
    public void dispose()
    {
        // Each member is disposed then set to null, and the checks let dispose run twice without
        // failing.
        Trace.println("Scene.dispose()");
        
        if (remoteScene != null)
        {
            remoteScene.dispose();
            remoteScene = null;
        }
        
        backgroundColor = null;

        if (layer2D != null)
        {
            layer2D.dispose();
            layer2D = null;
        }

        if (wireGrid2D != null)
        {
            wireGrid2D.dispose();
            wireGrid2D = null;
        }

        if (layer3D != null)
        {
            layer3D.dispose();
            layer3D = null;
        }

        if (wireGrid3D != null)
        {
            wireGrid3D.dispose();
            wireGrid3D = null;
        }

        if (lighting != null)
        {
            lighting.dispose();
            lighting = null;
        }
                
        if (clippingPlane != null)
        {
            clippingPlane.dispose();
            clippingPlane = null;
        }
        
        if (section != null)
        {
            section.dispose();
            section = null;
        }
        
        if (selectionBag != null)
        {
            selectionBag.dispose();
            selectionBag = null;
        }
                
        if (root != null)
        {
            root.dispose();
            root = null;
        }
    }
    
    public void setRemoteSceneInterface(RemoteSceneInterface scene)
    {
        if (scene == null)
            return;
        
        remoteScene = scene;
        remoteScene.setBackgroundColor(backgroundColor);
    }
    
    public RemoteSceneInterface getRemoteSceneInterface()
    {
        return remoteScene;
    }
    
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * Sets the background color and forwards it to the remote scene when remote models exist.
     */
    public void setBackgroundColor(Color sceneBackgroundColor)
    {
        if (sceneBackgroundColor == null)
            return;

        // check if a the background actually changes
        if (backgroundColor.equals(sceneBackgroundColor))
            return;

        // rendering has 'changed'
        backgroundColor = sceneBackgroundColor;

        // Forwarded only when remote models exist, so a remote scene set while nRemoteModels is
        // zero misses the change until setRemoteSceneInterface pushes the color again.
        if (nRemoteModels > 0 && remoteScene != null)
            remoteScene.setBackgroundColor(backgroundColor);
    }
    
    public Group getRoot()
    {
        return root;
    }

    public Layer2D get2DLayer()
    {
        return layer2D;
    }
    
    public void enableWireGrid3D(boolean yesOrNo)
    {
        wireGrid3DEnabled = yesOrNo;
    }

    public void enableWireGrid2D(boolean yesOrNo)
    {
        wireGrid2DEnabled=yesOrNo;
    }

    /**
     * Sets whether the background is drawn faded rather than as a flat color.
     */
    public void setFadedBackgroundFlag(boolean whichFlag)
    {
        fadedBackgroundFlag = whichFlag;
    }

    public boolean getFadedBackgroundFlag()
    {
        return fadedBackgroundFlag;
    }
    
    /**
     * Get the sphere extents for all 3D objects
     */
    public BoundingSphere getSceneExtents()
    {
        // Get the bounding sphere for the 3D layer
        BoundingSphere sceneExtents = (BoundingSphere) layer3D.getBoundingSphere().clone();

        // Clipping plane (if enabled)
        if (clipping)
            sceneExtents.add(clippingPlane.computeBoundingSphere(sceneExtents));
        
        /* annotations */
        Bounds annotationBounds = annotations.getAnnot3D().getBounds();
        
        // Only valid 3D annotation bounds can be merged into the sphere; 2D bounds are ignored.
        if ((annotationBounds != null) && annotationBounds.isValid() && (annotationBounds instanceof Bounds3D))
        	sceneExtents.add((Bounds3D)annotationBounds);
        
        return sceneExtents;        
    }

    public WireGrid3D getWireGrid3D()
    {
        return wireGrid3DEnabled ? wireGrid3D : null;
    }

    public WireGrid2D getWireGrid2D()
    {
        return wireGrid2DEnabled ? wireGrid2D : null;
    }

    public void updateWireGrid3D()
    {
        // Update layer 3D bounds
        layer3D.updateBounds();

        // Get the bounding box for the 3D layer
        Bounds3D sceneExtents = null;
        sceneExtents = layer3D.getBoundingBox();

        // Falls back to the bounding sphere when the layer has no box, and leaves the grid
        // unchanged when neither exists.
        if (sceneExtents == null) // for instance, rule
        {
            sceneExtents = layer3D.getBoundingSphere();

            if (sceneExtents == null) // empty
                return;
        }

        // will adjust the 3D grid so it won't cut the model
        wireGrid3D.place(sceneExtents);
    }

    public void updateWireGrid2D()
    {
        // Update layer 2D bounds
        layer2D.updateBounds();

        // Adjust 2D steps
        WireGrid2D grid = wireGrid2D;
        if (grid.getAutoAdjustMode())
            grid.autoAdjustSteps();

    }
    
    public void restore3DOrigXForm()
    {
        layer3D.restoreOrigXForm();
        updateWireGrid3D();
    }
    
    public Lighting getLighting()
    {
        return lighting;
    }

    public Layer3D get3DLayer()
    {
        return layer3D;
    }
    
    public AnnotationsLayer getAnnotations()
    {
        return annotations;
    }
    
    public void setAnnotations(AnnotationsLayer annotations)
    {
        this.annotations = annotations;
    }
    
    public boolean getClipping()
    {
        return clipping;
    }
    
    public void setClipping(boolean onOrOff)
    {
        // Returns early so the remote scene and the cached section are only touched on a real
        // change.
        if (clipping == onOrOff)
            return; // no changes
        
        clipping = onOrOff;
        sectionOK = false;
        
        if (remoteScene != null)
            remoteScene.setClipping(clipping);
    }
    
    public void setClippingPlane(Point3 origin, Vector3 normal)
    {
        // update the clipping plane
        clippingPlane.set(origin, normal);
        // Any plane change makes the cached section stale; getSection returns null until
        // computeSection runs again.
        sectionOK = false;    // will need to recompute section
        
        if (remoteScene != null)
            remoteScene.setClippingPlane(clippingPlane);
    }
    
    public void translateClippingPlane(float distance)
    {
        layer3D.updateBounds();
        Bounds bounds = layer3D.getBounds();
        if (!(bounds instanceof Bounds3D)) return; // no 3D objects
        clippingPlane.translate((Bounds3D)bounds, distance);
        sectionOK = false;
    }
    
    public ClippingPlane getClippingPlane()
    {
        return clippingPlane;
    }
    
    public void clearSection()
    {
        sectionOK = false;
    }
    
    public void computeSection()
    {
        // computes section based on current plane
        section.compute(layer3D, clippingPlane);
        // An empty result keeps the section hidden from getSection and drawClippingPlane.
        sectionOK = !section.isEmpty();
    }
    
    public Section getSection()
    {
        return sectionOK ? section : null;
    }
    
    public boolean planeShouldCutModels()
    {
        return planeShouldCutModels;
    }
    
    public void setPlaneShouldCutModels(boolean onOrOff)
    {
        planeShouldCutModels = onOrOff;
    }

    protected void drawClippingPlane(VRD vrd)
    {
        layer3D.updateBounds();
        Bounds bounds = layer3D.getBounds();
        if (!(bounds instanceof Bounds3D)) return; // no 3D objects
        // Draw the clipping plane representation
        clippingPlane.draw(vrd, (Bounds3D)bounds);

        // draw the cut section
        if (sectionOK)
            section.draw(vrd);
    }

    public void setTransparency(boolean onOrOff)
    {
        transparency = onOrOff;
        layer3D.invalidateCompilation();    // has changed...
    }

    public boolean getTransparency()
    {
        return transparency;
    }
    
    public void setGeometryDisplayMode(int mode) 
    {
        this.currentGeometryDisplayMode = mode;
    }
    
    public int getGeometryDisplayMode()
    {
        return currentGeometryDisplayMode;
    }

    public void setTransparencyAlpha(byte alpha)
    {
        transparencyAlpha = alpha;
        layer3D.invalidateCompilation();    // has changed...
    }

    public byte getTransparencyAlpha()
    {
        return transparencyAlpha;
    }

    /**
     * flag that tells if scene is in highlight mode or not.
     */
    public boolean getHighlightMode()
    {
        return highlightMode > 0;
    }
    
    public void setHighlightMode(boolean onOrOff)
    {
        if (onOrOff)
            ++highlightMode;    // +1 model selected
        else
        {
            --highlightMode;    // -1 model selected
            // Clamped at zero so an extra deselection cannot leave the counter negative and block
            // the next highlight.
            if (highlightMode < 0)
                highlightMode = 0;  // should not occur!
        }
    }

    public boolean hasRemoteModels()
    {
        return nRemoteModels > 0;
    }

    public boolean hasOnlyRemoteModels()
    {
        if (nRemoteModels == 0)
            return false;

        int nModels3D = layer3D.numChildren();
        int nModels2D = layer2D.numChildren();
        
        // True only when every child of both layers is counted as remote; a count drifting from
        // the children makes this false.
        return nRemoteModels == (nModels3D + nModels2D);
    }

    /**
     * Starts downloading the geometry of a 3D model group.
     * 
     * @param modelGroup the model group
     */
    public void downloadGeometry(Model3DGroup modelGroup, DownloaderThread downloaderThread)
    {
        /* downloadGeometry() returns true if a real download begins */
        if (modelGroup.downloadGeometry(downloaderThread))
            ++nRemoteModels;
    }

    /**
     * Undownload geometry.
     * 
     * @param modelGroup the model group
     */
    public void undownloadGeometry(Model3DGroup modelGroup)
    {
        /* undownloadGeometry() returns true if a real download has ended */
        if (modelGroup.undownloadGeometry())
        {
            --nRemoteModels;
        }
    }

    public void downloadGeometry(Model2DGroup modelGroup, DownloaderThread downloaderThread)
    {
        /* downloadGeometry() returns true if a real download begins */
        if (modelGroup.downloadGeometry(downloaderThread))
            ++nRemoteModels;
    }

    public void undownloadGeometry(Model2DGroup modelGroup)
    {
        /* undownloadGeometry() returns true if a real download has ended */
        if (modelGroup.undownloadGeometry())
        {
            --nRemoteModels;
        }
    }
    
    /**
     * Update number of remote models.
     */
    public void updateNRemoteModels() 
    {
        // Recounts from scratch, resetting any drift caused by unmatched download and undownload
        // calls.
        nRemoteModels = 0;
        
        /* compute 3D models */
        for (int i = 0 ; i < layer3D.numChildren() ; i++)
        {
            Node node = layer3D.getChild(i);
            if ((node instanceof Model3DGroup) && ((Model3DGroup)node).isRemote())
                nRemoteModels++;
        }
        
        /* compute 2D models */
        for (int i = 0 ; i < layer2D.numChildren() ; i++)
        {
            Node node = layer2D.getChild(i);
            if ((node instanceof Model2DGroup) && ((Model2DGroup)node).isRemote())
                nRemoteModels++;
        }
    }
    
    /**
     * Returns the Model3DGroup object associated to modelURN, or null.
     */
    public Model3DGroup getModel3DGroup(UUID modelURN) 
    {
        if (modelURN == null) return null;
        
        for (int i = 0 ; i < layer3D.numChildren() ; i++)
        {
            Node node = layer3D.getChild(i);
            if (node instanceof Model3DGroup)
            {
                Model3DGroup model3DGroup = (Model3DGroup)node;
                UUID modelGroupURN = model3DGroup.getUUID();
                
                // The null check skips groups without a UUID, since the search key itself is
                // already known to be non-null.
                if ((modelGroupURN != null) && modelURN.equals(modelGroupURN))
                {
                    // found !
                    return model3DGroup;
                }
            }
        }
        
        return null;
    }
    
    /**
     * render the entire scene...
     * 
     * The 2D layer is drawn first, then the 3D layer with lighting,
     * clipping and transparency, then the highlighted components and
     * clipping plane, and finally the annotations.
     */
    public void render(VRD vrd, int flags)
    {
    	// Display mode sets global VisuOptions flags, so it affects every renderer sharing them
    	// until the next render; unknown modes draw both faces and edges.
    	switch (currentGeometryDisplayMode) 
    	{
			case DISPLAY_MODE_SHADING: 
				VisuOptions.showEdges = false;
				VisuOptions.showFaces = true;
				break;
			case DISPLAY_MODE_EDGES: 
				VisuOptions.showEdges = true;
				VisuOptions.showFaces = false;
				break;
			default: 
				// DISPLAY_MODE_SHADING_WITH_EDGES
				VisuOptions.showEdges = true;
				VisuOptions.showFaces = true;
				
				break;
		}
    	
        // highlight flag
        if (highlightMode > 0)  
            flags |= 0x40;
    
    	// check if we must display the text3D
    	if (text3DEnabled)	flags |= 0x200;
    	else flags &= ~0x200;// Enlever Le Filtre...
    	
    	// prepare to draw 2D objects without lighting
        vrd.enableDepthTest(false);
        vrd.enableLighting(false);
    	
    	// first draw 2D wiregrid, if user agrees (not while picking)...
        if (((flags & 2) == 0)
         && wireGrid2DEnabled)
            wireGrid2D.draw(vrd);

        layer2D.draw(vrd, flags);


        // draw 3D objects with depth-read enabled and lighting...
        vrd.enableDepthTest(true);

        // draw 3D wiregrid, if user agrees (not while picking)...
        if ((flags & 2) == 0)
        {
            // draw 3D wiregrid, if user agrees...
            vrd.enableLighting(false);
            // The 3D grid is drawn without writing depth so it never hides geometry drawn after
            // it.
            vrd.setDepthMask(false);
            if (wireGrid3DEnabled)
                wireGrid3D.draw(vrd, flags);
            vrd.setDepthMask(true);
        }

        // be sure lighting is enabled
        vrd.enableLighting(true);
        
        getLighting().draw(vrd, flags);

        // enable the clipping plane (if applicable)
        if (clipping && planeShouldCutModels)
            vrd.enableClipping(true, clippingPlane.get());
        
        // enable shape transparency (if applicable)
        if (transparency) 
        {
            vrd.enableTransparency(true, transparencyAlpha);
            // Depth writes are off while transparent shapes draw and are restored right after the
            // 3D layer.
            vrd.setDepthMask(false);    // cannot update Z-buffer...
        }
        
        // draw all 3D objects (a dedicated layer), in appropriate material mode
        layer3D.draw(vrd, flags);
        
        // clip test OFF
        if (clipping && planeShouldCutModels)
            vrd.enableClipping(false);

        // disable shape transparency (if applicable)
        if (transparency) 
        {
            vrd.enableTransparency(false);
            vrd.setDepthMask(true);
        }
        
        // not while picking
        if ((flags & 2) == 0)
        {
            // clip test ON
            if (clipping && planeShouldCutModels)
                vrd.enableClipping(true);

            // Let the selection bag draw selected objects
            // must do it before clip-test OFF
            selectionBag.drawHighlightedComponents(vrd);
            
            // turn off clipping
            if (clipping && planeShouldCutModels)
                vrd.enableClipping(false);

            // The plane and section are drawn unlit and outside model clipping so they stay
            // visible even when only the plane is shown.
            if (clipping)
            {
                vrd.enableLighting(false);
                // draw the clipping plane and the cut section
                drawClippingPlane(vrd);        
            }
        }
        
        // prepare to draw 2D objects
        vrd.enableDepthTest(false);
        // Annotations are drawn last with depth test off so they always appear on top of the 3D
        // models.
        vrd.enableLighting(false);

        // draw the annotations
        annotations.draw(vrd, flags);
    }

    public byte[] dumpAnnotations()
    {
        return getAnnotations().dump();
    }

    public SelectionBag getSelectionBag()
    {
        return selectionBag;
    }
    
    /**
     * Utility: 
     * shows or hides the bounding box of BoundedLeaf2D, BoundedGroup2D
     * and BoundedGroup3D nodes only.
     */
    public static void setBoundingBoxVisible(Node comp, boolean debugFlag)
    {
        if (comp == null) return;
        
        if (comp instanceof BoundedLeaf2D)
            ((BoundedLeaf2D)comp).setShowBoundingBox(debugFlag);
        else if (comp instanceof BoundedGroup2D)
            ((BoundedGroup2D)comp).setShowBoundingBox(debugFlag);
        else if (comp instanceof BoundedGroup3D)
            ((BoundedGroup3D)comp).setShowBoundingBox(debugFlag);
    }
    
    /**
     * Utility: 
     * shows or hides the bounding box of BoundedGroup2D and BoundedGroup3D groups
     * and their children.
     */
    public static void setBoundingBoxVisibleWithChildren(Group group, boolean debugFlag, 
                                                                    boolean highlightMode)
    {
        if (group == null) return;
        
        if (group instanceof BoundedGroup2D)
            ((BoundedGroup2D)group).setShowBoundingBoxWithChildren(debugFlag, highlightMode);
        else if (group instanceof BoundedGroup3D)
            ((BoundedGroup3D)group).setShowBoundingBoxWithChildren(debugFlag, highlightMode);
    }
    
    public void setAllBoundingBoxVisible(boolean debugFlag, boolean highlightMode)
    {
        // 3D
        setBoundingBoxVisibleWithChildren(layer3D, debugFlag, highlightMode);

        // 2D
        setBoundingBoxVisibleWithChildren(layer2D, debugFlag, highlightMode);
        
    }
        
    /**
     * Global state to be applied to all 2D layer components.
     */
    public void setDrawingColor(Color color)
    {
        drawingColor = color;
        
        _setDrawingColor(color, layer2D);
    }
    
    public void setSelectedDrawingColor(Color color)
    {
        selectedDrawingColor = color;
        
        _setSelectedDrawingColor(color, layer2D);
    }

    /**
     * Utility to set recursively the drawing color in hierarchy...
     */
    private void _setDrawingColor(Color color, Node node)
    {
        // Drawings are leaves for this walk; a Drawing that is also a Group does not pass the
        // color to its children.
        if (node instanceof Drawing)
            ((Drawing)node).setDrawingColor(color);
        else if (node instanceof Group)
        {
            Group group = (Group) node;
            
            for (int i=0; i< group.numChildren(); i++)
                _setDrawingColor(color, group.getChild(i));
        }
    }
    
    /**
     * Utility to set recursively the selected drawing color in hierarchy...
     */
    private void _setSelectedDrawingColor(Color color, Node node)
    {
        if (node instanceof Drawing)
            ((Drawing)node).setSelectedDrawingColor(color);
        else if (node instanceof Group)
        {
            Group group = (Group) node;
            
            for (int i=0; i< group.numChildren(); i++)
                _setSelectedDrawingColor(color, group.getChild(i));
        }
    }

    public Color getDrawingColor()
    {
        return drawingColor;
    }
    
    public Color getSelectedDrawingColor()
    {
        return selectedDrawingColor;
    }
        
    public boolean getDrawingAntialiasing()
    {
        return drawingAntialiasing;
    }
    
    public void setDrawingAntialiasing(boolean aliasing)
    {
        drawingAntialiasing = aliasing;
        
        recursiveSetAntialiasingFlag(drawingAntialiasing, layer2D );
    }
    
    /**
     * Utility to set recursively the antialiasing flag in hierarchy...
     */
    private void recursiveSetAntialiasingFlag(boolean isAntiAliased, Node node)
    {
        if (node instanceof Drawing)
            ((Drawing)node).setSmooth(isAntiAliased);
        else if (node instanceof Group)
        {
            Group group = (Group) node;
            
            for (int i=0; i< group.numChildren(); i++)
                recursiveSetAntialiasingFlag(isAntiAliased, group.getChild(i));
        }
    }
    
    /**
     * Compute the appropriate OpenGL matrix for given light (position) and target
     * surface...
     */
    private Matrix4 computeShadowMatrix(float[] lightPosition, float[] groundPlane)
    { 
        float[] M = new float[16]; 

        // Dot product of the plane normal with the light position, with the w terms left out.
        float dot = groundPlane[0] * lightPosition[0] + groundPlane[1] * lightPosition[1]
                    + groundPlane[2] * lightPosition[2];

        // Each entry is dot times identity minus the light position times the plane coefficients,
        // stored column by column as M[column*4 + row].
        M[0] = dot - lightPosition[0] * groundPlane[0];
        M[4] = 0.0f - lightPosition[0] * groundPlane[1];
        M[8] = 0.0f - lightPosition[0] * groundPlane[2];
        M[12] = 0.0f - lightPosition[0] * groundPlane[3];

        M[1] = 0.0f - lightPosition[1] * groundPlane[0]; 
        M[5] = dot - lightPosition[1] * groundPlane[1]; 
        M[9] = 0.0f - lightPosition[1] * groundPlane[2]; 
        M[13] = 0.0f - lightPosition[1] * groundPlane[3]; 

        M[2] = 0.0f - lightPosition[2] * groundPlane[0]; 
        M[6] = 0.0f - lightPosition[2] * groundPlane[1]; 
        M[10] = dot - lightPosition[2] * groundPlane[2]; 
        M[14] = 0.0f - lightPosition[2] * groundPlane[3]; 

        M[3] = 0.0f - lightPosition[3] * groundPlane[0]; 
        M[7] = 0.0f - lightPosition[3] * groundPlane[1]; 
        M[11] = 0.0f - lightPosition[3] * groundPlane[2]; 
        // Unlike the three entries above, this diagonal entry uses the w terms lightPosition[3]
        // and groundPlane[3], while dot itself leaves them out.
        M[15] = dot - lightPosition[3] * groundPlane[3];    

        // build final matrix...
        Matrix4 shadowMatrix = new Matrix4();
        shadowMatrix.set(M);
        
        return shadowMatrix;     
    }
      
    /**
     * get the current sag value
     */
    public float getSagValue()
    {
    	return(sag);
    }
    
    /**
     * set the corresponding sag value
     */
    public void setSagValue(float f)
    {
    	// check value is valid (>0)
    	if(f<=0) return;
    	// Only positive sags are stored and passed down to every drawing in the 2D layer; zero or
    	// negative values are ignored.
    	sag=f;
        recursiveSetSagValue(sag, layer2D);

    }
    
	 /**
	  * Utility to set recursively the sag value in hierarchy...
	  */
	 private void recursiveSetSagValue(float f, Node node)
	 {
	     if (node instanceof Drawing) ((Drawing)node).setSagValue(f);
	     else if (node instanceof Group)
	     {
	         Group group = (Group) node;
	         
	         for (int i=0; i< group.numChildren(); i++)
	             recursiveSetSagValue(f, group.getChild(i));
	     }
	 } 
    
    /**
     * get the method used for drawing the measurements...
     */
    public int getDrawingColorType()
    {
    	return(drawingColorType);
    }
    
    /**
     * specify the method used for drawing the measurements...
     */
    public void setDrawingColorType(int val)
    {
    	drawingColorType=val;
    	recursiveSetDrawingColorType(drawingColorType, layer2D);
    }
    
    
    /**
     * Utility to set recursively the color method(s) used in hierarchy...
     */
    private void recursiveSetDrawingColorType(int val, Node node)
    {
        if (node instanceof Drawing)
            ((Drawing)node).setDrawingColorType(val);
        else if (node instanceof Group)
        {
            Group group = (Group) node;
            
            for (int i=0; i< group.numChildren(); i++)
                recursiveSetDrawingColorType(val, group.getChild(i));
        }
    }
    
    /**
     * allow text3D to be drawn...
     */
    public void enableText3D(boolean boolEnable)
    {
        text3DEnabled=boolEnable;
    }
    
    /**
     * Should we draw the TEXT3D-Based Annotations ?!
     */
	public boolean text3DEnabled()
	{
		 return this.text3DEnabled;
	}
}
