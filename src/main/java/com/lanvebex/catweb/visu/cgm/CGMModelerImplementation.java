/*
 * Receives CGM element callbacks in stream order and turns them into scene nodes added to a
 * Drawing. Attribute elements such as colours, widths, types, specification modes, interior style
 * and text orientation only update fields. Each primitive then converts its VDC values through
 * transformX, transformY and transformSize, which depend on the extent signs and the scaling
 * factor, and copies the current attributes onto the new node through setPropertiesForLinearNodes
 * or setPropertiesForSurfaceNodes. Order matters: coordinates are scaled when a node is created
 * and never revisited, so VDC EXTENT and SCALING MODE must arrive before the primitives they
 * govern. Between BEGIN and END FIGURE, arcs, polylines, NURBS and Bézier curves feed their
 * vertices into one shared Figure2; between escapes 111 and 112, polylines collect into one
 * DiscretizedText2; bitonal tiles inside a tile array are re-encoded as run-length data for a
 * BiLevelRaster.
 */
package com.lanvebex.catweb.visu.cgm;

import com.lanvebex.catweb.visu.scene.BiLevelRaster;
import com.lanvebex.catweb.visu.scene.Circle2;
import com.lanvebex.catweb.visu.scene.CircularArc2;
import com.lanvebex.catweb.visu.scene.DiscretizedText2;
import com.lanvebex.catweb.visu.scene.DisjointPolyline2;
import com.lanvebex.catweb.visu.scene.DiskArc2;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Ellipse2;
import com.lanvebex.catweb.visu.scene.EllipticalArc2;
import com.lanvebex.catweb.visu.scene.EllipticalDiskArc2;
import com.lanvebex.catweb.visu.scene.Figure2;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Measurable2D;
import com.lanvebex.catweb.visu.scene.Node2D;
import com.lanvebex.catweb.visu.scene.Nurbs2;
import com.lanvebex.catweb.visu.scene.PolyBezier2;
import com.lanvebex.catweb.visu.scene.Polygon2D;
import com.lanvebex.catweb.visu.scene.PolygonSet;
import com.lanvebex.catweb.visu.scene.Polyline2;
import com.lanvebex.catweb.visu.scene.RGBRaster;
import com.lanvebex.catweb.visu.scene.Rectangle2;
import com.lanvebex.catweb.visu.scene.SurfaceNode2D;
import com.lanvebex.catweb.visu.scene.Text2;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;

/**
 * Implementation of <code>CGMModelerDriver</code> that builds the nodes of a
 * <code>Drawing</code> from the CGM elements it receives.
 */
public final class CGMModelerImplementation implements CGMModelerDriver {
  /** The drawing being built. */
  private Drawing drawing = null;

  /*
   * VDC extent
   * 
   */
  private float vdcWidth = 0f;

  /**
   * Stored as a magnitude after vdcExtent, already multiplied by the scaling factor that was
   * current when the extent arrived.
   */
  private float vdcHeight = 0f;

  /**
   * vdc1.x times the scaling factor at extent time; scalingMode divides it back out to recover the
   * raw VDC corner.
   */
  private float xOrigin = 0f;

  private float yOrigin = 0f;

  /**
   * -1 when the VDC x range runs from a larger to a smaller value; transformX multiplies every x
   * by it.
   */
  private float widthSign = 1f;

  /**
   * -1 when the VDC y range runs downwards; transformY multiplies every y by it.
   */
  private float heightSign = 1f;

  /* Colour elements */
  private Color currentAuxiliaryColor = Color.red;

  /**
   * Read by text and restrictedText when they create Text2 nodes.
   */
  private Color currentTextColor = Color.red;

  private Color currentSymbolColor = Color.red;

  /* Line elements */
  private Color currentLineColor = Color.red;

  /**
   * Raw value of the last LINE WIDTH element, before any mode or extent scaling; vdcExtent replays
   * it and the millimetre widths are derived from it.
   */
  private float originalLineWidth = 1f;
  
  /**
   * Derived by lineWidth as a fraction of the VDC width; copied onto linear nodes and discretized
   * texts.
   */
  private float currentLineWidth = 1f;
  
  /**
   * Holds only the low 8 bits of the LINE TYPE value.
   */
  private byte currentLineType = 0;

  /* Edge elements */
  private Color currentEdgeColor = Color.red;

  /**
   * Raw value of the last EDGE WIDTH element, replayed by vdcExtent and used for millimetre edge
   * widths.
   */
  private float originalEdgeWidth = 1f;
  
  /**
   * Derived by edgeWidth the same way as currentLineWidth.
   */
  private float currentEdgeWidth = 1f;

  private byte currentEdgeType = 0;

  /**
   * Set by edgeVisibility; true only for the value 1.
   */
  private boolean currentEdgeVisibility = true;

  /* Fill elements */
  private Color currentFillColor = Color.red;

  /**
   * 0 until the first INTERIOR STYLE; after that always 1 or 4.
   */
  private byte currentFillType = 0;

  /* Marker elements */
  private Color currentMarkerColor = Color.red;

  private short currentMarkerType = 3;

  private float currentMarkerSize = 1f;

  /**
   * Raw value of the last MARKER SIZE element, replayed by vdcExtent.
   */
  private float originalMarkerSize = 1f;

  /* Scaling elements */
  private short currentScalingMode = 0;

  /**
   * Stays 1 unless SCALING MODE 1 sets it; it multiplies every coordinate and size passed through
   * the transform helpers.
   */
  private float currentScalingFactor = 1f;

  /* Line width specification mode */
  private byte currentLineWidthSpecificationMode = 1;

  /* Mark size specification mode */
  private byte currentMarkerSizeSpecificationMode = 1;

  /* Edge width specification mode */
  private byte currentEdgeWidthSpecificationMode = 1;

  // True when exactly one VDC axis is inverted; arc angles are then mirrored.
  private boolean antiTrigoWay = false;

  /* FIGURE mode */
  private boolean isInFigureMode = false;

  /**
   * Never null: the constructor creates one and beginFigure replaces it.
   */
  private Figure2 currentFigure = null;

  /* Text elements */
  private float currentCharacterHeight = 1f;

  /**
   * Slant in degrees, 0 when characterOrientation finds the up vector close enough to
   * perpendicular.
   */
  private float currentCharacterSlantAngle = 0f;

  /**
   * Direction of the character base vector in degrees.
   */
  private float currentCharacterDirectionAngle = 0f;

  /* Computation of the bounding box */
  private boolean computeBoundingBox = false;

  /* GDP - TileArray elements */
  private CGMPoint tileArrayPosition = null;

  /**
   * Cell counts and sizes of the open tile array; bitonalTile and encodeImage read them, and they
   * are used only while tileArrayPosition is set.
   */
  private int tileArrayCellNumberInCellDirection = 0;

  private int tileArrayCellNumberInLineDirection = 0;

  private float tileArrayCellSizeInCellDirection = 0;

  private float tileArrayCellSizeInLineDirection = 0;

  /** Text with 112, 111 escape */
  private boolean isGettingADiscretizedText = false;

  /**
   * Non-null only between escape 111 and escape 112.
   */
  private DiscretizedText2 currentDiscretizedText = null;

  /** Screen resolution (dpi) */
  private float screenResolution;

  /**
   * Default constructor.
   * 
   * @param drawing
   *          The drawing to be built from CGM.
   */
  public CGMModelerImplementation(Drawing drawing) {
    this.drawing = drawing;

    // Every colour attribute starts from the drawing's default colour, so primitives that arrive
    // before any colour element get that colour rather than the field initialisers.
    this.currentAuxiliaryColor = drawing.getDefaultDrawingColor();
    this.currentLineColor = drawing.getDefaultDrawingColor();
    this.currentTextColor = drawing.getDefaultDrawingColor();
    this.currentSymbolColor = drawing.getDefaultDrawingColor();
    this.currentEdgeColor = drawing.getDefaultDrawingColor();
    this.currentFillColor = drawing.getDefaultDrawingColor();
    this.currentMarkerColor = drawing.getDefaultDrawingColor();

    // A figure exists from the start, so newRegion and connectingEdge always have a target;
    // beginFigure replaces it.
    this.currentFigure = new Figure2();

    // Read once; it turns millimetre widths into pixels as ceil(mm × dpi / 25.4).
    this.screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
  }

  /**
   * Accessor for the <code>Drawing</code> created.
   * 
   * @return the drawing
   */
  public Drawing getDrawing() {
    return this.drawing;
  }

  /**
   * Turns computing of the bounding box on if it's passed to true.
   * 
   * @param b
   *          Whether the bounding box computing is turned on.
   */
  public void setComputeBoundingBox(boolean b) {
    // When true, vdcExtent does not install a bounding box; vdcExtent also turns it on by itself
    // for a zero extent, and nothing in this class turns it back off.
    this.computeBoundingBox = b;
  }

  /**
   * <code>BEGIN METAFILE</code> found.
   * 
   * @param metaFileName
   *          Name of the metafile.
   */
  public void beginMetafile(String metaFileName) {
    System.out.println("Begin CGM file " + metaFileName);
  }

  /**
   * <code>END METAFILE</code> found.
   */
  public void endMetafile() {
    System.out.println("Ending CGM file");
  }

  /**
   * <code>BEGIN PICTURE</code> found.
   *
   * @param pictureName
   *          Name of the picture.
   */
  public void beginPicture(String pictureName) {
    System.out.println("Begin picture " + pictureName);
  }

  /**
   * <code>BEGIN PICTURE BODY</code> found.
   */
  public void beginPictureBody() {
    System.out.println("Picture body");
  }

  /**
   * <code>END PICTURE</code> found.
   */
  public void endPicture() {
    System.out.println("Ending picture");
  }

  /**
   * <code>BEGIN SEGMENT</code> found. The segment identifier is not used.
   * 
   * @param segmentIdentifier
   *          Segment identifier.
   */
  @Override
  public void beginSegment(int segmentIdentifier) {
    // ignored
  }

  /** <code>END SEGMENT</code> found. */
  @Override
  public void endSegment() {
    // ignored
  }

  /** <code>BEGIN FIGURE</code> found. */
  public void beginFigure() {
    // From now on, figure-aware primitives hand their vertices to this new figure instead of
    // becoming drawing children.
    this.isInFigureMode = true;
    this.currentFigure = new Figure2();
  }

