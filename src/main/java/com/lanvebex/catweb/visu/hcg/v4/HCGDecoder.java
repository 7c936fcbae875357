/*
 * Decodes a bit-packed scene stream, read through the inherited bit reader, into a tree of
 * Model3DGroup and Model3DElement nodes under the master group given to the constructor. run()
 * loops over opcodes read with get4() until a zero opcode, opening and closing groups and
 * elements, setting transforms, bounds and attribute flags, and passing each graphic-primitive
 * record to decodeGP(), which dispatches to a per-type decode method whose result is added to the
 * current Shape. Vertex and normal reads share mutable state: the open element's reference point
 * and grid step, and per-axis histories of recent coordinates, so records must be read in stream
 * order. After the loop the stream is closed or its leftover bytes handed back, listeners are
 * refreshed, and the decoder disposes itself.
 */
package com.lanvebex.catweb.visu.hcg.v4;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.gp.ArcCircle2DGP;
import com.lanvebex.catweb.visu.gp.ArrowSymbol2DGP;
import com.lanvebex.catweb.visu.gp.Axis3DGP;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.gp.FixedArrow3DGP;
import com.lanvebex.catweb.visu.gp.FixedPlan3DGP;
import com.lanvebex.catweb.visu.gp.GeometricTextGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.gp.Line3DGP;
import com.lanvebex.catweb.visu.gp.Marker3DGP;
import com.lanvebex.catweb.visu.gp.Text3DGP;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.FloatList;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.VisuOptions;

import java.awt.Color;
import java.io.IOException;

/**
 * Single-use: run() ends by calling dispose(), which nulls the stream, element list and master
 * group, so each stream needs a new decoder.
 */
public final class HCGDecoder extends BitSetInputStream
{
	/**
	 * The same stream passed to the superclass, kept so run() can fire refresh and reframe events
	 * and close it or hand back its remaining bytes at the end.
	 */
	ProgressPipedInputStream inputStream = null;

	// GP
	private FloatList currentFloatList   = null;
	private FloatList trianglesList      = null;
	private FloatList triangleFanList    = null;
	private FloatList triangleStripList  = null;

	private FloatList linesList          = null;
	private FloatList lineStripList      = null;
	private FloatList lineLoopList       = null;

	/**
	 * Set by each open-element record; readVertex() maps a coded integer c on an axis to c*grid +
	 * ref, so these must be set before any vertex of the element is read.
	 */
	private float refX, refY, refZ;
	private float gridX, gridY, gridZ;

	// Bgroup & Elements
	private List elements                = new List();
	private Model3DGroup masterGroup     = null;
	/**
	 * Parent for newly opened groups and elements; it starts at the master group, moves down on
	 * open group and back to the parent on close group.
	 */
	private Model3DGroup currentGroup    = null;

	// HCG information
	private int minorVersion;

	// Auto refresh rate : 600ms
	private static final long refreshDelta = 600;
	/**
	 * Time of the last mid-stream refresh; because it starts at 0, the first decoded primitive
	 * always triggers a refresh.
	 */
	private long lastRefreshTime = 0;

	/**
	 * True closes the stream at the end of run(); false returns the reader's unread bytes to the
	 * stream through setRemainingBytes instead.
	 */
	private boolean closeAtTheEnd;

	/**
	 * Closes the stream when decoding ends.
	 */
	public HCGDecoder(UploaderThread uploaderThread, Model3DGroup masterGroup, int minorVersion)
	{
		this(uploaderThread, masterGroup, minorVersion, true);
	}

	/**
	 * minorVersion gates optional fields: 10 or more adds primitive ids, layer numbers and group
	 * inheritance data and widens face counts from 16 to 32 bits; 20 or more adds
	 * semi-transparence flags.
	 */
	public HCGDecoder(UploaderThread uploaderThread, Model3DGroup masterGroup, int minorVersion, boolean closeAtTheEnd) 
	{
		super(uploaderThread.getProgressPipedInputStream());
		this.inputStream = uploaderThread.getProgressPipedInputStream();

		this.masterGroup = masterGroup;
		this.minorVersion = minorVersion;
		this.closeAtTheEnd = closeAtTheEnd;

		// Top-level groups and elements attach directly to the master group.
		currentGroup = masterGroup;
		// Attribute records change this set cumulatively; decodeGP() gives each primitive a clone
		// of it as it stands at that moment.
		currentAttributeSet = new GraphicAttributeSet();
	}

	/**
	 * Drops references at the end of run(); inputStream is null afterwards, so run() cannot be
	 * called again on this instance.
	 */
	public void dispose() {
		inputStream = null;
		if (currentFloatList != null) {
			currentFloatList.dispose();
			currentFloatList = null;			
		}
		if (elements != null) {
			elements.dispose();
			elements=null;
		}
		masterGroup=null;
		currentAttributeSet=null;
		super.dispose();
	}