  /** <code>END FIGURE</code> found. */
  public void endFigure() {
    // Clearing the flag first sends later primitives straight to the drawing again; the finished
    // figure stays in currentFigure until the next BEGIN FIGURE.
    this.isInFigureMode = false;

    this.currentFigure.endFigure();
    this.currentFigure.setCompilable(true);

    // Edge and fill attributes are read at END FIGURE time, so the ones in force now style the
    // whole figure, not the ones current when each piece arrived.
    setPropertiesForSurfaceNodes(this.currentFigure);

    this.drawing.addChild(this.currentFigure);
  }

  /**
   * Add the vertices of a node to the current figure.
   * 
   * @param level2DNode
   *          Node to be added.
   */
  private void addToCurrentFigure(Node2D level2DNode) {
    // Only the vertex arrays are taken and the node's own styling is dropped; a node that is
    // neither linear nor surface adds nothing.
    if (level2DNode instanceof LinearNode2D) {
      this.currentFigure
          .addVertices(((LinearNode2D) level2DNode).getVertices());
    }
    else if (level2DNode instanceof SurfaceNode2D) {
      this.currentFigure
          .addVertices(((SurfaceNode2D) level2DNode).getVertices());
    }
  }

  /**
   * <code>BEGIN PROTECTION REGION</code> found. <br>
   * <em>ATTENTION :</em> protection is ignored.
   * 
   * @param indicator
   *          Protection indicator.
   */
  public void beginProtectionRegion(int indicator) {
    // ignored
  }

  /** <code>END PROTECTION REGION</code> found. */
  public void endProtectionRegion() {
    // ignored
  }

  /**
   * <code>BEGIN COMPOUND LINE</code> found. <br>
   * <em>ATTENTION:</em> Compound elements are ignored.
   */
  public void beginCompoundLine() {
    // ignored
  }

  /**
   * <code>End COMPOUND LINE</code> found. <br>
   * <em>ATTENTION:</em> Compound elements are ignored.
   */
  public void endCompoundLine() {
    // ignored
  }

  /**
   * <code>BEGIN COMPOUND TEXT PATH</code> found. <br>
   * <em>ATTENTION:</em> Compound elements are ignored.
   */
  public void beginCompoundTextPath() {
    // ignored
  }

  /**
   * <code>END COMPOUND TEXT PATH</code> found. <br>
   * <em>ATTENTION:</em> Compound elements are ignored.
   */
  public void endCompoundTextPath() {
    // ignored
  }

  /**
   * <code>TILE ARRAY</code> found. <br>
   * Only the position, the cell numbers and the cell sizes are kept.
   * 
   * @param tileArrayPosition
   * @param cellDirectionX
   * @param cellDirectionY
   * @param lineDirectionX
   * @param lineDirectionY
   * @param tileArrayCellNumberInCellDirection
   * @param tileArrayCellNumberInLineDirection
   * @param tileArrayCellSizeInCellDirection
   * @param tileArrayCellSizeInLineDirection
   * @param pixelWidth
   * @param pixelHeight
   * @param colourCount
   * @param packing
   */
  public void beginTileArray(CGMPoint tileArrayPosition, int cellDirectionX,
      int cellDirectionY, int lineDirectionX, int lineDirectionY,
      int tileArrayCellNumberInCellDirection,
      int tileArrayCellNumberInLineDirection,
      float tileArrayCellSizeInCellDirection,
      float tileArrayCellSizeInLineDirection, int pixelWidth, int pixelHeight,
      int colourCount, int packing) {
    // A non-null position marks an open tile array; bitonalTile draws nothing while it is null.
    // Direction vectors, pixel sizes, colour count and packing are not stored.
    this.tileArrayPosition = tileArrayPosition;
    this.tileArrayCellNumberInCellDirection = tileArrayCellNumberInCellDirection;
    this.tileArrayCellNumberInLineDirection = tileArrayCellNumberInLineDirection;
    this.tileArrayCellSizeInCellDirection = tileArrayCellSizeInCellDirection;
    this.tileArrayCellSizeInLineDirection = tileArrayCellSizeInLineDirection;
  }

  /**
   * <code>END TILE ARRAY</code> found.
   */
  public void endTileArray() {
    // Only the position is cleared; the cell counts and sizes remain but are ignored, because
    // bitonalTile checks the position first.
    this.tileArrayPosition = null;
  }

  /**
   * <code>METAFILE VERSION</code> found. <br>
   * The version is only printed.
   * 
   * @param version
   *          Version of the metafile.
   */
  public void metafileVersion(int version) {
    System.out.println("Metafile version " + version);

  }

  /**
   * <code>METAFILE DESCRIPTION</code> found.
   * 
   * @param metaFileDesc
   *          Description of the metafile.
   */
  public void metafileDescription(String metaFileDesc) {
    System.out.println("Metafile description : " + metaFileDesc);

  }

  /**
   * <code>SCALING MODE</code> found.
   * 
   * @param scalingMode
   *          The scaling mode.
   * @param scalingFactor
   *          Scaling factor used when <code>scalingMode</code> is 1.
   */
  public void scalingMode(short scalingMode, float scalingFactor) {
    // Computing the new bounding box.
    CGMPoint min = new CGMPoint(this.xOrigin / this.currentScalingFactor,
        this.yOrigin / this.currentScalingFactor);

    // xOrigin and vdcWidth were stored multiplied by the old factor, so dividing recovers raw VDC
    // values, and widthSign restores the direction that vdcExtent stripped from the width.
    // Example: VDC x from 0 to 200 read at factor 1 gives min.x 0 and max.x 200.
    CGMPoint max = new CGMPoint(
        min.x + this.widthSign * this.vdcWidth / this.currentScalingFactor,
        min.y + this.heightSign * this.vdcHeight / this.currentScalingFactor);

    this.currentScalingMode = scalingMode;

    // Every mode other than 1 resets the factor to 1, so a scaling factor sent with another mode
    // is dropped.
    if (scalingMode == 1) {
      this.currentScalingFactor = scalingFactor;
    }
    else {
      this.currentScalingFactor = 1f;
    }

    // The raw corners are converted with the new factor. Example: with factor 0.5 the x range
    // 0..200 becomes 0..100, times widthSign.
    min.x = transformX(min.x);
    min.y = transformY(min.y);
    max.x = transformX(max.x);
    max.y = transformY(max.y);

    // Unlike vdcExtent, this method does not check computeBoundingBox, so a SCALING MODE element
    // always replaces the drawing's box.
    BoundingBox2D bbox = new BoundingBox2D(min.x, min.y, max.x, max.y);

    this.drawing.setBoundingBox(bbox);
    this.drawing.setBoundingCircle(bbox.toBoundingCircle());
    this.drawing.invalidateParentsBounds();
  }

  /**
   * <code>LINE WIDTH SPECIFICATION MODE</code> found.
   * 
   * @param specificationMode
   *          Line width specification mode.
   */
  public void lineWidthSpecificationMode(byte specificationMode) {
    this.currentLineWidthSpecificationMode = specificationMode;
  }

  /**
   * <code>MARKER SIZE SPECIFICATION</code> found.
   * 
   * @param specificationMode
   *          Marker size specification mode.
   */
  public void markerSizeSpecificationMode(byte specificationMode) {
    this.currentMarkerSizeSpecificationMode = specificationMode;
  }

  /**
   * <code>EDGE WIDTH SPECIFICATION</code> found.
   * 
   * @param specificationMode
   *          Edge width specification mode.
   */
  public void edgeWidthSpecificationMode(byte specificationMode) {
    this.currentEdgeWidthSpecificationMode = specificationMode;
  }

  /**
   * <code>VDC EXTENT</code> found. If the extent is 0, it is assumed that this
   * VDC is incorrect, and the boolean value de computeBoundingBox is turned to
   * true.
   * 
   * @param vdc1
   *          The first VDC point.
   * @param vdc2
   *          The second VDC point.
   */
  public void vdcExtent(final CGMPoint vdc1, final CGMPoint vdc2) {
    // Retrieve origin and height, width values.
    this.xOrigin = vdc1.x * this.currentScalingFactor;
    this.yOrigin = vdc1.y * this.currentScalingFactor;
    // Width and height can be negative here when vdc2 lies left of or below vdc1; the signs are
    // split off below.
    this.vdcWidth = (vdc2.x - vdc1.x) * this.currentScalingFactor;
    this.vdcHeight = (vdc2.y - vdc1.y) * this.currentScalingFactor;

    // The extent counts as degenerate only when both sizes are zero; in that case the sign fields
    // keep whatever values an earlier extent left.
    if ((this.vdcWidth == 0f) && (this.vdcHeight == 0f)) {
      // degenerated file : ignore this size definition, and force a
      // recompute of the bounding box
      this.computeBoundingBox = true;
    }
    else {
      // invert the coordinates of the negative axes
      this.widthSign = 1f;
      this.heightSign = 1f;

      if (this.vdcWidth < 0) {
        this.widthSign = -1f;
      }

      if (this.vdcHeight < 0) {
        this.heightSign = -1f;
      }

      // Exactly one inverted axis mirrors the picture, which reverses the turning direction of
      // arcs. Nothing here sets the flag back to false, so it stays true once any extent has had
      // exactly one inverted axis.
      if (((this.widthSign < 0f) && (this.heightSign > 0f))
          || ((this.widthSign > 0f) && (this.heightSign < 0f))) {
        this.antiTrigoWay = true;
      }

      // From here on, vdcWidth and vdcHeight are magnitudes and direction lives only in the sign
      // fields. Example: vdc1 (0,100) and vdc2 (200,0) give width 200, height 100, heightSign -1
      // and antiTrigoWay true.
      this.vdcWidth *= this.widthSign;
      this.vdcHeight *= this.heightSign;
    }

    // The box is built from transformed corners, so for the example above it spans y from -100 to
    // 0.
    if (this.computeBoundingBox == false) {
      // creating the bounding box
      BoundingBox2D bbox = new BoundingBox2D(transformX(vdc1.x),
          transformY(vdc1.y), transformX(vdc2.x), transformY(vdc2.y));

      this.drawing.setBoundingBox(bbox);
      this.drawing.setBoundingCircle(bbox.toBoundingCircle());
      this.drawing.invalidateParentsBounds();
    }

    // Widths and the marker size are derived from vdcWidth and the scaling factor, so the last raw
    // values are replayed to rescale them for the new extent.
    lineWidth(this.originalLineWidth);
    edgeWidth(this.originalEdgeWidth);
    markerSize(this.originalMarkerSize);
  }

  /**
   * <code>BACKGROUND COLOUR</code> found.
   * 
   * @param colour
   *          Colour of the background.
   */
  public void backgroundColour(Color colour) {
    this.drawing.setBackgroundColor(colour);
  }

  /**
   * <code>AUXILIARY COLOUR</code> found.
   * 
   * @param colour
   *          Colour of the auxiliary graphics.
   */
  public void auxiliaryColour(Color colour) {
    this.currentAuxiliaryColor = colour;
  }

  /**
   * NEW REGION received.
   */
  public void newRegion() {
    // Goes to whatever figure is current; outside BEGIN/END FIGURE that is the figure made in the
    // constructor or the one left by the last END FIGURE.
    this.currentFigure.newRegion();
  }

  /**
   * <code>POLYLINE</code> found. <br>
   * Add a Polyline2 to the DRAWING.
   * 
   * @param values The values of the points.
   * @param nbOfPoints The number of values used.
   */
  public void polyline(float[] values, int nbOfPoints) {
    // If there are no points, nothing to add: ignored.
    if (nbOfPoints == 0) {
      return;
    }

    // nbOfPoints counts floats, two per vertex, so it must be even and no larger than
    // values.length.
    float[] vertices = new float[nbOfPoints];

    for (int i = 0; i < nbOfPoints; i += 2) {
      vertices[i] = transformX(values[i]);
      vertices[i + 1] = transformY(values[i + 1]);
    }

    // During an escape 111/112 pair the vertices join the discretized text and get no styling of
    // their own; escape 112 later applies the line colour and width current at that moment to the
    // whole text.
    if (this.isGettingADiscretizedText) {
      this.currentDiscretizedText.addVertices(vertices);
    }
    else {
      Polyline2 polyline = new Polyline2(vertices);
      polyline.setCompilable(true);

      setPropertiesForLinearNodes(polyline);

      // In figure mode only the copied vertices survive, so the line attributes just set on the
      // polyline have no effect.
      if (this.isInFigureMode) {
        addToCurrentFigure(polyline);
      }
      else {
        this.drawing.addChild(polyline);
      }
    }
  }

  /**
   * <code>DISJOINT POLYLINE</code> found. Add a DisjointPolyline2 to the
   * drawing.
   * 
   * @param values The values of the points.
   * @param nbOfPoints The number of values used.
   */
  public void disjointPolyline(float[] values, int nbOfPoints) {
    // Same x,y pair layout as polyline, but there is no early return for zero values and no
    // discretized-text branch, so an empty element still produces an empty node.
    float[] vertices = new float[nbOfPoints];

    for (int i = 0; i < nbOfPoints; i += 2) {
      vertices[i] = transformX(values[i]);
      vertices[i + 1] = transformY(values[i + 1]);
    }

    DisjointPolyline2 disjointPolyline = new DisjointPolyline2(vertices);

    disjointPolyline.setCompilable(true);

    setPropertiesForLinearNodes(disjointPolyline);

    if (this.isInFigureMode) {
      addToCurrentFigure(disjointPolyline);
    }
    else {
      this.drawing.addChild(disjointPolyline);
    }
  }

  /**
   * <code>POLYMARKER</code> found. Markers are ignored.
   * 
   * @param values The values of the points.
   * @param nbOfPoints The number of values used.
   */
  public void polymarker(float[] values, int nbOfPoints) {
    // ignored
  }

  /**
   * <code>TEXT</code> found. Adds a <code>Text2</code> to the drawing.
   * 
   * @param position The CGMpoint of the text start position
   * @param finalFlag The flag that indicates if the text is terminated
   * @param str the text to be added
   * @param font the font to use for this text.
   */
  public void text(CGMPoint position, byte finalFlag, String str, Font font) {
    // The font size is a pixel size.
    Font sizedFont = new Font(font.getName(), font.getStyle(),
        (int) this.currentCharacterHeight);
    // characterHeight has already clamped the height to at least 1, so the int cast gives a font
    // size of 1 or more and truncates fractions, for example 12.8 becomes 12. finalFlag is not
    // read, and text always goes to the drawing, even in figure mode.
    Text2 textD = new Text2(str, transformX(position.x), transformY(position.y), 
        this.currentTextColor, sizedFont, this.currentCharacterSlantAngle,
        this.currentCharacterDirectionAngle);

    textD.setCompilable(true);

    this.drawing.addChild(textD);
  }

  /**
   * <code>RESTRICTED TEXT</code> found. Adds a <code>Text2</code> with a
   * restricted size to the drawing.
   * 
   * @param position The CGMpoint of the text start position
   * @param finalFlag The flag that indicates if the text is terminated
   * @param str the text to be added
   * @param deltaWidth the restricted width
   * @param deltaHeight the restricted height
   * @param font the font to use for this text.
   */
  public void restrictedText(CGMPoint position, byte finalFlag, String str,
      float deltaWidth, float deltaHeight, Font font) {
    // The restricting box is scaled like other sizes but not sign-flipped, so its width and height
    // keep the signs given in the element.
    float restrictedWidth = transformSize(deltaWidth);
    float restrictedHeight = transformSize(deltaHeight);

    Text2 text2D = new Text2(str, transformX(position.x), transformY(position.y),
        this.currentTextColor, font, this.currentCharacterSlantAngle,
        this.currentCharacterDirectionAngle);
    
    text2D.setRestrictedWidth(restrictedWidth);
    text2D.setRestrictedHeight(restrictedHeight);
    text2D.setCompilable(true);

    this.drawing.addChild(text2D);
  }

  /**
   * <code>POLYGON</code> found. Mapped as nodeD.
   * 
   * @param values The values of the points that must be connected to close the
   *          polygon
   * @param nbPointsOctets The number of values used.
   */
  public void polygon(float[] values, int nbPointsOctets) {
    // To close the Polygon if not already done.
    boolean closeNep = true;
    int npo = 0;

    // Needs at least one x,y pair. Example: values [0,0,10,0,10,10] with 6 floats end at (10,10),
    // not (0,0), so 8 slots are allocated and the first vertex is repeated at the end; a contour
    // that already ends on its start is copied unchanged.
    if ((values[0] == values[nbPointsOctets - 2])
        && (values[1] == values[nbPointsOctets - 1])) {
      closeNep = false;
      npo = nbPointsOctets;
    }
    else { //Closing the polygon.
      npo = nbPointsOctets + 2;
    }

    float[] vertices = new float[npo];

    for (int i = 0; i < nbPointsOctets; i += 2) {
      vertices[i] = transformX(values[i]);
      vertices[i + 1] = transformY(values[i + 1]);
    }

    if (closeNep) { //Adding the closing edge.
      // Copies the first vertex after it has been transformed, so no second transform is needed.
      vertices[nbPointsOctets] = vertices[0];
      vertices[nbPointsOctets + 1] = vertices[1];
    }

    Polygon2D polygon = new Polygon2D(vertices);
    polygon.setCompilable(true);
    
    setPropertiesForSurfaceNodes(polygon);

    // Polygons are always added to the drawing directly, whether or not figure mode is on.
    this.drawing.addChild(polygon);
  }

  /**
   * <code>POLYGON SET</code> found. Mapped as nodeD.
   * 
   * @param _vertexFlagPairs the points of all the contours.
   * @param _xyVector the edge flag of each point.
   */
  public void polygonSet(List _vertexFlagPairs, List _xyVector) {
    // currentPoints and currentFlags collect the contour being read; both are replaced after each
    // contour end.
    List currentPoints = new List();
    List currentFlags = new List();
    // count is the write position in the edge-index array of the current contour.
    int count = 0;

    // this keeps 2D node points and EdgeVisibility index,
    // for each contour
    List allContourPoints = new List();
    List edgeVisibilityIndexes = new List();
    int nbOfEdges = 0;

    // The two lists are walked in step, but the loop is driven by the flag list, so the point list
    // must hold at least as many elements.
    Enumeration e = _vertexFlagPairs.elements();
    Enumeration xy = _xyVector.elements();

    // Flags 1 and 3 mark an edge, flags 2 and 3 end a contour, 3 closes it.
    while (xy.hasMoreElements()) {
      Object currentPoint = e.nextElement();
      int currentFlag = ((Integer) xy.nextElement()).intValue();

      currentPoints.addElement(currentPoint);
      currentFlags.addElement(new Integer(currentFlag));

      // Count nb of vertices to add
      // so that we put correct sized array into allContourPoints
      if ((currentFlag == 1) || (currentFlag == 3)) {
        nbOfEdges++;
      }

      if ((currentFlag == 2) || (currentFlag == 3)) {
        // we have a potential surfaceNode
        Enumeration ce = currentPoints.elements();
        float[] currentContourPoints = null;

        // A closing flag reserves one more x,y pair for a copy of the first vertex. Example:
        // points A, B, C with flags 1, 1, 3 give the 8-float array A, B, C, A.
        if (currentFlag == 3) {
          currentContourPoints = new float[currentPoints.size() * 2 + 2];

        }
        else {
          currentContourPoints = new float[currentPoints.size() * 2];
        }

        int index = 0;

        while (ce.hasMoreElements()) {
          CGMPoint currentNode = (CGMPoint) ce.nextElement();

          currentContourPoints[index++] = transformX(currentNode.x);
          currentContourPoints[index++] = transformY(currentNode.y);
        }

        if (currentFlag == 3) {
          currentContourPoints[index++] = currentContourPoints[0];
          currentContourPoints[index++] = currentContourPoints[1];
        }

        allContourPoints.addElement(currentContourPoints);

        ce = currentFlags.elements();

        // Sized only by the edges counted for this contour; nbOfEdges and count are reset at each
        // contour end, so the indices restart at 0.
        int[] currentEdgesIndex = new int[nbOfEdges];

        int currentFlag2 = 0;
        index = 0;

        // Each entry is the float offset (vertex index × 2) of a vertex whose flag marks an edge;
        // flags 1, 1, 3 give [0, 2, 4].
        while (ce.hasMoreElements()) {
          currentFlag2 = ((Integer) ce.nextElement()).intValue();

          if ((currentFlag2 == 1) || (currentFlag2 == 3)) {
            currentEdgesIndex[count] = index;
            count++;
          }
          index += 2;
        }
        edgeVisibilityIndexes.addElement(currentEdgesIndex);

        // next contour
        currentPoints = new List();
        currentFlags = new List();
        count = 0;
        nbOfEdges = 0;
      }
    }
    
    // Vertices that follow the last flag 2 or 3 never reach allContourPoints, so they are not part
    // of the set. The set ignores figure mode and goes straight to the drawing.
    PolygonSet polygonSet = new PolygonSet(allContourPoints, edgeVisibilityIndexes);
    polygonSet.setCompilable(true);

    setPropertiesForSurfaceNodes(polygonSet);

    this.drawing.addChild(polygonSet);

    // The caller's lists are emptied; the null assignments only affect the local parameters.
    _vertexFlagPairs.removeAllElements();
    _vertexFlagPairs = null;

    _xyVector.removeAllElements();
    _xyVector = null;
  }