	/**
	 * Each record is an opcode followed by its payload; after the payload, booleans are read until
	 * one is true, then the next opcode, so every case ends with the same two steps and unknown
	 * opcodes are passed over the same way. A ProgressException ends decoding silently and any
	 * non-IO exception is printed, and both still reach the cleanup below. An IOException is
	 * rethrown as a new IOException carrying only its text, which skips that cleanup.
	 */
	public void run() throws IOException {
		int opCode;

		// Resets the recent-coordinate histories shared with readVertex() before the first record.
		xBuffer0=0;
		xBuffer1=0;
		xBuffer2=0;
		xBuffer2=0;
		yBuffer0=0;
		yBuffer1=0;
		yBuffer2=0;
		yBuffer2=0;
		zBuffer0=0;
		zBuffer1=0;
		zBuffer2=0;
		zBuffer2=0;

		// Completed elements in the order they were closed; instance records refer back to them by
		// zero-based index.
		List partFiller = new List();
		int elementIndex = 0;

		try {
			// One leading flag bit is read and discarded before the first opcode.
			getBool();

			opCode = get4();

			while (opCode!=0) {
				switch (opCode) {

				// The payload is a single 32-bit value, read only to stay aligned.
				case -28672:	// skipped 32-bit value
					get32();
					while (!getBool()) {}
					opCode = get4();
					break;

				// Six floats give two corner points. The box is merged with the current shape's
				// bounds and replaces them, then the open element is widened and its ancestors'
				// bounds marked stale; with neither a shape nor an element open, the box is read
				// and dropped.
				case -24576:	// bounding box
					float x1 = getFloat();
					float y1 = getFloat();
					float z1 = getFloat();
					float x2 = getFloat();
					float y2 = getFloat();
					float z2 = getFloat();
					BoundingBox boundingBox = new BoundingBox(x1, y1, z1, x2, y2, z2);
					BoundingSphere boundingSphere = boundingBox.toBoundingSphere();

					if (currentShape != null)	{
						boundingBox.add(currentShape.getBoundingBox());
						boundingSphere.add(currentShape.getBoundingSphere());
						currentShape.setBoundings(boundingBox, boundingSphere, false);
					}
					if (currentElement != null) {
						currentElement.enlargeBoundings(boundingBox, boundingSphere, false);
						currentElement.invalidateParentsBounds();
					}
					while (!getBool()) {}
					opCode = get4();
					break;

				// Twelve floats fill three entries of each four-value row of the array; entries 3,
				// 7 and 11 are forced to 0 and entry 15 to 1.
				case -8192:		// Set local transformation
					Matrix4 matrix = new Matrix4();
					float[] tmp = matrix.getValue();
					tmp[ 0] = getFloat();
					tmp[ 1] = getFloat();
					tmp[ 2] = getFloat();
					tmp[ 3] = 0.0f;
					tmp[ 4] = getFloat();
					tmp[ 5] = getFloat();
					tmp[ 6] = getFloat();
					tmp[ 7] = 0.0f;
					tmp[ 8] = getFloat();
					tmp[ 9] = getFloat();
					tmp[10] = getFloat();
					tmp[11] = 0.0f;
					tmp[12] = getFloat();
					tmp[13] = getFloat();
					tmp[14] = getFloat();
					tmp[15] = 1.0f;

					// The matrix goes to the open element if there is one, otherwise to the
					// current group, and the same Matrix4 object becomes both the current and the
					// original transform.
					if (currentElement != null) {
						currentElement.setXForm(matrix);
						currentElement.setOrigXForm(matrix);
					} else {
						currentGroup.setXForm(matrix);
						currentGroup.setOrigXForm(matrix);
					}
					while (!getBool()) {}
					opCode = get4();
					break;

				// A count byte, then that many flag records, each a type byte and a type-specific
				// value, updating currentAttributeSet in place; an unknown type byte reads no
				// value after it.
				case -4096:		// Set graphic attribute flags
					Color color;
					// The count is a signed byte, so a value of 128 or more reads as negative and
					// no flags are processed.
					byte flagCount = get8();
					for (int i = 0; i < flagCount; i++) {
						switch (get8()) {	// flag type
						case 1:
							// Red, green and blue sit in the top three bytes and the low byte is
							// ignored; each channel is scaled by 0.8 and truncated, e.g.
							// 0xFF8000xx gives (204, 102, 0).
							int col = get32();
							color = new Color(
									(int)(((col>> 24)&0xFF) * 0.8),
									(int)(((col>> 16)&0xFF) * 0.8),
									(int)(((col>>  8)&0xFF) * 0.8));
							currentAttributeSet.color = color;
							break;
						case 2:
							byte lineType = get8();
							currentAttributeSet.lineType = lineType;
							break;
						case 3:
							byte lineCap = get8();
							currentAttributeSet.lineCap = lineCap;
							break;
						case 4:
							float lineWidthPixel = getFloat();
							currentAttributeSet.pixelLineWidth = lineWidthPixel;
							break;
						case 5:
							float lineWidthMM = getFloat();
							currentAttributeSet.lineWidthMM = lineWidthMM;
							break;
						case 6:
							boolean visibility = getBool(); 
							currentAttributeSet.isVisible = visibility;
							break;
						case 7:
							boolean pickability = getBool();
							currentAttributeSet.isPickable = pickability;
							break;
						case 8:
							boolean semiTransparence = getBool();
							currentAttributeSet.isTransparent = semiTransparence;
							break;
						default:
							System.err.println("HCG Decoder V4 : WARNING : UNKNOWN TYPE OF ATTRIBUTE !!");
						break;
						}
					}
					while (!getBool()) {}
					opCode = get4();
					break;

				// A byte count, then that many UUID bytes into a 16-byte buffer; a zero count
				// leaves the group without a UUID.
				case 4096:		// open group
					Model3DGroup group = new Model3DGroup();
					int numUUIDInts = get32();
					if (numUUIDInts != 0) {
						byte[] uuidBytes = new byte[16];
						for (int i=0;i<numUUIDInts;i++) {
							uuidBytes[i] = get8();
						}
						group.setUUID(new UUID(uuidBytes));
					}						

					// From minor version 10 the record also holds the layer, the inheritance mode,
					// a color packed and scaled like attribute colors, and line width and line
					// type inheritance; from 20 it adds a semi-transparence flag.
					if (minorVersion >= 10) {
						group.setLayerNumber(get32());
						int inheritanceMode = get32();
						// flag 0x400 also sets flag 4
						if ((inheritanceMode & 0x400) != 0) {
							inheritanceMode = inheritanceMode | 4;
						}
						group.setInheritanceMode(inheritanceMode);
						int colorInheritance = get32();
						group.setColorInheritance(new Color(
								(int)(((colorInheritance>> 24)&0xFF) * 0.8),
								(int)(((colorInheritance>> 16)&0xFF) * 0.8),
								(int)(((colorInheritance>>  8)&0xFF) * 0.8)));
						group.setLineWidthInheritance(get32());
						group.setLineTypeInheritance(get32());
						if (minorVersion >= 20) {
							boolean semiTransparenceInheritance = getBool();
							group.setSemiTransparenceMode(semiTransparenceInheritance);
						}
					}

					// The new group becomes current, so records up to the matching close group
					// nest under it.
					currentGroup.addChild(group);
					currentGroup = group;

					while (!getBool()) {}
					opCode = get4();
					break;

				case 8192:		// close group
					// The parent must be a Model3DGroup; otherwise the cast throws, and the
					// generic handler in run() ends decoding.
					currentGroup = (Model3DGroup) currentGroup.getParent();

					while (!getBool()) {}
					opCode = get4();
					break;

				case 12288:		// open element

					// Replaces any element still open; it is attached to the current group only
					// after all of its fields are read.
					currentElement = new Model3DElement();

					int numUUIDints = get32();
					if (numUUIDints != 0) {
						byte[] uuidBytes = new byte[16];
						for (int i=0;i<numUUIDints;i++) {
							uuidBytes[i] = get8();
						}
						UUID elementUUID = new UUID(uuidBytes);	
						currentElement.setUUID(elementUUID);
					}
					if (minorVersion >= 10) {
						int layerNumber=get32();
						currentElement.setLayerNumber(layerNumber);
					}	
					// These apply to every vertex read until the next open element; e.g. ref 10,
					// grid 0.5 and coded value 4 give a coordinate of 12.
					refX=getFloat();
					refY=getFloat();
					refZ=getFloat();
					gridX=getFloat();
					gridY=getFloat();
					gridZ=getFloat();

					// Each element starts with one shape as its first level of detail, and
					// open-LOD records add more.
					currentShape = new Shape();
					currentElement.addLOD(currentShape);

					// Unlike group records, these inheritance fields are read at every minor
					// version.
					int inheritanceMode=get32();
					currentElement.setInheritanceMode(inheritanceMode);

					// Packed and scaled like the attribute color, e.g. 0xFF8000xx gives (204, 102,
					// 0).
					int colorValue=get32();
					Color elementColor = new Color(
							(int)(((colorValue>>24)&0xFF) * 0.8), 
							(int)(((colorValue>>16)&0xFF) * 0.8), 
							(int)(((colorValue>> 8)&0xFF) * 0.8));
					currentElement.setColorInheritance(elementColor);

					int lineWidthInheritance=get32();
					currentElement.setLineWidthInheritance(lineWidthInheritance);

					int lineTypeInheritance=get32();
					currentElement.setLineTypeInheritance(lineTypeInheritance);

					if (minorVersion >= 20) {
						boolean transparency = getBool();
						currentElement.setSemiTransparenceMode(transparency);
					}

					if (currentGroup != null) currentGroup.addChild(currentElement);

					while (!getBool()) {}
					opCode = get4();
					break;

				// An element must be open here, since currentElement is used without a null check.
				// Finishing it records it in partFiller so that later instance records can copy it
				// by index.
				case 16384:		// close element
					if (currentShape != null) {
						currentShape.setCompilable(true);
						currentShape = null;
					}
					currentElement.setCompilable(true);
					partFiller.addElement(currentElement);
					elementIndex++;
					currentElement = null;

					while (!getBool()) {}
					opCode = get4();
					break;

				case 20480:		// instance of an already decoded element

					Model3DElement element=null;

					// Here the UUID is read as a count of 32-bit ints rather than bytes, and it is
					// followed by a 16-bit index into partFiller; e.g. index 0 names the first
					// element closed in this run.
					int numUseUUIDInts = get32();
					int[] uuidIntArray = new int[numUseUUIDInts];
					for (int i=0;i<numUseUUIDInts;i++) {
						uuidIntArray[i] = get32();
					}
					UUID elementUUID = new UUID(uuidIntArray);
					int elemIndex = get16();

					// Copies an earlier element through the copy constructor, then gives the copy
					// its own UUID and attaches it to the current group.
					element = new Model3DElement((Model3DElement) partFiller.elementAt(elemIndex));
					element.setUUID(elementUUID);
					currentGroup.addChild(element);

					while (!getBool()) {}
					opCode = get4();
					break;

				// The previous shape is finished, and the new level starts with the element's
				// accumulated bounds, so later bounding-box records widen it from there. An
				// element must be open.
				case 24576:		// open LOD
					if (currentShape != null) currentShape.setCompilable(true);
					currentShape = new Shape();
					currentElement.addLOD(currentShape);
					currentShape.setBoundings(currentElement.getBoundingBox(), currentElement.getBoundingSphere(), false);
					while (!getBool()) {}
					opCode = get4();
					break;

				case 28672:		// graphic primitive

					// Decode incoming GP
					GraphicPrimitive gp = decodeGP();
					// Add this GP to the currentShape
					if (gp != null) {
						// A shape must be open, because primitives are added to currentShape
						// without a null check.
						currentShape.addGP(gp);	
						gp.setCompilable(true);	
					}

					// Refreshes are throttled to one refresh-and-reframe event per refreshDelta
					// milliseconds while primitives arrive.
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastRefreshTime > refreshDelta) {
						inputStream.fireRefreshAndReframeEvent(masterGroup);
						lastRefreshTime = currentTime;
					}

					while (!getBool()) {}
					opCode = get4();
					break;

				default:
					// Unknown opcodes read no payload here, only the boolean run that ends every
					// record.
					while (!getBool()) {}
					opCode = get4();
					break;
				}
			}
		}
		catch (ProgressException pe) {
			// ignored
		}
		catch (IOException ioe) {
			// Only the original text survives in the new exception, and the cleanup after the try
			// block is skipped on this path.
			throw new IOException(ioe.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Either closes the stream or passes the reader's unread bytes back to it, so reading can
		// resume from them.
		if (closeAtTheEnd) {
			try {
				inputStream.close();
			} catch (Exception e) {
				// Keep on quiet
			}
		} else {
			inputStream.setRemainingBytes(getLastBytes());
		}

		// A final reframe and refresh of the master group, fired whether the loop ended on a zero
		// opcode or stopped on a ProgressException or a non-IO error.
		inputStream.fireReframeEvent(masterGroup);
		inputStream.fireRefreshEvent(masterGroup, true);

		dispose();
	}

	/**
	 * Reused by every readNormal() call, so callers copy the three values before the next call.
	 */
	private float[] currentNormal = new float[3];

	private float vertexBuffer[] = new float[6];

	/**
	 * Builds a unit-style normal from one 16-bit code. The low five bits index an angle table, and
	 * the next five bits index a second table and set y. Bits 0x0800, 0x0400 and 0x1000 swap Y/Z,
	 * X/Y and Z/X in that order, and the sign bits are applied after the swaps, to the final axes.
	 * E.g. code 0x0423 gives angle index 3, second index 1 and an X/Y swap.
	 */
	private float[] readNormal() throws IOException {

		// The short is widened back to int with sign extension, but only bit masks are applied to
		// it, so bit 0x8000 still tests correctly.
		short octTmp = (short) get16();

		int phiIndx = octTmp & 0x01F ;
		int tetIndx = (octTmp & 0x3E0) >> 5 ;

		float x = Constants.COS_PHI [phiIndx] * Constants.COS_ASIN_NY [tetIndx] ;
		// The second index also sets y directly, as a multiple of a fixed step, before any swap.
		float y = (float) tetIndx * 0.018042196F ;
		float z = Constants.SIN_PHI [phiIndx] * Constants.COS_ASIN_NY [tetIndx] ;

		// permute Y and Z
		if ((octTmp & 0x0800)!=0) {
			float t = y ;
			y = z ;
			z = t ;
		}
		// permute X and Y
		if ((octTmp & 0x0400)!=0) {
			float t = x ;
			x = y ;
			y = t ;
		}
		// permute Z and X
		if ((octTmp & 0x1000)!=0) {
			float t = z ;
			z = x ;
			x = t ;
		}
		// inverted X
		if ((octTmp & 0x8000)!=0) {
			x = -x ;
		}
		// inverted Y
		if ((octTmp &0x4000)!=0) {
			y = -y ;
		}
		// inverted Z
		if ((octTmp &0x2000)!=0) {
			z = -z ;
		}

		currentNormal[0] = x;
		currentNormal[1] = y;
		currentNormal[2] = z;

		return currentNormal;
	}

	/**
	 * Per-axis four-slot histories of coded integer coordinates, slot 3 the newest. They persist
	 * across vertices, primitives and elements within a run, which lets readVertex() name a recent
	 * value with a short selector instead of a full 16-bit code.
	 */
	private int xBuffer0, xBuffer1, xBuffer2, xBuffer3;
	private int yBuffer0, yBuffer1, yBuffer2, yBuffer3;
	private int zBuffer0, zBuffer1, zBuffer2, zBuffer3;

	/**
	 * The shared return array of readVertex(); each call overwrites it.
	 */
	private float[] currentVertex = new float[3];

	/**
	 * Each axis is read independently: a flag bit chooses between a selector naming a recent coded
	 * value and a fresh 16-bit coded value, and the result is coded*grid + ref using the current
	 * element's fields. Because the histories carry over between calls, vertices must be decoded
	 * in exactly the order they were written.
	 */
	private float[] readVertex() throws IOException {

		if (getBool()) { // value taken from the recent-values buffer
			// Selector values 0x0000, 0x4000 and 0x8000 pick slots 0, 1 and 2, and any other value
			// picks slot 3.
			int coord = get2();
			currentVertex[0] = refX + (coord == 0x0000 ? xBuffer0 : coord == 0x4000 ? xBuffer1 : coord == 0x8000 ? xBuffer2 : xBuffer3) * gridX;
		} else {
			int coord = get16();
			currentVertex[0] = coord*gridX + refX;
			// A fresh value not already in the history shifts the slots down and becomes the
			// newest; e.g. history [1,2,3,4] with fresh value 7 becomes [2,3,4,7], while a fresh 3
			// leaves it unchanged.
			if (coord != xBuffer0 && coord != xBuffer1 && coord != xBuffer2 &&  coord != xBuffer3) {
				xBuffer0=xBuffer1;
				xBuffer1=xBuffer2;
				xBuffer2=xBuffer3;
				xBuffer3=coord;
			}
		}

		if (getBool()) {
			int coord = get2();
			currentVertex[1] = refY + (coord == 0x0000 ? yBuffer0 : coord == 0x4000 ? yBuffer1 : coord == 0x8000 ? yBuffer2 : yBuffer3) * gridY;
		} else {
			int coord = get16();
			currentVertex[1] = coord*gridY + refY;
			if (coord != yBuffer0 && coord != yBuffer1 && coord != yBuffer2 &&  coord != yBuffer3) {
				yBuffer0=yBuffer1;
				yBuffer1=yBuffer2;
				yBuffer2=yBuffer3;
				yBuffer3=coord;
			}
		}

		if (getBool()) { 
			int coord = get2();
			currentVertex[2] = refZ + (coord == 0x0000 ? zBuffer0 : coord == 0x4000 ? zBuffer1 : coord == 0x8000 ? zBuffer2 : zBuffer3) * gridZ;
		} else {
			int coord = get16();
			currentVertex[2] = coord*gridZ + refZ;
			if (coord != zBuffer0 && coord != zBuffer1 && coord != zBuffer2 &&  coord != zBuffer3) {
				zBuffer0=zBuffer1;
				zBuffer1=zBuffer2;
				zBuffer2=zBuffer3;
				zBuffer3=coord;
			}
		}

		return currentVertex;
	}

	private String espace = "";
	/**
	 * Changed by attribute records in run() and cloned into each primitive by decodeGP().
	 */
	private GraphicAttributeSet currentAttributeSet = null;
	/**
	 * Receives decoded primitives; set by open-element and open-LOD records and cleared by close
	 * element.
	 */
	private Shape currentShape = null;
	/**
	 * The element being built; null between a close-element record and the next open-element
	 * record. Bounding-box and transform records also read it.
	 */
	private Model3DElement currentElement = null;

	/**
	 * Reads a type code and, from minor version 10, a 32-bit id (otherwise -1), then dispatches to
	 * the matching decoder. An unknown type returns null after reading only those fields. A
	 * decoded primitive receives the id and its own clone of the current attributes.
	 */
	public GraphicPrimitive decodeGP() throws IOException {
		GraphicPrimitive gp = null;
		int numUUIDInts = 0;
		long gpId;

		short gptype = get4();

		gpId = -1;
		if (minorVersion >= 10) {
			gpId = get32();
		}

		switch (gptype) {
		case -32768:
			gp = decodeGeometricTextGP();
			break;

		case -24576:
			gp = decode2DArrowSymbolGP();
			break;

		case -28672:
			gp = decode2DArcCircleGP();
			break;

		case 0:
			gp = decode3DFace();
			break;	

		case 12288:
			gp = decode3DLineGP();
			break;

		case 4096:
			gp = decode3DPlanarFace();
			break;

		case 8192:
			gp = decode3DEdgeGP();
			break;

		case 16384:
			gp = decode3DMarkerGP();
			break;

		case 20480:
			gp = decode3DTextGP();
			break;

		case 24576:
			gp = decode3DPlanGP();
			break;

		case 28672:
			gp = decode3DAxisGP();
			break;

		case -20480:
			gp = decode3DFixedArrowGP();
			break;

		default:
			gp=null;
			break;
		}

		if (gp != null) {
			gp.setId(gpId);
			gp.setGraphicAttributes((GraphicAttributeSet) currentAttributeSet.clone());
		}

		return gp;
	}

	/**
	 * Reads three groups in turn: strips, fans, then one triangle list. Each vertex is stored as
	 * six floats, with the normal at offsets 0-2 and the position at 3-5. Each strip and each fan
	 * becomes its own array, and the triangles go into a single array that is added even when it
	 * is empty.
	 */
	public Face3DGP decode3DFace() throws IOException {
		Face3DGP f3dgp = new Face3DGP();

		short alphaValue = 0;
		int nbStrips, nbVertexes, nbFans, nbTriangles;
		int nbFloatsPerVertex;

		if (minorVersion >= 10) {
			nbFloatsPerVertex = 6;
			nbStrips = get32();
		} else {
			nbFloatsPerVertex = 6;
			nbStrips = get16();
		}

		for (int i = 0; i < nbStrips; i++) {
			if (minorVersion >= 10) {
				nbVertexes = get32();
			} else {
				nbVertexes = get16();
			}
			float triangleStrip[] = new float[nbVertexes * nbFloatsPerVertex];

			for (int v=0;v<nbVertexes;v++) {

				// vertex at offset 3, normal at offset 0
				float[] vertexTmp = readVertex();
				// Values are copied at once because readVertex() and readNormal() reuse their
				// return arrays on the next call.
				triangleStrip[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
				triangleStrip[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
				triangleStrip[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];

				float[] normalTmp = readNormal();
				triangleStrip[v*nbFloatsPerVertex    + 0] = normalTmp[0];
				triangleStrip[v*nbFloatsPerVertex + 1+0] = normalTmp[1];
				triangleStrip[v*nbFloatsPerVertex + 2+0] = normalTmp[2];
			}

			f3dgp.addStrip(triangleStrip);
		}

		if (minorVersion >= 10) {
			nbFans = get32();
		} else {
			nbFans = get16();
		}

		for (int i = 0; i < nbFans; i++) {
			if (minorVersion >= 10) {
				nbVertexes = get32();
			} else {
				nbVertexes = get16();
			}
			// Same six-float layout as the strips, with one array per fan.
			float triangleFan[] = new float[nbVertexes * nbFloatsPerVertex];

			for (int v = 0; v < nbVertexes; v++) {

				float[] vertexTmp = readVertex();				
				triangleFan[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
				triangleFan[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
				triangleFan[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];

				float[] normalTmp = readNormal();
				triangleFan[v*nbFloatsPerVertex    + 0] = normalTmp[0];
				triangleFan[v*nbFloatsPerVertex + 1+0] = normalTmp[1];
				triangleFan[v*nbFloatsPerVertex + 2+0] = normalTmp[2];

			}

			// Add each Fan to the GP
			f3dgp.addFan(triangleFan);
		} 

		if (minorVersion >= 10) {
			nbTriangles = get32();
		} else {
			nbTriangles = get16();
		}

		// The count is in triangles, so 2 triangles read 6 vertices into a 36-float array.
		nbVertexes = nbTriangles * 3;
		float vertices[] = new float[nbVertexes * nbFloatsPerVertex];

		for (int v = 0; v < nbVertexes; v++) {
			float[] vertexTmp = readVertex();
			vertices[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
			vertices[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
			vertices[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];

			float[] normalTmp = readNormal();
			vertices[v*nbFloatsPerVertex    + 0] = normalTmp[0];
			vertices[v*nbFloatsPerVertex + 1+0] = normalTmp[1];
			vertices[v*nbFloatsPerVertex + 2+0] = normalTmp[2];

		}

		// Add the triangles to the GP
		f3dgp.addTriangle(vertices);	

		return f3dgp;
	}

	/**
	 * Same counts, order and six-float layout as decode3DFace(), but a single normal is read first
	 * and written into every vertex, so the stream holds positions only.
	 */
	public Face3DGP decode3DPlanarFace() throws IOException {

		Face3DGP f3dgp = new Face3DGP();

		short alphaValue = 0;
		int nbStrips, nbVertexes, nbFans, nbTriangles;
		int nbFloatsPerVertex;

		float normalX, normalY, normalZ;	

		float[] ret = readNormal();
		normalX = ret[0];
		normalY = ret[1];
		normalZ = ret[2];

		if (minorVersion >= 10) {
			nbFloatsPerVertex = 6;
			nbStrips = get32();		
		} else {
			nbFloatsPerVertex = 6;
			nbStrips = get16();
		}

		for (int i = 0; i < nbStrips; i++) {
			if (minorVersion >= 10) {
				nbVertexes=get32();
			} else {
				nbVertexes=get16();
			}

			float triangleStrip[] = new float[nbVertexes * nbFloatsPerVertex];

			for (int v = 0; v < nbVertexes; v++) {				
				float[] vertexTmp = readVertex();
				triangleStrip[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
				triangleStrip[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
				triangleStrip[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];
				triangleStrip[v*nbFloatsPerVertex    + 0] = normalX;
				triangleStrip[v*nbFloatsPerVertex + 1+0] = normalY;
				triangleStrip[v*nbFloatsPerVertex + 2+0] = normalZ;
			}

			// Add each strip to the GP
			f3dgp.addStrip(triangleStrip);
		}

		if (minorVersion >= 10) {
			nbFans=get32();
		} else {
			nbFans=get16();
		}

		for (int i = 0; i < nbFans; i++) {
			if (minorVersion >= 10) {
				nbVertexes = get32();
			} else {
				nbVertexes = get16();
			}

			float triangleFan[] = new float[nbVertexes*nbFloatsPerVertex];

			for (int v = 0; v < nbVertexes; v++) {
				float[] vertexTmp = readVertex();
				triangleFan[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
				triangleFan[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
				triangleFan[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];
				triangleFan[v*nbFloatsPerVertex    + 0] = normalX;
				triangleFan[v*nbFloatsPerVertex + 1+0] = normalY;
				triangleFan[v*nbFloatsPerVertex + 2+0] = normalZ;
			}

			// Add each fan to the GP
			f3dgp.addFan(triangleFan);
		} 

		if (minorVersion >= 10) {
			nbTriangles = get32();
		} else {
			nbTriangles = get16();
		}

		// e.g. 4 triangles give 12 vertices and 72 floats, all sharing the one normal.
		nbVertexes = nbTriangles * 3;

		float vertices[] = new float[nbVertexes * nbFloatsPerVertex];											

		for (int v = 0; v < nbVertexes; v++) {
			float[] vertexTmp = readVertex();
			vertices[v*nbFloatsPerVertex    + 3] = vertexTmp[0];
			vertices[v*nbFloatsPerVertex + 1+3] = vertexTmp[1];
			vertices[v*nbFloatsPerVertex + 2+3] = vertexTmp[2];
			vertices[v*nbFloatsPerVertex    + 0] = normalX;
			vertices[v*nbFloatsPerVertex + 1+0] = normalY;
			vertices[v*nbFloatsPerVertex + 2+0] = normalZ;
		}

		// Add the triangles to the GP
		f3dgp.addTriangle(vertices);	

		return f3dgp;
	}

	/**
	 * A 16-bit point count followed by that many grid-coded vertices, packed as x,y,z triples.
	 */
	Edge3DGP decode3DEdgeGP() throws IOException {
		int pts = 0;
		float pPoints[];

		pts = get16();
		pPoints = new float[pts*3];

		// Fill the buffer
		for (int i=0; i<pts; i++) {
			float[] vertexTmp = readVertex();
			pPoints[3*i  ] = vertexTmp[0];
			pPoints[3*i+1] = vertexTmp[1];
			pPoints[3*i+2] = vertexTmp[2];
		}
		return (new Edge3DGP(pPoints));
	}

	/**
	 * The marker type byte comes before the count, and the count is also passed to the primitive.
	 */
	Marker3DGP decode3DMarkerGP() throws IOException {
		int pts;
		byte markerType;
		float pPoints[];

		markerType = get8();
		pts = get16();
		pPoints = new float[pts*3];

		// Fill the buffer
		for (int i=0; i<pts; i++) {
			float[] v = readVertex();
			pPoints[3*i  ] = v[0];
			pPoints[3*i+1] = v[1];
			pPoints[3*i+2] = v[2];
		}

		return (new Marker3DGP(pPoints, pts, markerType));
	}

	/**
	 * The line type here is read per primitive and is separate from the attribute set's line type.
	 */
	Line3DGP decode3DLineGP() throws IOException {
		int pts;
		float pPoints[];
		byte lineType;
		lineType = get8();
		pts = get16();
		pPoints = new float[pts*3];

		// Fill the buffer
		for (int i=0; i<pts; i++) {
			float[] v = readVertex();
			pPoints[3*i  ] = v[0];
			pPoints[3*i+1] = v[1];
			pPoints[3*i+2] = v[2];
		}

		return (new Line3DGP(pPoints, lineType));
	}

	/**
	 * Fields in order: normal flag byte, alignment byte, float height, one grid-coded vertex as
	 * the reference point, then a 16-bit byte length and the text bytes. Any non-zero flag means
	 * true.
	 */
	Text3DGP decode3DTextGP() throws IOException {

		int size;
		byte hasNormal, alignmentMode;
		float height;
		float refPoint[] = new float[3];

		hasNormal=get8();
		alignmentMode=get8();
		height=getFloat();

		float[] v=readVertex();
		refPoint[0] = v[0];
		refPoint[1] = v[1];
		refPoint[2] = v[2];

		size=get16();
		byte[] uChars = new byte[size];

		for (int i=0; i<size; i++) uChars[i]=get8();

		// Decoded with the platform's default charset.
		String text = new String(uChars);
		boolean hasNormalBoolean = (hasNormal != 0);

		return (new Text3DGP(text, height, alignmentMode, new Point3( refPoint[0],  refPoint[1],  refPoint[2]), hasNormalBoolean));
	}

	/**
	 * An origin and three direction triples, all raw floats rather than grid-coded vertices.
	 */
	Axis3DGP decode3DAxisGP() throws IOException {
		float x, y, z, xx, xy, xz, yx, yy, yz, zx, zy, zz;
		int pBoolValues;

		pBoolValues=get16();	
		x = getFloat();
		y = getFloat();
		z = getFloat();
		xx = getFloat();
		xy = getFloat();
		xz = getFloat();
		yx = getFloat();
		yy = getFloat();
		yz = getFloat();
		zx = getFloat();
		zy = getFloat();
		zz = getFloat();

		Point3 origin = new Point3(x, y, z);
		Axis3DGP axisGP = new Axis3DGP(origin, new Direction3(xx, xy, xz), new Direction3(yx, yy, yz), new Direction3(zx, zy, zz), pBoolValues);

		// The origin is added to the current shape's sphere as a zero-radius sphere carrying the
		// flag bits, so a shape must be open when this primitive arrives.
		currentShape.getBoundingSphere().add(new BoundingSphere(origin, 0.0f, pBoolValues));
		currentShape.invalidateParentsBounds();

		return (axisGP);
	}

	/**
	 * Like the axis primitive but with two direction triples, and it updates the current shape's
	 * bounding sphere the same way.
	 */
	FixedPlan3DGP decode3DPlanGP() throws IOException {
		float x, y, z, xx, xy, xz, yx, yy, yz;
		int pBoolValues;

		pBoolValues=get16();	
		x = getFloat();
		y = getFloat();
		z = getFloat();
		xx = getFloat();
		xy = getFloat();
		xz = getFloat();
		yx = getFloat();
		yy = getFloat();
		yz = getFloat();

		Point3 origin = new Point3(x, y, z);
		FixedPlan3DGP fixedPlanGP = new FixedPlan3DGP(origin, new Direction3(xx, xy, xz), new Direction3(yx, yy, yz), pBoolValues);

		currentShape.getBoundingSphere().add(new BoundingSphere(origin, 0.0f, pBoolValues));
		currentShape.invalidateParentsBounds();

		return (fixedPlanGP);
	}

	/**
	 * A 16-bit polyline count, then for each polyline a 16-bit point count and x,y float pairs
	 * stored as x,y,0 triples. These are raw floats, so the vertex histories are untouched.
	 */
	GeometricTextGP decodeGeometricTextGP() throws IOException {
		List fonts = new List(10);
		int numFonts = get16();
		int textLen, i, fontNum;

		for (fontNum = 0; fontNum < numFonts; fontNum++) {
			textLen = get16();
			float[] pText = new float[textLen * 3];

			for (i=0; i<textLen; i++) {
				pText[3*i  ]=getFloat();
				pText[3*i+1]=getFloat();
				pText[3*i+2]= 0.0f;
			}
			fonts.addElement(pText);
		}
		return (new GeometricTextGP(fonts));
	}

	/**
	 * Every field is raw; the final constructor argument comes from VisuOptions.sag3D rather than
	 * the stream.
	 */
	ArcCircle2DGP decode2DArcCircleGP() throws IOException {
		float centerX, centerY, centerZ;
		float radius;
		float begAngle;
		float endAngle;
		byte isDisk;

		centerX = getFloat();
		centerY = getFloat();
		centerZ = getFloat();
		radius = getFloat();
		begAngle = getFloat();
		endAngle = getFloat();
		isDisk = get8();

		return ( new ArcCircle2DGP(new Point3(centerX, centerY, centerZ), radius, begAngle, endAngle, isDisk, VisuOptions.sag3D) );
	}

	/**
	 * Position and direction are both read as grid-coded vertices, so both are offset by the
	 * element's reference point and both feed the recent-value histories.
	 */
	ArrowSymbol2DGP decode2DArrowSymbolGP() throws IOException {
		float[] pos = new float[3];
		int count;
		float vectorX, vectorY, vectorZ;
		float width, length;
		byte defaultFontSize;

		float[] v1 = readVertex();
		pos[0] = v1[0];
		pos[1] = v1[1];
		pos[2] = v1[2];

		float[] v2 = readVertex();
		vectorX = v2[0];
		vectorY = v2[1];
		vectorZ = v2[2];

		width = getFloat();
		length = getFloat();

		defaultFontSize = get8();
		count = get16();

		return (new ArrowSymbol2DGP(new Point3(pos[0], pos[1], pos[2]), new Direction3(vectorX, vectorY, vectorZ), width, length, defaultFontSize, count));
	}

	/**
	 * Reads position, direction, three floats that are discarded, a 32-bit color passed through
	 * unscaled, two discarded 32-bit values and a length-prefixed text; the discarded fields are
	 * still read so the following fields stay aligned.
	 */
	FixedArrow3DGP decode3DFixedArrowGP() throws IOException 
	{
		float x, y, z, dx, dy, dz;
		int iTmp;

		x = getFloat();
		y = getFloat();
		z = getFloat();
		dx = getFloat();
		dy = getFloat();
		dz = getFloat();
		getFloat();
		getFloat();
		getFloat();
		int color = get32();
		get32();
		get32();
		iTmp = get16();
		byte[] uChars = new byte[iTmp];

		for (int i=0; i<iTmp; i++) uChars[i] = get8();

		// Decoded with the platform's default charset.
		String text = new String(uChars);

		return (new FixedArrow3DGP( new Point3(x, y, z), new Direction3(dx, dy, dz), color, text));
	}

	/**
	 * Builds a long from the first eight UUID bytes, least significant byte first; e.g. bytes 01
	 * 02 followed by zeros give 0x0201. Returns -1 when the UUID has no byte array.
	 */
	private long getLongFromUUID(UUID id) {
		byte[] uuidBytes = id.get();

		if (uuidBytes == null) {
			return -1;
		}

		return ((long)uuidBytes[0] & 0xffL)
	    | (((long)uuidBytes[1] & 0xffL) << 8)
		| (((long)uuidBytes[2] & 0xffL) << 16)
		| (((long)uuidBytes[3] & 0xffL) << 24)
		| (((long)uuidBytes[4] & 0xffL) << 32)
		| (((long)uuidBytes[5] & 0xffL) << 40)
		| (((long)uuidBytes[6] & 0xffL) << 48)
		| (((long)uuidBytes[7] & 0xffL) << 56);
	}
}