  /**
   * <code>CELLARRAY</code> found. Map it as nodeD. The last parameter holds
   * the colors in RGB order (like in cgm file).
   * 
   * @param corner1 one of the opposite corner of the array.
   * @param corner2 the other opposite corner of the array.
   * @param rowDirection the point giving the direction of the rows.
   * @param numberOfCellWidth the number of cells in the direction of the row.
   * @param numberOfCellLength the number of cells in the direction of the
   *          column.
   * @param colors the cells colors.
   */
  public void cellArray(CGMPoint corner1, CGMPoint corner2,
      CGMPoint rowDirection, int numberOfCellWidth, int numberOfCellLength,
      byte[] colors) {
    // The row length comes from the x distance between corner1 and rowDirection, and the column
    // length from the y distance between the two corners. Example: corner1 (0,0), corner2
    // (100,50), rowDirection (100,0) with 10 × 5 cells give cells 10 wide and 10 tall.
    float cellWidthSize = transformSize(rowDirection.x - corner1.x)
        / numberOfCellWidth;
    float cellLengthSize = transformSize(corner2.y - corner1.y)
        / numberOfCellLength;
    float cellX = 0;
    float cellY = 0;

    // The reference point is the corner where the cells start.
    if (cellWidthSize < 0f) {
      // A negative cell size means the cells run towards smaller coordinates, so the start is the
      // larger corner. Example: corner1.x 100 and rowDirection.x 0 give -10 per cell and a cellX
      // taken from x 100.
      cellX = transformX(Math.max(corner1.x, corner2.x));
    }
    else {
      cellX = transformX(Math.min(corner1.x, corner2.x));
    }

    if (cellLengthSize < 0f) {
      cellY = transformY(Math.max(corner1.y, corner2.y));
    }
    else {
      cellY = transformY(Math.min(corner1.y, corner2.y));
    }

    RGBRaster rgbRaster = new RGBRaster(numberOfCellWidth, numberOfCellLength,
        colors, cellWidthSize, cellLengthSize, cellX, cellY);

    // The raster gets no line or surface properties and always goes to the drawing, in figure mode
    // too.
    this.drawing.addChild(rgbRaster);
  }

  /**
   * <code>RECTANGLE</code> found. Mapped as nodeD.
   * 
   * @param point1 a point describing the rectangle
   * @param point2 the other point of the rectangle
   */
  public void rectangle(CGMPoint point1, CGMPoint point2) {
    // The corners are stored in the order given, not rearranged into minimum and maximum.
    float[] vertices = new float[4];
    vertices[0] = transformX(point1.x);
    vertices[1] = transformY(point1.y);
    vertices[2] = transformX(point2.x);
    vertices[3] = transformY(point2.y);

    Rectangle2 rectangle = new Rectangle2(vertices, 0);
    rectangle.setCompilable(true);

    setPropertiesForSurfaceNodes(rectangle);

    this.drawing.addChild(rectangle);
  }

  /**
   * <code>CIRCLE</code> found. Mapped as nodeD.
   * 
   * @param centre the centre of the circle
   * @param radius the radius of the circle
   */
  public void circle(CGMPoint centre, float radius) {
    //TO DO : make the number of points in the circle depend on the radius.
    Circle2 circle = new Circle2(transformX(centre.x), transformY(centre.y),
        transformSize(radius), 20);
    circle.setCompilable(true);

    setPropertiesForSurfaceNodes(circle);

    // Circles do not check figure mode and always become drawing children; each one is sampled
    // with 20 points whatever its radius.
    this.drawing.addChild(circle);
  }

  /**
   * <code>CIRCULAR ARC 3 POINT</code> found. <br>
   * Add a nodeD. <br>
   * 
   * @param origin a point on the arc
   * @param end a point on the arc
   * @param centre a point on the arc
   */
  public void circularArc3Point(CGMPoint origin, CGMPoint end, CGMPoint centre) {
    // Arguments pass straight through: the point received as end becomes the intermediate point of
    // the arc and the one received as centre becomes its final point.
    drawCircularArc3Point(origin, end, centre, 0, false);
  }

  /**
   * <code>CIRCULAR ARC 3 POINT CLOSE</code> found. <br>
   * Add a nodeD. <br>
   * 
   * @param first a point on the arc
   * @param last a point on the arc
   * @param centre a point on the arc
   * @param cgmClose Type of arc
   */
  public void circularArc3PointClose(CGMPoint first, CGMPoint last,
      CGMPoint centre, int cgmClose) {
    drawCircularArc3Point(first, last, centre, cgmClose, true);

  }

  /**
   * Real implementation of <code>circularArc3Point</code> and
   * <code>circularArc3PointClose</code> (private).
   * 
   * @param first The first point of the arc, where the arc starts.
   * @param second A point the arc passes through.
   * @param centre The last point of the arc, where the arc ends.
   * @param closeMode The close mode.
   * @param isClosed Whether the arc is closed.
   */
  private void drawCircularArc3Point(CGMPoint first, CGMPoint second,
      CGMPoint centre, int closeMode, boolean isClosed) {
    // Equations of the perpendicular bisectors of [first, centre] and
    // [first, second]; they cross at the centre of the circle.
    double bc = first.x - centre.x;
    double bcy = first.y - centre.y;
    double cc = bc * ((first.x + centre.x) / 2) + bcy * (first.y + centre.y)
        / 2;

    // Bisector of [first, second], in the same form bb·x + bby·y = cb.
    double bb = first.x - second.x;
    double bby = first.y - second.y;
    double cb = bb * (first.x + second.x) / 2 + bby * (first.y + second.y) / 2;

    // Coordinates of the centre of the circle.
    double xiSub2 = 0f;
    double yiSub2 = 0f;

    // If both x differences or both y differences are zero, all three points lie on one vertical
    // or horizontal line; an error is printed and nothing is drawn.
    if ((bc == 0) && (bb == 0)) {
      System.err.println("CGM : Arc 3 point : points are colinear !!!");

    }
    else if ((bcy == 0) && (bby == 0)) {
      System.err.println("CGM : Arc 3 point : points are colinear !!!");

    }
    else {
      // Solve the linear system of the two bisectors.
      if (bc == 0) {
        // With bc zero the first bisector is the horizontal line y = cc / bcy; bb cannot be zero
        // here, because that combination was rejected above.
        yiSub2 = cc / bcy;
        xiSub2 = (cb - (bby * yiSub2)) / bb;

      }
      else {
        // Otherwise x is eliminated using the first equation. Example: first (1,0), second (0,1)
        // and third (-1,0) give bc 2, bcy 0, cc 0, bb 1, bby -1 and cb 0, so the centre is (0,0).
        yiSub2 = (cb - bb * (cc / bc)) / (bby - bb * bcy / bc);

        xiSub2 = (cc - (bcy * yiSub2)) / bc;
      }

      // Computation of the radius and starting angle
      double ox = first.x - xiSub2;
      double oy = first.y - yiSub2;
      // The radius is the distance from the centre to the first point. acos only covers 0..π, so a
      // negative y offset flips the angle into π..2π; in the example the start angle is 0.
      double magnitude = Math.sqrt((ox * ox) + (oy * oy));
      double angle = Math.acos(ox / magnitude);

      if (oy < 0) {
        angle = (2 * Math.PI) - angle;
      }

      // End Point :
      double lx = centre.x - xiSub2;
      double ly = centre.y - yiSub2;
      // The end angle reuses the same radius, taking the third point to lie on the circle; in the
      // example it is π.
      double u = Math.acos(lx / magnitude);

      if (ly < 0) {
        u = (2 * Math.PI) - u;
      }

      // Both angles are mirrored because transformX and transformY flip exactly one axis, which
      // reverses the direction of rotation.
      if (this.antiTrigoWay == true) {
        angle = 2 * Math.PI - angle;
        u = 2 * Math.PI - u;
      }

      // The sweep always runs towards increasing angle, so an end angle below the start is moved
      // up one turn; the second point fixes the circle but not the direction. Example: start 3π/2
      // and end π/2 give end 5π/2 and a sweep of π.
      if (u < angle) {
        u = u + (2 * Math.PI);
      }

      double delta = u - angle;

      // After having generated the node, we add it to the previous ones.
      if (isClosed) {
        // Only the centre and radius are converted to drawing units; the angles are passed
        // unchanged, and the radius is scaled without a sign flip.
        DiskArc2 diskArc = new DiskArc2(transformX((float) xiSub2),
            transformY((float) yiSub2), transformSize((float) magnitude),
            (float) angle, (float) delta, closeMode);
        diskArc.setNumberOfPoint(20);
        diskArc.setCompilable(true);

        setPropertiesForSurfaceNodes(diskArc);

        // In figure mode only the 20 sampled vertices reach the figure.
        if (this.isInFigureMode) { // Add the node to the current figure.
          addToCurrentFigure(diskArc);
        }
        else { // Add the node to the Drawing.
          this.drawing.addChild(diskArc);
        }
      }
      else {
        CircularArc2 circularArc = new CircularArc2(
            transformX((float) xiSub2), transformY((float) yiSub2),
            transformSize((float) magnitude), (float) angle, (float) delta);
        circularArc.setNumberOfPoint(20);
        circularArc.setCompilable(true);

        setPropertiesForLinearNodes(circularArc);

        if (this.isInFigureMode) { // Add the node to the current figure.
          addToCurrentFigure(circularArc);
        }
        else { // Add the node to the Drawing.
          this.drawing.addChild(circularArc);
        }
      }
    }
  }

  /**
   * <code>CIRCULAR ARC CENTRE</code> found. <i>Mapped as nodeD.</i>
   * 
   * @param start Centre point of the arc
   * @param deltax Coordinate x of the start vector
   * @param deltay Coordinate y of the start vector
   * @param two Coordinate x of the end vector
   * @param two2 Coordinate y of the end vector
   * @param radius The radius of the arc
   */
  public void circularArcCentre(CGMPoint start, float deltax, float deltay,
      float two, float two2, float radius) {
    // The open variant passes close mode 0, which is unused because isClosed is false.
    drawCircularArcCentre(start, deltax, deltay, two, two2, radius, 0, false);
  }

  /**
   * <code>CIRCULAR ARC CENTRE CLOSE</code> found. <i>Mapped as nodeD.</i>
   * 
   * @param start Centre point of the arc
   * @param deltax Coordinate x of the start vector
   * @param deltay Coordinate y of the start vector
   * @param two Coordinate x of the end vector
   * @param two2 Coordinate y of the end vector
   * @param radius The radius of the arc
   * @param cgmclose The close mode
   */
  public void circularArcCentreClose(CGMPoint start, float deltax, float deltay,
      float two, float two2, float radius, int cgmclose) {
    drawCircularArcCentre(start, deltax, deltay, two, two2, radius, cgmclose,
        true);
  }

  /**
   * Real implementation of <code>circularArcCentre</code> and
   * <code>circularArcCentreClose</code> (private).
   */
  private void drawCircularArcCentre(CGMPoint start, float deltax, float deltay,
      float two, float two2, float radius, int closeMode, boolean isClosed) {
    // Relative starting angle
    double angle = 0;

    // Angular extent of the arc
    double delta = 0;

    // Complete Disk.
    if ((deltax == two) && (deltay == two2)) {
      // Identical start and end vectors are read as a full turn, including when both vectors are
      // zero.
      angle = 0;
      delta = 2 * Math.PI;
    }
    else {
      // Computation of angles
      double angle1 = deltax;
      double y1 = deltay;

      double angle2 = two;
      double y2 = two2;

      // The start angle is the acos of the normalised x component, flipped into π..2π when deltay
      // is negative. Example: start vector (1,0) gives 0.
      double angle1norm = Math.sqrt((angle1 * angle1) + (y1 * y1));

      angle = Math.acos(angle1 / angle1norm);

      if (deltay < 0) {
        angle = (2 * Math.PI) - angle;
      }
      double secondnorm = Math.sqrt((angle2 * angle2) + (y2 * y2));

      // delta first holds the angle of the end vector: (0,-1) gives π/2, which the next test flips
      // to 3π/2.
      delta = Math.acos(angle2 / secondnorm);

      if (two2 < 0) {
        delta = (2 * Math.PI) - delta;
      }

      if (this.antiTrigoWay == true) {
        angle = 2 * Math.PI - angle;
        delta = 2 * Math.PI - delta;
      }

      // delta then becomes the extent, wrapped into 0..2π. In the example 3π/2 − 0 = 3π/2, a
      // counter-clockwise sweep of three quarters of a turn.
      delta = delta - angle;

      if (delta < 0) {
        delta += 2 * Math.PI;
      }
    }

    // After having generated the node, we add it to the previous ones.
    if (isClosed) {
      // The radius given in the element is used as is; the two vectors only supply directions, so
      // their lengths do not matter.
      DiskArc2 diskArc = new DiskArc2(transformX(start.x),
          transformY(start.y), transformSize(radius), (float) angle,
          (float) delta, closeMode);
      diskArc.setNumberOfPoint(20);
      diskArc.setCompilable(true);

      setPropertiesForSurfaceNodes(diskArc);

      if (this.isInFigureMode) { // Add the node to the current figure.
        addToCurrentFigure(diskArc);
      }
      else { // Add the node to the Drawing.
        this.drawing.addChild(diskArc);
      }
    }
    else {
      CircularArc2 circularArc = new CircularArc2(transformX(start.x),
          transformY(start.y), transformSize(radius), (float) angle,
          (float) delta);
      circularArc.setNumberOfPoint(20);
      circularArc.setCompilable(true);

      setPropertiesForLinearNodes(circularArc);

      if (this.isInFigureMode) { // Add the node to the current figure.
        addToCurrentFigure(circularArc);
      }
      else { // Add the node to the Drawing.
        this.drawing.addChild(circularArc);
      }
    }
  }

  /**
   * <code>ELLIPSE</code> found. Mapped as nodeD.
   * 
   * @param centre the centre of the ellipse
   * @param end the end of a first radius
   * @param radius the end of the second radius
   */
  public void ellipse(CGMPoint centre, CGMPoint end, CGMPoint radius) {
    //TO DO : make the number of pts depend on the length of the radius.
    Ellipse2 ellipse = new Ellipse2(transformX(centre.x), transformY(centre.y),
        transformX(end.x), transformY(end.y), transformX(radius.x),
        transformY(radius.y), 20);
    ellipse.setCompilable(true);

    setPropertiesForSurfaceNodes(ellipse);

    // The two radius points are transformed as absolute positions, like the centre, not as offsets
    // from it.
    this.drawing.addChild(ellipse);
  }

  /**
   * <code>ELLIPTICAL ARC</code> found. <i>Mapped as nodeD.</i>
   * 
   * @param centre Centre point of the arc
   * @param firstRadius The first radius of the ellipse
   * @param secondRadius The second radius of the ellipse
   * @param beginx Coordinate x of the start vector
   * @param beginy Coordinate y of the start vector
   * @param endx Coordinate x of the end vector
   * @param endy Coordinate y of the end vector
   */
  public void ellipticalArc(CGMPoint centre, CGMPoint firstRadius,
      CGMPoint secondRadius, float beginx, float beginy, float endx, float endy) {
    drawEllipticalArc(centre, firstRadius, secondRadius, beginx, beginy, endx,
        endy, 0, false);
  }

  /**
   * <code>ELLIPTICAL ARC CLOSE</code> found. <i>Mapped as nodeD.</i>
   * 
   * @param centre Centre point of the arc
   * @param firstRadius The first radius of the ellipse
   * @param secondRadius The second radius of the ellipse
   * @param beginx Coordinate x of the start vector
   * @param beginy Coordinate y of the start vector
   * @param endx Coordinate x of the end vector
   * @param endy Coordinate y of the end vector
   * @param cgmclose The close mode
   */
  public void ellipticalArcClose(CGMPoint centre, CGMPoint firstRadius,
      CGMPoint secondRadius, float beginx, float beginy, float endx, float endy,
      int cgmclose) {
    drawEllipticalArc(centre, firstRadius, secondRadius, beginx, beginy, endx,
        endy, cgmclose, true);
  }

  /**
   * Real implementation of <code>ellipticalArc</code> and
   * <code>ellipticalArcClose</code> (private).
   */
  private void drawEllipticalArc(CGMPoint centre, CGMPoint firstRadius,
      CGMPoint secondRadius, float beginx, float beginy, float endx, float endy,
      int cgmclose, boolean isClosed) {
    // Computation of the starting angle.
    double startingAngle = computeAngle(beginx, beginy);

    // Computation of the ending angle.
    double endingAngle = computeAngle(endx, endy);

    // If the antitrigoWay has been detected, then axis handling
    // depends and angle have to be modified as well.
    if (this.antiTrigoWay == true) {
      startingAngle = 2 * Math.PI - startingAngle;
      endingAngle = 2 * Math.PI - endingAngle;
    }

    // Swap the angles when the radii are ordered the other way round.
    if ((((firstRadius.x - centre.x) * (secondRadius.y - centre.y)) < ((secondRadius.x - centre.x) * (firstRadius.y - centre.y)))
        && (this.antiTrigoWay == false)
        || ((secondRadius.x - centre.x) * (firstRadius.y - centre.y)) < ((firstRadius.x - centre.x) * (secondRadius.y - centre.y))
        && (this.antiTrigoWay == true)) {
      // The test compares the z component of the cross product of the two radius vectors. With
      // axes not mirrored, a negative value swaps the angles; with antiTrigoWay, a positive value
      // does. Example: centre (0,0), first (0,1), second (1,0) give 0·0 − 1·1 = −1, so start and
      // end are exchanged.
      double temp = startingAngle;
      startingAngle = endingAngle;
      endingAngle = temp;
    }

    // The extent stays positive because the end is raised by one turn; equal angles give an extent
    // of 0, not a full ellipse.
    if (endingAngle < startingAngle) {
      endingAngle += 2 * Math.PI;
    }

    // Computations are over.
    double deltaAngle = endingAngle - startingAngle;

    // After having generated the node, we add it to the previous ones.
    if (isClosed) {

      // The radius points are transformed as absolute positions while the angles keep the
      // element's own orientation, corrected only by antiTrigoWay above.
      EllipticalDiskArc2 ellipticalDiskArc = new EllipticalDiskArc2(
          transformX(centre.x), transformY(centre.y),
          transformX(firstRadius.x), transformY(firstRadius.y),
          transformX(secondRadius.x), transformY(secondRadius.y),
          (float) startingAngle, (float) deltaAngle, cgmclose);
      ellipticalDiskArc.setNumberOfPoint(20);
      ellipticalDiskArc.setCompilable(true);

      setPropertiesForSurfaceNodes(ellipticalDiskArc);

      if (this.isInFigureMode) { // Add the node to the current figure.
        addToCurrentFigure(ellipticalDiskArc);
      }
      else { // Add the node to the Drawing.
        this.drawing.addChild(ellipticalDiskArc);
      }
    }
    else {
      //TO DO also : make the number of point depend on the node's scaled size, and 
      // not static.
      EllipticalArc2 ellipticalArc = new EllipticalArc2(transformX(centre.x),
          transformY(centre.y), transformX(firstRadius.x),
          transformY(firstRadius.y), transformX(secondRadius.x),
          transformY(secondRadius.y), (float) startingAngle, (float)deltaAngle);
      ellipticalArc.setNumberOfPoint(20);
      ellipticalArc.setCompilable(true);

      setPropertiesForLinearNodes(ellipticalArc);

      if (this.isInFigureMode) { // Add the node to the current figure.
        addToCurrentFigure(ellipticalArc);
      }
      else { // Add the node to the Drawing.
        this.drawing.addChild(ellipticalArc);
      }
    }
  }

  /**
   * Compute the angle of the given (x,y) and return it in RAD.
   * 
   * @param x The x abscissa of the point we want the angle to. The angle <i>
   *          is </i> computed with reference to the origine (0,0)
   * @param y The y abscissa of the point we want the angle to.
   */
  private double computeAngle(float x, float y) {
    // Returns an angle in [0, 2π) for any vector; the axis cases are handled first so atan never
    // divides by zero, and the zero vector gives 0.
    double angle = 0;

    if ((x == 0) && (y > 0)) {
      angle = Math.PI / 2;
    }
    else if ((x == 0) && (y < 0)) {
      angle = (Math.PI * 3) / 2;
    }
    else if ((x == 0) && (y == 0)) {
      angle = 0;
    }
    else {
      // atan alone covers −π/2..π/2, so x < 0 adds π and a remaining negative angle adds 2π.
      // Example: (−1,−1) gives π/4 + π = 5π/4, and (1,−1) gives −π/4 + 2π = 7π/4.
      angle = Math.atan(y / x);

      if (x < 0) {
        angle = angle + Math.PI;
      }

      if (angle < 0) {
        angle += 2 * Math.PI;
      }
    }

    return (angle);
  }

  /**
   * <code>CIRCULAR ARC CENTRE REVERSED</code> found. The start and end vectors
   * are swapped.
   * 
   * @param centre Centre point of the arc
   * @param deltax Coordinate x of the start vector
   * @param deltay Coordinate y of the start vector
   * @param two Coordinate x of the end vector
   * @param two2 Coordinate y of the end vector
   * @param radius The radius of the arc
   */
  public void circularArcCentreReversed(CGMPoint centre, float deltax,
      float deltay, float two, float two2, float radius) {
    // Swapping the vectors makes the arc run counter-clockwise from the given end vector to the
    // given start vector, which covers the complement of the non-reversed arc.
    circularArcCentre(centre, two, two2, deltax, deltay, radius);
  }

  /**
   * <code>CONNECTING EDGE</code> found.
   */
  public void connectingEdge() {
    this.currentFigure.connectingEdge();
  }

  /**
   * <code>NURBS</code> found. Mapped as a Nurbs2.
   * 
   * @param order order of the nurbs
   * @param ctPoints List of CGMPoint
   * @param knots the knots
   * @param basKnot first parameter value
   * @param knotba second parameter value
   * @param weights the weights
   */
  public void nurbs(int order, List ctPoints, float[] knots, float basKnot,
      float knotba, float[] weights) {
    // Control points are flattened into x,y pairs in drawing units; knots, weights and the two
    // parameter values are not scaled.
    Enumeration e = ctPoints.elements();
    float[] controlPoints = new float[ctPoints.size() * 2];
    int index = 0;

    while (e.hasMoreElements()) {
      CGMPoint currentPoint = (CGMPoint) e.nextElement();

      controlPoints[index++] = transformX(currentPoint.x);
      controlPoints[index++] = transformY(currentPoint.y);
    }

    // Knots and weights are copied into fresh arrays, so the node keeps its own data even if the
    // caller reuses its arrays.
    float[] knotCopies = new float[knots.length];

    for (int i = 0; i < knots.length; i++) {
      knotCopies[i] = knots[i];
    }
    
    float[] weightCopies = new float[weights.length];

    for (int i = 0; i < weights.length; i++) {
      weightCopies[i] = weights[i];
    }

    Nurbs2 nurbs = new Nurbs2(order, controlPoints, knotCopies, basKnot,
        knotba, weightCopies);

    nurbs.setCompilable(true);

    setPropertiesForLinearNodes(nurbs);

    if (this.isInFigureMode) { // Add the node to the current figure.
      addToCurrentFigure(nurbs);
    }
    else { // Add the node to the Drawing.
      this.drawing.addChild(nurbs);
    }

    // The caller's control point list is emptied after use; the null assignment only affects the
    // parameter.
    ctPoints.removeAllElements();
    ctPoints = null;
  }

  /**
   * Listener method for <code>POLYBEZIER</code> element. The Polybezier CGM
   * element is mapped as a succession of 2D PolyBezier2 children containing
   * each 4 points in their local coordinates.
   * 
   * @see com.lanvebex.catweb.visu.scene.PolyBezier2
   * @param bezierType The <i> CGM </i> type of the Polybezier element.
   * @param values The float values for the control points of the bezier
   *          polygons.
   * @param nbOfPoints number of values in the array.
   */
  public void polybezier(int bezierType, float[] values, int nbOfPoints) {
    // vertices always holds one cubic segment of 4 points (8 floats); p2 is the number of floats
    // the next segment reads from values, and j is the step to that segment's start.
    float[] vertices = new float[8];

    int p2 = 8;
    int j = p2;

    // Setup the first polygon.
    for (int i = 0; i < nbOfPoints; i += j) {
      // The target offset 8 − p2 skips the start point already copied over from the previous
      // segment.
      for (int k = 0; k < p2; k += 2) {
        vertices[(k + (8 - p2))] = transformX(values[i + k]);
        vertices[((k + 1) + (8 - p2))] = transformY(values[(i + k) + 1]);
      }

      PolyBezier2 polyBezier = new PolyBezier2(vertices);
      polyBezier.setNumberOfPoint(20);
      polyBezier.setCompilable(true);

      setPropertiesForLinearNodes(polyBezier);

      if (this.isInFigureMode) { // Add the node to the current figure.
        addToCurrentFigure(polyBezier);
      }
      else { // Add the node to the Drawing.
        this.drawing.addChild(polyBezier);
      }

      // A fresh array each time, so the array handed to the previous node is not overwritten.
      vertices = new float[8];

      // Type 2 chains segments: each later segment starts at the previous end point and reads only
      // 6 new floats. Trace for 14 floats: segment one reads values 0–7, values 6–7 become the
      // next start, i advances by 8 and values 8–13 fill the rest. Other types read independent
      // 8-float segments, so nbOfPoints must be a multiple of 8, or 8 plus a multiple of 6 for
      // type 2.
      if (bezierType == 2) {
        j = p2;
        p2 = 6;

        // Setup of the shifted poit to complete bezier polygons.
        vertices[0] = transformX(values[(i + j) - 2]);
        vertices[1] = transformY(values[(i + j) - 1]);
      }
    }
  }

  /**
   * <code>BITONAL TILE</code> found. <br>
   * A new node is created in the current tile array. <br>
   * It is added to the current drawing.
   * 
   * @param compressionType The type of compression of the map.
   * @param tileId unused.
   * @param corner unused.
   * @param otherCorner unused.
   * @param otherOtherCorner unused.
   * @param bitMapArray the bits of the tile
   * @see com.lanvebex.catweb.visu.scene.BiLevelRaster
   */
  public void bitonalTile(int compressionType, int tileId, Color corner,
      Color otherCorner, String otherOtherCorner, byte[] bitMapArray) {
    // Tiles outside a TILE ARRAY are dropped without a message.
    if (this.tileArrayPosition != null) { // inside tile array

      /*
       * BITMAP CREATION
       */
      float cellXSize = transformSize(this.tileArrayCellSizeInCellDirection);
      float cellYSize = transformSize(this.tileArrayCellSizeInLineDirection);

      // Only the x size is tested; when it exceeds 1, both sizes become their reciprocals.
      // Example: sizes 4 and 2 become 0.25 and 0.5, while 0.5 and 3 stay unchanged.
      if (cellXSize > 1) {
        // scale the bitmap
        cellXSize = 1 / cellXSize;
        cellYSize = 1 / cellYSize;
      }

      float bitmapX = transformX(this.tileArrayPosition.x);
      float bitmapY = transformY(this.tileArrayPosition.y);

      // The size check comes first because encodeImage indexes the bitmap by the tile array's cell
      // counts; only compression type 5 is ever drawn.
      if (compressionType == 5 && !hasTileSizeWithinBitmap(bitMapArray)) {
        System
            .err
            .println("CGMDecoder : There's a bitonal tile in this file whose data does not match "
                + "the tile array size : the element is skipped");
      }
      else if (compressionType == 5) { // RLE compression.
        // The negative x step and an origin shifted by the scaled row width go with encodeImage,
        // which emits each line from its last bit. Example: 100 cells of size 0.25 at factor 1
        // shift the origin by 25.
        BiLevelRaster biLevelRaster = new BiLevelRaster(
            this.tileArrayCellNumberInCellDirection,
            this.tileArrayCellNumberInLineDirection, encodeImage(bitMapArray),
            -cellXSize, cellYSize,
            bitmapX + transformSize(this.tileArrayCellNumberInCellDirection
                * cellXSize), bitmapY);

        this.drawing.addChild(biLevelRaster);
      }
      else {
        System
            .err
            .println("CGMDecoder : There's a bitonal tile in this file, but compression type "
                + compressionType + " is not supported : the element is skipped");
      }
    }
  }

  /**
   * Checks that the bitmap holds at least the bytes described by the cell
   * numbers of the current tile array.
   * 
   * @param bitMapArray the bits of the tile
   * @return whether the bitmap covers the whole tile.
   */
  private boolean hasTileSizeWithinBitmap(byte[] bitMapArray) {
    int width = this.tileArrayCellNumberInCellDirection;
    int height = this.tileArrayCellNumberInLineDirection;

    // Null data or non-positive counts fail the check, so encodeImage only runs on bitmaps that
    // passed it.
    if ((bitMapArray == null) || (width <= 0) || (height <= 0)) {
      return false;
    }

    // Each line is padded to whole bytes: width 10 needs (10+7)>>3 = 2 bytes, so 3 lines need 6.
    // The long arithmetic keeps large cell counts from overflowing int.
    long bytesPerLine = ((long) width + 7) >> 3;

    return (bytesPerLine * height) <= bitMapArray.length;
  }

  // Write position in the compressed array
  private int indexInCompressedArray = 0;

  /**
   * Encode an image to ByteRun1 RLE, reading it from the last line to the
   * first one.
   * 
   * @param bitMapArray an array containing the image bit (not byte) which is to
   *          be compressed.
   * @return the compressed image according to the ByteRun1 rule.
   */
  private byte[] encodeImage(byte[] bitMapArray) {
    // Array for the compressed array
    int length = bitMapArray.length;
    // The output starts at 55% of the input length, for example 55 slots for 100 bytes, and the
    // helpers grow it whenever two more bytes would not fit.
    byte[] tab = new byte[(int) (length * 0.55)];
    // The shared write cursor is reset for each image and the helpers advance it, so encodings on
    // one instance must not overlap.
    indexInCompressedArray = 0;

    // Variables that describe the bitmap.
    int nbBytePerLine = this.tileArrayCellNumberInCellDirection >> 3;
    // The code treats the low bits of each line's last byte as padding. Example: width 10 is 1
    // full byte plus 2 bits, so deltaBit becomes 8 − 2 = 6 and each line has 2 bytes; bits 0–5 of
    // the last byte are skipped.
    int deltaBit = (this.tileArrayCellNumberInCellDirection - (nbBytePerLine << 3));

    if (deltaBit > 0) {
      deltaBit = 8 - deltaBit;
      nbBytePerLine++;
    }

    int height = this.tileArrayCellNumberInLineDirection;

    // The first bit read is the first used bit of the last byte.
    byte nextBit = (byte) ((bitMapArray[(height * nbBytePerLine) - 1] & (1 << deltaBit)) >> deltaBit);

    byte currentBit = 0;
    // Counts repeats after the first bit of a run, hence −1 before any bit; the first bit read
    // always equals nextBit and brings the count to 0.
    int numberOfIdenticalBit = -1;

    // Bits are visited in full reverse order: last line first, last byte of each line first, and
    // bits 0 up to 7 within a byte, starting at deltaBit in the last byte of each line.
    for (int j = height - 1; j >= 0; j--) {
      for (int l = nbBytePerLine - 1; l >= 0; l--) {
        byte current = bitMapArray[(j * nbBytePerLine) + l];
        int i = 0;

        if (l == (nbBytePerLine - 1)) { // Last byte.
          i = deltaBit;
        }

        for (; i < 8; i++) {
          currentBit = (byte) ((current & (1 << i)) >> i);
          if (currentBit == nextBit) {
            numberOfIdenticalBit++;
            // Runs are capped at 128 bits: the 129th identical bit flushes 128 bits as count 127
            // and starts a new run of one.
            if (numberOfIdenticalBit == 128) { // Number of byte exceeded 128
              tab = addCompressedData(tab, 127, nextBit);
              numberOfIdenticalBit = 0;
            }
          }
          else {
            // A run of n+1 bits is written with count n, and a lone bit (count 0) goes out as a
            // one-byte literal. Example: bits 1,1,1,0 write a run with count 2 for the three 1s
            // when the 0 arrives.
            if (numberOfIdenticalBit > 0) {
              tab = addCompressedData(tab, numberOfIdenticalBit, nextBit);
            }
            else {
              tab = addUnCompressedData(tab, nextBit);
            }

            // The bit that broke the run becomes the first bit of the next run.
            numberOfIdenticalBit = 0;
          }
          nextBit = currentBit;
        }
      }
    }

    // Add the EOL
    // 10000000
    if ((this.indexInCompressedArray + 1) > tab.length) {
      byte[] newTab = new byte[tab.length + 1];

      System.arraycopy(tab, 0, newTab, 0, tab.length);

      tab = newTab;
    }

    // EOL
    // 10000000
    tab[this.indexInCompressedArray++] = (byte) 0x80;

    System.out.println("Array length = " + tab.length + " real size = "
        + this.indexInCompressedArray + " original size = "
        + bitMapArray.length);

    return (tab);
  }

  /**
   * Add a run of identical pixels to the final array
   * 
   * @param compressedData array in which data are added
   * @param nbOfPixel length of the run
   * @param element the repeated bit
   */
  private byte[] addCompressedData(byte[] compressedData, int nbOfPixel,
      byte element) {
    // Increase size of the table, for dynamic arrays.
    if ((this.indexInCompressedArray + 2) > compressedData.length) {
      // Callers must keep the returned array: when two more bytes do not fit, the data is copied
      // into a buffer 20000 bytes larger.
      byte[] newCompressedData = new byte[compressedData.length + 20000];

      System.arraycopy(compressedData, 0, newCompressedData, 0,
          compressedData.length);

      compressedData = newCompressedData;
    }

    // ByteRun1 writes a repeat as a negative count: 256 − n cast to byte is −n, which means repeat
    // the next byte n + 1 times. Example: n = 2 writes −2 for three pixels, and n = 127 writes
    // −127 for 128.
    compressedData[this.indexInCompressedArray++] = (byte) (256 - nbOfPixel);

    // Each data byte holds one pixel, inverted: bit 0 becomes 1 and bit 1 becomes 0.
    compressedData[this.indexInCompressedArray++] = (byte) (1 - element);

    return (compressedData);
  }

  /**
   * Add a single pixel to the final array
   * 
   * @param bitMapArray array of compressed data
   * @param element the bit of information
   */
  private byte[] addUnCompressedData(byte[] bitMapArray, byte element) {
    // Increase size of the table, for dynamic arrays.
    if ((this.indexInCompressedArray + 2) > bitMapArray.length) {
      byte[] newCompressedData = new byte[bitMapArray.length + 20000];

      System.arraycopy(bitMapArray, 0, newCompressedData, 0,
          bitMapArray.length);

      bitMapArray = newCompressedData;
    }

    // A header of 0 is a ByteRun1 literal of one byte; the inverted bit follows, as in
    // addCompressedData.
    bitMapArray[this.indexInCompressedArray++] = 0x00;
    bitMapArray[this.indexInCompressedArray++] = (byte) (1 - element);

    return (bitMapArray);
  }

  /**
   * Add a single pixel, read from the original array, to the final array
   * 
   * @param bitMapArray array of compressed data
   * @param nbOfPixel unused
   * @param tab original array
   * @param position of the byte in the original array
   * @param i the position of the bit in that byte.
   */
  private byte[] addUnCompressedData(byte[] bitMapArray, int nbOfPixel,
      byte[] tab, int position, int i) {
    // Increase size of the table, for dynamic arrays.
    if ((this.indexInCompressedArray + 2) > bitMapArray.length) {
      byte[] newCompressedData = new byte[bitMapArray.length + 20000];

      System.arraycopy(bitMapArray, 0, newCompressedData, 0,
          bitMapArray.length);

      bitMapArray = newCompressedData;
    }

    // Same literal layout, but the bit comes from bit i of tab[position]; nbOfPixel is not read.
    bitMapArray[this.indexInCompressedArray++] = 0x00;

    byte current = tab[position];

    bitMapArray[this.indexInCompressedArray++] = (byte) (1 - ((current & (1 << i)) >> i));

    return (bitMapArray);
  }

  /**
   * <code>LINETYPE</code> found.
   * 
   * @param lineType
   *          short representing linetype
   */
  public void lineType(short lineType) {
    // The cast keeps only the low 8 bits, so values outside −128..127 wrap.
    this.currentLineType = (byte) lineType;
  }

  /**
   * <code>LINEWIDTH</code> found.
   * 
   * @param IX
   *          The line width.
   */
  public void lineWidth(float IX) {
    // The raw value is kept so vdcExtent can replay it and setPropertiesForLinearNodes can derive
    // millimetre widths from it.
    this.originalLineWidth = IX;

    // Apply the width specification mode.
    if (this.currentLineWidthSpecificationMode == 0) {
      IX *= this.currentScalingFactor;
    }
    else if (this.currentLineWidthSpecificationMode == 1) {
      IX *= this.vdcWidth;
    }
    else if (this.currentLineWidthSpecificationMode == 2) {
      IX *= this.vdcWidth;
    }
    
    else if (this.currentLineWidthSpecificationMode == 4) {
      IX /= this.currentScalingFactor;
    }

    // The result is a fraction of the VDC width times 0.95. In modes 1 and 2 vdcWidth cancels out,
    // so 0.01 gives 0.0095 whatever the extent. Mode 0 gives width × factor / vdcWidth × 0.95,
    // mode 4 gives width / factor / vdcWidth × 0.95, and other modes give width / vdcWidth × 0.95.
    // While vdcWidth is still 0, the float division yields an infinite or NaN width rather than an
    // exception.
    this.currentLineWidth = (IX / this.vdcWidth) * 0.95f;
  }

  /**
   * <code>LINECOLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current line colour
   */
  public void lineColour(Color colour) {
    this.currentLineColor = colour;
  }

  /**
   * <code>MARKER TYPE</code> found.
   * 
   * @param markerType
   *          short representing marker type
   */
  public void markerType(short markerType) {
    this.currentMarkerType = markerType;
  }

  /**
   * <code>MARKERSIZE</code> found.
   * 
   * @param IX
   *          The marker size.
   */
  public void markerSize(float IX) {
    this.originalMarkerSize = IX;

    if (this.currentMarkerSizeSpecificationMode == 0) {
      IX *= this.currentScalingFactor;
    }

    else if (this.currentMarkerSizeSpecificationMode == 1) {
      IX *= this.vdcWidth;
    }

    else if (this.currentMarkerSizeSpecificationMode == 2) {
      IX *= this.vdcWidth;
    }

    else if (this.currentMarkerSizeSpecificationMode == 4) {
      IX /= this.currentScalingFactor;
    }

    // Same rules as lineWidth but without the 0.95 factor: in modes 1 and 2 the size stays as
    // given, for example 0.02 stays 0.02.
    this.currentMarkerSize = IX / this.vdcWidth;
  }

  /**
   * <code>MARKER COLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current marker colour
   */
  public void markerColour(Color colour) {
    this.currentMarkerColor = colour;
  }

  /**
   * <code>CHARACTER EXPANSION FACTOR</code> found. It is ignored.
   * 
   * @param characterExpansionFactor
   *          The expansion factor.
   */
  public void characterExpansionFactor(float characterExpansionFactor) {
    // ignored
  }

  /**
   * <code>TEXT COLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current text colour
   */
  public void textColour(Color colour) {
    this.currentTextColor = colour;
  }

  /**
   * <code>CHARACTER HEIGHT</code> found. Only the height is managed; it is
   * kept at 1 at least.
   * 
   * @param IX
   *          The character height.
   */
  public void characterHeight(float IX) {
    // Scaled but not sign-flipped; the floor of 1 keeps the font size in text at 1 or more after
    // its int cast. Example: 0.4 at factor 1 becomes 1.
    this.currentCharacterHeight = transformSize(IX);

    if (this.currentCharacterHeight < 1f) {
      this.currentCharacterHeight = 1f;
    }
  }

  /**
   * Retourne l'angle en RAD (0 < angle < 2*PI) du vecteur (x,y) partant de
   * l'origine (0,0).
   * 
   * @param x La coordonnee x du point
   * @param y La coordonnee y du point
   * @return L'angle du vecteur.
   */
  private float getAngle(float x, float y) {
    float angle = 0f;

    // acos of the normalised x gives 0..π and a negative y mirrors it into π..2π; the zero vector
    // gives 0. Example: (0,−1) gives π/2, then 3π/2.
    float norm = (float) Math.sqrt((x * x) + (y * y));

    if (norm != 0) {
      angle = (float) Math.acos(x / norm);
    }

    if (y < 0) {
      angle = (float) (2 * Math.PI) - angle;
    }

    return (angle);
  }

  /**
   * <code>CHARACTER ORIENTATION</code> found.
   * 
   * @param charSTARTANGLE the up vector of the characters
   * @param charENDANGLE the base vector of the characters
   */
  public void characterOrientation(CGMPoint charSTARTANGLE,
      CGMPoint charENDANGLE) {
    // The value of this variable defines the minimum slant angle that can
    // be applied
    final float SENS_ROT = 0.1f;

    // Angle of the derivation from ~e_1 for the base vector
    float currentAngle = getAngle(charENDANGLE.x, charENDANGLE.y);

    // Angle of the derivation from ~e_1 for the up vector, ranged from
    // 0 to 2*PI radian s
    float currentRotation = getAngle(charSTARTANGLE.x, charSTARTANGLE.y);

    // Conversion of angles in degree s.
    float degreeCurrentAngle = (currentAngle * 180) / (float) Math.PI;

    // Deviation of the up vector from the perpendicular of the base vector.
    float charSlantAngle = 90 - (currentRotation * 180) / (float) Math.PI
        + degreeCurrentAngle;

    // only make sure characters are vertical.
    if ((charSlantAngle > (-360f + SENS_ROT) && charSlantAngle < -SENS_ROT)
        || (charSlantAngle > SENS_ROT && charSlantAngle < (360f - SENS_ROT))) {
      // Slant is 90 − up angle + base angle, in degrees. Example: base (1,0) with up (0,1) gives
      // 90 − 90 + 0 = 0, no slant, while up (1,1) gives 45. Values within 0.1 of 0 or −360, and
      // any value from 359.9 upward, fall to the else branch.
      this.currentCharacterSlantAngle = charSlantAngle;
    }
    else {
      this.currentCharacterSlantAngle = 0;
    }

    // The direction is the base vector's angle in degrees, from 0 up to but not including 360; the
    // up vector only affects the slant.
    this.currentCharacterDirectionAngle = degreeCurrentAngle;
  }

  /**
   * <code>TEXT ALIGNEMENT</code> found. It is ignored.
   * 
   * @param textAlignement horizontal alignment.
   * @param alignement vertical alignment.
   * @param text2 continuous horizontal alignment
   * @param text3 continuous vertical alignment
   */
  public void textAlignement(byte textAlignement, byte alignement,
      float text2, float text3) {
    // ignored
  }

  /**
   * <code>INTERIOR STYLE</code> found. 
   * 
   * @param style The interior style.
   */
  public void interiorStyle(byte style) {
    // Styles 0 and 4 map to fill type 4 and every other style maps to 1; only surface nodes
    // created afterwards pick up the value.
    if (style != 0 && style != 4) {
      this.currentFillType = 1;
    }
    else {
      this.currentFillType = 4;
    }
  }

  /**
   * <code>FILL COLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current fill colour
   */
  public void fillColour(Color colour) {
    this.currentFillColor = colour;
  }

  /**
   * <code>EDGETYPE</code> found.
   * 
   * @param edgeTypeByte
   *          byte representing edge type
   */
  public void edgeType(int edgeTypeByte) {
    // The int is cast to byte, so only its low 8 bits are kept.
    this.currentEdgeType = (byte) edgeTypeByte;
  }

  /**
   * <code>EDGEWIDTH</code> found.
   * 
   * @param IX
   *          The edge width.
   */
  public void edgeWidth(float IX) {
    this.originalEdgeWidth = IX;
    
    if (this.currentEdgeWidthSpecificationMode == 0) {
      IX *= this.currentScalingFactor;
    }
    else if (this.currentEdgeWidthSpecificationMode == 1) {
      IX *= this.vdcWidth;
    }
    else if (this.currentEdgeWidthSpecificationMode == 2) {
      IX *= this.vdcWidth;
    }
    else if (this.currentEdgeWidthSpecificationMode == 4) {
      IX /= this.currentScalingFactor;
    }
    // Same derivation as lineWidth, using the edge specification mode; the raw width is kept for
    // vdcExtent and for the millimetre widths in setPropertiesForSurfaceNodes.
    this.currentEdgeWidth = (IX / this.vdcWidth) * 0.95f;
  }

  /**
   * <code>EDGECOLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current edge colour
   */
  public void edgeColour(Color colour) {
    this.currentEdgeColor = colour;
  }

  /**
   * <code>EDGEVISIBILITY</code> found.
   * 
   * @param visibility a byte representing the visibility : visible (1) or
   *          invisible (0)
   */
  public void edgeVisibility(byte visibility) {
    // Only 1 means visible; 0 and any other value hide edges.
    this.currentEdgeVisibility = (visibility == 1 ? true : false);
  }

  /**
   * <code>SYMBOLCOLOUR</code> found.
   * 
   * @param colour
   *          Color meaning current symbol colour
   */
  public void symbolColour(Color colour) {
    this.currentSymbolColor = colour;
  }

  /**
   * <code>escape</code> element found.
   * 
   * @param identifier escape's identifier
   * @param data escape's data
   */
  public void escape(int identifier, String data) {
    // Identifier 111 opens a discretized text, and the polylines that follow feed it instead of
    // becoming nodes. Identifiers other than 111 and 112 are ignored, and data is never read.
    if (identifier == 111) {
      this.isGettingADiscretizedText = true;
      this.currentDiscretizedText = new DiscretizedText2();
    }
    else if (identifier == 112) {
      // Needs a preceding 111, because currentDiscretizedText is null otherwise. The line colour
      // and width current at this point apply to every stroke collected since 111.
      this.isGettingADiscretizedText = false;

      this.currentDiscretizedText.setColor(this.currentLineColor);
      this.currentDiscretizedText.setLineWidth(this.currentLineWidth);
      this.currentDiscretizedText.setCompilable(true);

      this.drawing.addChild(this.currentDiscretizedText);

      this.currentDiscretizedText = null;
    }
  }

  //------------------Methods to transform VDC coordinates -------------------//

  /**
   * Transform a x coordinate expressed in VDC unit to a x coordinate expressed
   * in drawing units, using the widthSign and the scaling factor of this
   * modeler.
   * 
   * @param x the x coordinate expressed in VDCunit.
   * @return the x coordinate expressed in drawing unit.
   */
  private float transformX(final float x) {
    // Example: x 50 with widthSign −1 and factor 2 gives −100. The VDC origin is not subtracted,
    // so coordinates keep their VDC offset.
    return x * this.widthSign * this.currentScalingFactor;
  }

  /**
   * Transform a y coordinate expressed in VDC unit to a y coordinate expressed
   * in drawing units, using the heightSign and the scaling factor of this
   * modeler.
   * 
   * @param y The y coordinate expressed in VDCunit.
   * @return The y coordinate expressed in drawing unit.
   */
  private float transformY(final float y) {
    // Example: y 30 with heightSign −1 and factor 1 gives −30.
    return y * this.heightSign * this.currentScalingFactor;
  }

  /**
   * Scales a size by the current scaling factor.
   */
  private float transformSize(final float size) {
    // Sizes are never sign-flipped, so radii, widths and heights keep their own sign when an axis
    // is inverted.
    return size * this.currentScalingFactor;
  }

  // --------------------------------------------------------//

  /**
   * Helper method that sets the correct properties for a
   * <code>LinearNode2D</code>. It also takes care of <code>Measurable2D</code>
   * elements.
   * 
   * @param node
   *          A created nodeD.
   */
  private void setPropertiesForLinearNodes(final LinearNode2D node) {
    // Colour, width and type come from the fields at creation time; later attribute elements do
    // not touch nodes already built.
    node.setLineColor(this.currentLineColor);
    node.setLineWidth(this.currentLineWidth);

    switch (this.currentLineWidthSpecificationMode) {
      case 0:
        // In mode 0, millimetre and pixel widths are set only under scaling mode 1, where the code
        // takes width × factor as millimetres. Example: width 0.5, factor 1 and 96 dpi give 0.5 mm
        // and ceil(48 / 25.4) = 2 pixels.
        if (this.currentScalingMode == 1)
        {
          node.setLineWidthInMM(this.originalLineWidth * this.currentScalingFactor);
          node.setLineWidthInPixel((int)Math.ceil(
              (this.originalLineWidth * this.currentScalingFactor
              * this.screenResolution) / 25.4));
        }
        
        break;
  
      case 1:
          // Mode 1 reuses the derived currentLineWidth as the pixel width.
          node.setLineWidthInPixel(this.currentLineWidth);
        break;
  
      case 4:
        // Mode 4 takes the raw width itself as millimetres and ignores the scaling factor.
        node.setLineWidthInMM(this.originalLineWidth);
        node.setLineWidthInPixel(
            (int)Math.ceil((this.originalLineWidth * this.screenResolution)/25.4));
        break;

      // Modes 2, 3 and any other value set only the generic width above.
      default:
        break;
    }

    node.setLineType(this.currentLineType);

    // Measure unit 3 is used under scaling mode 1 and 2 otherwise, the same rule as for surface
    // nodes.
    if (node instanceof Measurable2D) { // Set measure unit.
      if (this.currentScalingMode == 1) {
        ((Measurable2D) node).setMeasureUnit(3);
      }
      else {
        ((Measurable2D) node).setMeasureUnit(2);
      }
    }
  }

  /**
   * Helper method that sets the correct properties for a
   * <code>SurfaceNode2D</code>. It also takes care of <code>Measurable2D</code>
   * elements.
   * 
   * @param node
   *          A created nodeD.
   */
  private void setPropertiesForSurfaceNodes(final SurfaceNode2D node) {
    // Edges.
    node.setEdgeColor(this.currentEdgeColor);

    // Mode 1 sends the derived edge width as a pixel width and every other mode as a plain edge
    // width. Modes 0 and 4 then add millimetre and pixel widths below, the mode 0 pair only under
    // scaling mode 1, computed as in setPropertiesForLinearNodes.
    if (this.currentEdgeWidthSpecificationMode == 1) {      
      node.setEdgeWidthInPixel(this.currentEdgeWidth);
    }
    else {
      node.setEdgeWidth(this.currentEdgeWidth);
    }
    
    if (this.currentEdgeWidthSpecificationMode == 0) {
      if (this.currentScalingMode == 1) {
        node.setEdgeWidthInMM(this.originalEdgeWidth * this.currentScalingFactor);
        node.setEdgeWidthInPixel((int)Math.ceil(
            (this.originalEdgeWidth * this.currentScalingFactor
                * this.screenResolution) / 25.4));
      }
    }
    else if (this.currentEdgeWidthSpecificationMode == 4){
      node.setEdgeWidthInMM(this.originalEdgeWidth);
      node.setEdgeWidthInPixel((int)Math.ceil((this.originalEdgeWidth * this.screenResolution)/25.4));
    }

    node.setEdgeType(this.currentEdgeType);
    node.setEdgeVisibility(this.currentEdgeVisibility);

    // Fill interior.
    node.setFillColor(this.currentFillColor);
    // Fill colour and type are copied whatever value interiorStyle chose, including the initial
    // type 0 before any INTERIOR STYLE.
    node.setFillType(this.currentFillType);

    if (node instanceof Measurable2D) { // Set measure unit.
      if (this.currentScalingMode == 1) {
        ((Measurable2D) node).setMeasureUnit(3);
      }
      else {
        ((Measurable2D) node).setMeasureUnit(2);
      }
    }
  }
}
