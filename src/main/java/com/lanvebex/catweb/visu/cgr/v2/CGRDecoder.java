/*
 * Parses a CGR scene-graph byte stream into Model3DElement and Shape objects added to a
 * Model3DGroup. run() chooses the stream, sets its version and conversion flag, then calls
 * readARep, which dispatches on each serialized class name. Bag reps recurse through readARep,
 * while surface and vertex-buffer reps create elements and fill them with faces, edges and
 * markers. matrixStack carries the accumulated bag transform, and vertices, normals and maxIndex
 * are set by a rep before its faces index into them. multirefIndices, elements, dittoIndef and
 * matrixDittoStack record a shared sub-rep the first time it is read, so later references replay
 * copies instead.
 */
package com.lanvebex.catweb.visu.cgr.v2;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.cgr.CATCGRBufferExtractor;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.gp.FixedPlan3DGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.gp.Marker3DGP;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.awt.Color;

public final class CGRDecoder {
	private byte[] buffer = null;

	private String currentClass;

	/**
	 * Largest index the current primitives may use; unpackc and giveIntSize pick 1 to 4 bytes per
	 * packed index from it, so it must match the writer's value before any index is read.
	 */
	private int maxIndex = 0;

	/**
	 * Shared vertex coordinates of the rep being read, three floats per vertex; face readers index
	 * into it, and readSurf clears it when done.
	 */
	private float[] vertices = null;

	private float[] normals = null;

	private Shape curShape = null;

	private Model3DElement curElement = null;

	/**
	 * Indexed by multiref number; each entry is a List of Model3DElement copies, recorded the
	 * first time that shared rep is read and cloned on every later reference.
	 */
	private List/* <List> */elements = null;

	/**
	 * One slot per multiref number, 0 until that rep, material or texture has been read once; the
	 * three kinds share this single index space.
	 */
	private int[] multirefIndices = null;

	/**
	 * Stack of the multiref numbers currently being recorded, innermost last; HandleDittos appends
	 * new elements to the entry named by its top.
	 */
	private List/* <Integer> */dittoIndef = null;

	/**
	 * Accumulated transforms of the enclosing bags, innermost last; a new surface or vertex-buffer
	 * element takes the top as its transform.
	 */
	private List/* <Matrix4> */matrixStack = null;

	/**
	 * One List per open recording, holding transforms accumulated only from bags inside that
	 * shared rep, so recorded copies keep a transform relative to the shared rep rather than to
	 * where it was first met.
	 */
	private List/* <List> */matrixDittoStack = null;

	private Model3DGroup group;

	private int minor_version;

	static final long refresh_delta = 200;

	private long last_refresh_time = 0;

	private boolean closeAtTheEnd;

	private float[] vertex_buffer = new float[6];

	/**
	 * Upper bound used by checkCount; run() replaces it with the real length of the parsed buffer.
	 */
	private int streamLength = Integer.MAX_VALUE;

	int currentColorRGBA = 16777215;

	/**
	 * The extra int is ignored; this behaves exactly like the two-argument constructor.
	 */
	public CGRDecoder(byte[] buffer, Model3DGroup group, int n) {
		this(buffer, group);
	}

	public CGRDecoder(byte[] buffer, Model3DGroup group) {
		this.buffer = buffer;
		this.group = group;
	}

	public void setMaxIndex(int v) {
		maxIndex = v;
	}

	/**
	 * Releases every list and array so the decoded data can be collected; run() calls it after a
	 * successful parse, and afterwards group is null.
	 */
	public void dispose() {
		if (elements != null) {
			elements.dispose();
			elements = null;
		}
		if (dittoIndef != null) {
			dittoIndef.dispose();
			dittoIndef = null;
		}
		if (matrixDittoStack != null) {
			matrixDittoStack.dispose();
			matrixDittoStack = null;
		}
		if (matrixStack != null) {
			matrixStack.dispose();
			matrixStack = null;
		}
		currentClass = null;
		vertices = null;
		normals = null;
		curShape = null;
		curElement = null;
		multirefIndices = null;
		vertex_buffer = null;
		group = null;
	}

	/**
	 * Decodes the whole buffer into group. Any RuntimeException raised while parsing, including
	 * the IllegalArgumentException from checkCount or an array index error from bad indices,
	 * becomes an UnsupportedFormatException.
	 */
	public void run() throws UnsupportedFormatException {
		Trace.println("CGRDecoder v2 running.");
		matrixStack = new List();
		elements = new List();
		dittoIndef = new List();
		matrixDittoStack = new List();

		// Starts with 1000 zeroed slots; ensureMultirefCapacity grows the array when a larger
		// index appears.
		multirefIndices = new int[1000];
		for (int i = 0; i < 1000; i++) {
			multirefIndices[i] = 0;
		}

		CATStreamer in = null;

		// When this check returns nonzero the buffer itself is the rep stream, read after a fixed
		// header; otherwise the SceneGraph sub-stream is extracted first.
		if (CATCGRBufferExtractor.IsCGRContainerBased(buffer, buffer.length) != 0) {
			System.out.println("Reading an old CGR...");
			in = new CATStreamer(buffer);
			streamLength = buffer.length;
			// The first byte of the stream decides the conversion flag that CATStreamer applies to
			// every later multi-byte read.
			if (in.getByte() != 1) {
				in.setConversion(false);
			} else {
				in.setConversion(true);
			}

			in.skip(100);
			in.setVersion(in.getUnsignedInt());
			System.out.print("CGR Version : " + in.getVersion());
			// Versions below 1100000 are rejected before any rep is parsed.
			if (in.getVersion() < 1100000) {
				System.err
						.println("Unable to load CGR file : file is too old (version number "
								+ in.getVersion() + ")");
				throw new UnsupportedFormatException();
			}

			in.getUnsignedInt();

			in.skip(in.getUnsignedInt());
			// The first skip drops a block whose length precedes it; above version 1101000 one
			// more block follows, and since its length int counts itself only length - 4 bytes
			// remain.
			if (in.getVersion() > 1101000) {
				in.skip(in.getInt() - 4);
			}

		} else {
			System.out.println("Reading a container-based CGR...");

			int[] sogtStreamSize = new int[1];
			// The extractor is called twice: first for the stream's size, so the array can be
			// allocated, then to copy the stream into it; a nonzero return from either is a format
			// error.
			if (CATCGRBufferExtractor.CATGetCGRStreamSize(buffer, buffer.length,
					"SceneGraph", sogtStreamSize) != 0) {
				throw new UnsupportedFormatException();
			}

			byte[] sogtBuffer = new byte[(sogtStreamSize[0])];
			if (CATCGRBufferExtractor.CATGetCGRStreamBuffer(buffer,
					buffer.length, "SceneGraph", sogtStreamSize[0], sogtBuffer) != 0) {
				throw new UnsupportedFormatException();
			}

			in = new CATStreamer(sogtBuffer);
			streamLength = sogtBuffer.length;
			if (in.getByte() != 1) {
				in.setConversion(false);
			} else {
				in.setConversion(true);
			}

			// For container based CGR, a default version is assumed unless the
			// container version is recent enough to be used as the version itself

			int sScrInternalVersion = 1101240;

			// Containers from 1101310 on use their own version as the internal version and carry
			// one more int after it; older ones fall back to 1101240.
			int sScrContainerVersion = in.getUnsignedInt();
			if (sScrContainerVersion >= 1101310) {
				sScrInternalVersion = sScrContainerVersion;
				in.getUnsignedInt(); // shader stream
			}
			in.setVersion(sScrInternalVersion);

			System.out.println("CGR Version       : " + sScrInternalVersion);
			System.out.println("Container Version : " + sScrContainerVersion);
			System.out.println("Conversion        : " + in.getConversion());
		}

		try {
			readARep(in);
		} catch (RuntimeException e) {
			System.err.println("Unable to load CGR file : " + e);
			throw new UnsupportedFormatException();
		}

		// A reader that ended without clearing curShape or curElement gets them marked compilable
		// here.
		if (curShape != null) {
			curShape.setCompilable(true);
			curShape = null;
		}
		if (curElement != null) {
			curElement.setCompilable(true);
			curElement = null;
		}

		System.out.println("CGR Read Ended");
		dispose();
		return;
	}

	/**
	 * Reads the class name first; each reader then consumes exactly that rep's bytes, so the
	 * stream stays aligned for the next rep. Unknown names, cylinders and curved pipes are skipped
	 * by their length prefix.
	 */
	protected void readARep(CATStreamer in) {
		currentClass = in.readClassName();
		if (currentClass.equals("CAT3DBagRep")) {
			readBag(in);
		} else if (currentClass.equals("CATSurfacicRep")) {
			readSurf(in);

		} else if (currentClass.equals("CATMonoWireRep")) {
			readMonoWire(in);

		} else if (currentClass.equals("CAT3DCylinderRep")) {
			readCylinder(in);
		} else if (currentClass.equals("CAT3DCurvedPipeRep")) {
			readCurvedPipe(in);
		} else if (currentClass.equals("CATVizVertexBufferRep")) {
			readVBRep(in);
		} else if (currentClass.equals("CATVizSurfacicRepProxy")) {
			readSRepProxy(in);
		} else if (currentClass.equals("CAT3DFilterBagRep")) {
			readFilterBagRep(in);
		} else if (currentClass.equals("CAT3DBagRepWithToleranceScale")) {
			readBagRepWithToleranceScale(in);
		} else if (currentClass.equals("CAT3DFilterBagRepWithToleranceScale")) {
			readFilterBagRepWithToleranceScale(in);
		} else {
			readUnknownRep(in);
		}
	}

	/**
	 * Reads the bag's own rep header and optional matrix, then bagSize children. A child flagged 1
	 * is a multiref: on first sight it is read and recorded under its index, and on later sight
	 * the recorded elements are cloned with the current transform. If the bag's flag byte was
	 * nonzero, readMatrix pushed onto matrixStack and this bag pops it at the end, so pushes and
	 * pops stay paired.
	 */
	protected void readBag(CATStreamer in) {
		byte b = 0;
		int index = 0;
		read3DRep(in);
		b = in.getByte();
		if (b != 0) {
			readMatrix(in);
		}
		int bagSize = in.getInt();
		List temp = null;
		Matrix4 tmpMat = null;
		List lastList = null;

		for (int i = 0; i < bagSize; i++) {
			if (in.getByte() == 1) {
				int refIdx = in.getInt();
				ensureMultirefCapacity(refIdx);
				// First occurrence: pad elements so refIdx is a valid slot, open a fresh ditto
				// matrix list and push refIdx, so leaf readers record their elements into
				// elements[refIdx] while the child is read; both stacks are popped straight after.
				if (multirefIndices[refIdx] == 0) {
					while (elements.size() <= refIdx) {
						List newList = new List();
						elements.addElement(newList);
					}

					matrixDittoStack.addElement(new List());
					dittoIndef.addElement(new Integer(refIdx));
					multirefIndices[refIdx] = 1;
					readARep(in);
					dittoIndef.removeAndReturnLastElement();
					matrixDittoStack.removeAndReturnLastElement();
				} else {
					// Later occurrence: each recorded element is copied, its stored transform
					// combined with the current top of matrixStack, and the copy added to the
					// group, so no bytes are read for the child.
					List elemList = (List) (elements.elementAt(refIdx));

					for (int k = 0; k < elemList.size(); k++) {
						curElement = new Model3DElement((Model3DElement) elemList
								.elementAt(k));
						group.addChild(curElement);

						Matrix4 mat = new Matrix4(((Model3DElement) elemList.elementAt(k))
								.getXForm());

						if (matrixStack.size() > 0) {
							mat.mult(new Matrix4((Matrix4) matrixStack.lastElement()));
						}

						curElement.setXForm(mat);
						curElement.setOrigXForm(mat);
						curElement = null;
					}
				}
				// When an enclosing multiref is still recording, the elements of refIdx are also
				// copied into that enclosing entry, each transform combined with the enclosing
				// ditto matrix, so nested shared reps replay completely.
				if (dittoIndef.size() > 0) {
					Model3DElement test = null;
					index = ((Integer) dittoIndef.elementAt(dittoIndef.size() - 1))
							.intValue();

					temp = (List) (elements.elementAt(refIdx));

					lastList = (List) (elements.elementAt(index));

					for (int k = 0; k < temp.size(); k++) {
						test = new Model3DElement((Model3DElement) temp.elementAt(k));

						tmpMat = new Matrix4(((Model3DElement) temp.elementAt(k)).getXForm());

						List matrixDittoStackLast = ((List) matrixDittoStack
								.lastElement());
						if (matrixDittoStackLast.size() > 0) {
							tmpMat.mult(new Matrix4((Matrix4) matrixDittoStackLast.lastElement()));
						}

						test.setXForm(tmpMat);

						test.setOrigXForm(tmpMat);
						lastList.addElement(test);
					}

				}
			} else {
				readARep(in);
			}
		}

		// Undo this bag's matrix push, and the matching entry readMatrix added to the innermost
		// ditto list, if any.
		if (b != 0) {
			matrixStack.removeAndReturnLastElement();

			if (matrixDittoStack.size() > 0) {
				List ditVec = null;
				ditVec = (List) (matrixDittoStack.lastElement());
				if (ditVec.size() > 0)
					ditVec.removeAndReturnLastElement();
			}
		}
	}

	/**
	 * Builds one element with one shape of polylines and markers; the element gets no transform
	 * here. Each edge is followed by its own attribute set, while all markers share a single
	 * attribute set read after the last marker.
	 */
	protected void readMonoWire(CATStreamer in) {
		curElement = new Model3DElement();
		curShape = new Shape();
		curElement.addLOD(curShape);
		group.addChild(curElement);

		// This leading int is read only to advance the stream before the rep header.
		in.getInt();
		read3DRep(in);

		in.getFloat();
		in.getFloat();
		in.getFloat();
		int edgeCount = in.getInt();

		for (int j = 0; j < edgeCount; j++) {
			GraphicPrimitive gp = read3DLine(in);
			GraphicAttributeSet gas = readGraphicAttributeSet(in);
			if (gp != null) {
				gp.setGraphicAttributes(gas);
				curShape.addGP(gp);
			}
		}

		int markerCount = in.getInt();

		if (markerCount > 0) {
			// At least one byte per marker must remain, so a corrupt count fails before the List
			// is sized from it.
			checkCount(markerCount, 1, in);
			List markerList = new List(markerCount);
			for (int i = 0; i < markerCount; i++) {
				Marker3DGP m = read3DMarker(in);
				if (m != null) {
					markerList.addElement(m);
					curShape.addGP(m);
				}
			}
			GraphicAttributeSet gas = readGraphicAttributeSet(in);
			for (int j = 0; j < markerList.size(); j++) {
				GraphicPrimitive m = (GraphicPrimitive) markerList.elementAt(j);
				if (m != null) {
					m.setGraphicAttributes(gas);
				}
			}
		}

		curElement = null;
		curShape = null;

	}

	/**
	 * Reads one surfacic rep into a new element: shared vertices and normals, faces coloured per
	 * face, edges, index blocks, level-of-detail faces and trailing data. The record starts with
	 * its negated length, so any bytes this reader does not consume are skipped at the end to keep
	 * the stream aligned.
	 */
	protected void readSurf(CATStreamer in) {
		int n = 0;
		int m = 0;
		int l = 0;
		long lodChecksum = 0;
		int fanIdx = 0;
		int fanType = 0;

		curElement = new Model3DElement();
		curShape = new Shape();
		curElement.addLOD(curShape);
		group.addChild(curElement);

		// The element takes a copy of the innermost bag transform, or identity at top level.
		if (matrixStack.size() > 0) {
			Matrix4 mat = new Matrix4(((Matrix4) matrixStack.lastElement()));
			curElement.setXForm(mat);
			curElement.setOrigXForm(mat);
		} else {
			curElement.setXForm(new Matrix4());
			curElement.setOrigXForm(new Matrix4());
		}
		int size = 0;
		int off = in.getCurrentPos();

		// The length is stored negated; for example a stored -501 gives size 500.
		size = -in.getInt();
		size--;

		read3DRep(in);

		// From version 1100900 n counts coordinates, so the vertex count n/3 is the largest index;
		// earlier versions use n directly.
		if (in.getVersion() > 1000500) {
			n = in.getInt();
			if (in.getVersion() >= 1100900) {
				setMaxIndex(n / 3);
			} else {
				setMaxIndex(n);
			}
		}

		m = in.getInt();
		l = in.getInt();
		// n = number of vertex coordinates
		// m = number of faces
		// l = number of edges

		in.getFloat();

		if (in.getVersion() >= 1100700) {
			in.getFloat();
			in.getFloat();
		}

		if (n != 0) {
			vertices = readVerticesArray(n, in);

			// A nonzero byte after the vertices gives the texture-coordinate dimension, whose data
			// is skipped.
			byte b = in.getByte();
			if (b != 0) {
				skipTextureArray(n, b, in);
			}
		}

		int nA9 = in.getInt();
		if (nA9 != 0) {
			normals = readNormalsArray(nA9, in);
		}

		// Each face is followed by four skipped bytes and an RGBA word, whose red, green and blue
		// bytes are scaled to 80% for the display colour while the raw word is kept in rgba.
		for (int i = 0; i < m; i++) {

			Face3DGP face = read3DFace(in);

			in.skip(4);
			int faceRGBA = in.getUnsignedInt();
			int tmp0 = (int) ((float) ((faceRGBA >> 24) & 0xff) * 0.8);
			int tmp1 = (int) ((float) ((faceRGBA >> 16) & 0xff) * 0.8);
			int tmp2 = (int) ((float) ((faceRGBA >> 8) & 0xff) * 0.8);

			if (face != null && curShape != null) {
				face.getGraphicAttributes().color = new Color(tmp0, tmp1, tmp2);
				face.getGraphicAttributes().rgba = faceRGBA;
				curShape.addGP(face);
			}
		}
		in.skip(8);

		for (int i = 0; i < l; i++) {
			GraphicPrimitive gp = readEdge(in);
			if (gp != null && curShape != null) {
				curShape.addGP(gp);
			}
		}

		// From version 1100910 the edge index blocks are packed against the face count m, so
		// maxIndex is switched to m and then restored to n/3 for the LOD faces that follow; from
		// 1101250 each edge has two blocks.
		if (in.getVersion() >= 1100910) {
			setMaxIndex(m);
			for (int i = 0; i < l; i++) {
				unpackc(in);
				if (in.getVersion() >= 1101250) {
					unpackc(in);
				}
			}
			setMaxIndex(n / 3);
		} else if (l > 0) {
			for (int i = 0; i < l; i++) {
				unpackc(in);
			}
		}

		// A nonzero flag is followed by 8 bytes per vertex, skipped here: for n = 30 coordinates
		// that is (30 * 4 * 2) / 3 = 80 bytes.
		if (n != 0) {
			if (in.getByte() != 0) {
				in.skip((n * 4 * 2) / 3);
			}
		}

		if (curShape != null) {
			curShape.setCompilable(true);
		}
		curShape = null;

		// Every LOD face is read so the stream advances, but only the second-to-last one becomes
		// an extra LOD shape, and the last one marks it compilable. For nbLOD = 3, j = 1 is
		// attached; with nbLOD = 1 none is.
		int nbLOD = in.getInt();

		for (int j = 0; j < nbLOD; j++) {
			in.skip(4);
			lodChecksum = in.getInt();
			int lodRGBA = in.getUnsignedInt();

			Face3DGP gp = read3DFace(in);
			if (j == nbLOD - 2) {
				curShape = new Shape();
				curElement.addLOD(curShape);

				gp.getGraphicAttributes().color = new Color(
						(int) ((float) ((lodRGBA >> 24) & 0xff) * 0.8), (int) ((float) ((lodRGBA >> 16) & 0xff) * 0.8),
						(int) ((float) ((lodRGBA >> 8) & 0xff) * 0.8));
				gp.getGraphicAttributes().rgba = lodRGBA;
				curShape.addGP(gp);

			}

			if (j == nbLOD - 1) {
				if (curShape != null) {
					curShape.setCompilable(true);
				}
				curShape = null;
			}

		}

		// From version 1101030 groups of 3D lines and one byte follow; they are skipped without
		// being displayed.
		if (in.getVersion() >= 1101030) {
			int vec2size = in.getInt();
			for (int i = 0; i < vec2size; i++) {
				int lineCount = in.getInt();
				for (int j = 0; j < lineCount; j++) {
					skip3DLine(in);
				}
			}

		}

		if (in.getVersion() >= 1101030) {
			in.getByte();
		}

		if (curElement != null) {
			curElement.setCompilable(true);
		}

		// Must run while curElement is still set, so a multiref recording receives a copy of this
		// element.
		HandleDittos();
		curElement = null;
		vertices = null;
		normals = null;
		// off becomes the bytes consumed since the length int; if size is 500 and 420 were
		// consumed, the remaining 80 are skipped.
		off = in.getCurrentPos() - off;

		if ((size - off) > 0) {
			in.skip(size - off);
		}
	}

	protected void readCurvedPipe(CATStreamer in) {
		readUnknownRep(in);
	}

	protected void readCylinder(CATStreamer in) {
		readUnknownRep(in);
	}

	/**
	 * Advances past a 3D line: version-dependent header, an optional id block whose length is read
	 * as a short, then n points of three floats each (12 bytes per point).
	 */
	protected void skip3DLine(CATStreamer in) {
		if (in.getVersion() > 1100700) {
			in.skip(4);
		} else if (in.getVersion() > 1100200) {
			in.getInt();
		}

		int idFlag = in.getShort();
		if (idFlag != 0xffff) {
			in.skip(idFlag);
		}

		int n = in.getInt();
		int call = in.getInt();
		in.skip(3 * n * 4);
	}

	/**
	 * Consumes the common primitive header that precedes markers and lines, whose layout varies
	 * with the stream version.
	 */
	protected void skipGraphicPrimitive(CATStreamer in) {
		if (in.getVersion() > 1100700) {
			in.skip(4);
		} else if (in.getVersion() > 1100200) {
			in.getInt();
		}

		int idFlag = in.getShort();

		if (idFlag != 0xffff) {
			in.skip(idFlag);
		}
	}

	/**
	 * Returns null when the marker has no points, so callers must check before use; otherwise the
	 * points are read as x, y, z triples.
	 */
	protected Marker3DGP read3DMarker(CATStreamer in) {
		skipGraphicPrimitive(in);

		int type = in.getInt();
		int m = in.getInt();
		// num of points

		if (m > 0) {
			checkCount(m, 12, in);
			float p[] = new float[m * 3];
			for (int j = 0; j < m * 3; j++) {
				p[j] = in.getFloat();
			}

			Marker3DGP gp = new Marker3DGP(p, m, type);

			gp.setCompilable(true);
			return gp;

		}

		return null;
	}

	/**
	 * Returns an edge through n points read as x, y, z float triples, or null for n <= 0; the int
	 * read after n is consumed but not used.
	 */
	protected Edge3DGP read3DLine(CATStreamer in) {
		skipGraphicPrimitive(in);
		int n=in.getInt();
		int call=in.getInt();
		if(n>0){
			checkCount(n, 12, in);
			float p[] = new float[n*3];
			for(int j=0;j<n*3;j++){
				p[j] = in.getFloat();
			}
			Edge3DGP gp = new Edge3DGP(p);
			gp.setCompilable(true);
			return gp;
		}
		return null;
	}

	/**
	 * Builds one face as interleaved vertices, six floats each: normal x, y, z then position x, y,
	 * z, so a triangle takes 18 floats. Triangles, strips and fans are read as packed indices that
	 * select from either the face's own arrays or the shared vertices and normals of readSurf.
	 */
	protected Face3DGP read3DFace(CATStreamer in) {
		Face3DGP gp = new Face3DGP();
		GraphicAttributeSet ga = new GraphicAttributeSet();
		gp.setGraphicAttributes(ga);
		float[] vV = null;
		byte b2;
		b2 = in.getByte();
		int m = 0;

		if (in.getVersion() >= 1100700)
			in.skip(4);
		else if (in.getVersion() >= 1100200) {
			in.getInt();
		}
		float[] vertexTmp;
		if (in.getVersion() >= 1100800) {
			int sz = in.getShort();
			if (sz > 0) {
				in.skip(sz);
			}
		}

		in.skip(40);

		int n1 = 0, n2 = 0, n3 = 0, n4 = 0, n5 = 0;
		n1 = in.getInt(); // number of coordinates
		n2 = in.getInt(); // number of normal components
		n3 = in.getInt(); // number of triangles
		n4 = in.getInt(); // number of strips
		n5 = in.getInt(); // number of fans

		if (in.getVersion() >= 1100700) {
			in.getByte();
		}

		// Bit 1 means the face carries its own coordinates; otherwise it indexes the shared
		// vertices array. Bit 4 does the same for normals, stored as shorts divided by 32767.
		byte transform = in.getByte();
		if ((transform & 1) != 0) {
			checkCount(n1, 4, in);
			vertexTmp = new float[n1];
			for (int j = 0; j < n1; j++) {
				vertexTmp[j] = in.getFloat();
			}
			if (in.getByte() != 0) {
				for (int j = 0; j < n1; j++) {
					in.getFloat();
				}
			}
			if (in.getVersion() > 1100820) {
				if (in.getByte() != 0) {
				}
			}
		} else {
			vertexTmp = vertices;
		}
		if ((transform & 4) != 0) {
			checkCount(n2, 2, in);
			vV = new float[n2];
			for (int j = 0; j < n2; j++) {
				vV[j] = in.getShort() / 32767.0f;
			}
		} else {
			vV = normals;
		}

		if (in.getVersion() > 1000500) {
			if (n3 > 0) {
				// triangles
				checkCount(n3, 3, in);
				// From version 1100600 packed indices count vertices and are multiplied by 3 to
				// reach the float offset; for example index 5 reads vertexTmp[15..17]. When b2 is
				// not 81 the normal comes from the shared normals array at the same offset.
				float[] triangle = new float[18 * n3];
				int q = 0;
				for (int i2 = 0; i2 < n3; i2++) {
					for (int j = 0; j < 3; j++) {
						m = unpackc(in);
						if (in.getVersion() >= 1100600) {
							m *= 3;
						}
						// type 81: the first normal is used for every vertex
						if (b2 == 81) {
							triangle[q] = vV[0];
							triangle[q + 1] = vV[1];
							triangle[q + 2] = vV[2];
							triangle[q + 3] = vertexTmp[m];
							triangle[q + 4] = vertexTmp[m + 1];
							triangle[q + 5] = vertexTmp[m + 2];
						} else {
							triangle[q] = normals[m];
							triangle[q + 1] = normals[m + 1];
							triangle[q + 2] = normals[m + 2];
							triangle[q + 3] = vertexTmp[m];
							triangle[q + 4] = vertexTmp[m + 1];
							triangle[q + 5] = vertexTmp[m + 2];
						}
						q += 6;
					}
				}
				gp.triangleList = new List(10);
				gp.triangleList.addElement(triangle);
			}
			// All strip lengths come first, then the indices of every strip; each length is
			// checked against the remaining bytes before the array is sized from it.
			if (n4 > 0) {
				// strips
				gp.stripList = new List(10);
				checkCount(n4, 1, in);
				int[] stripLengths = new int[n4];
				for (int k = 0; k < n4; ++k) {
					int vi;
					vi = checkCount(unpackc(in), 1, in);
					stripLengths[k] = vi;
				}
				for (int k = 0; k < n4; ++k) {
					// j runs down from the strip length, so stripLengths[k] - j fills the output
					// from vertex 0 upwards in stream order.
					float[] vA = new float[stripLengths[k] * 6];
					for (int j = stripLengths[k]; j > 0; j--) {
						int i0 = unpackc(in);
						if (in.getVersion() >= 1100600) {
							i0 *= 3;
						}
						if (b2 == 81) {
							vA[6 * (stripLengths[k] - j)] = vV[0];
							vA[6 * (stripLengths[k] - j) + 1] = vV[1];
							vA[6 * (stripLengths[k] - j) + 2] = vV[2];
							vA[6 * (stripLengths[k] - j) + 3] = vertexTmp[i0];
							vA[6 * (stripLengths[k] - j) + 4] = vertexTmp[i0 + 1];
							vA[6 * (stripLengths[k] - j) + 5] = vertexTmp[i0 + 2];
						} else {
							vA[6 * (stripLengths[k] - j)] = normals[i0];
							vA[6 * (stripLengths[k] - j) + 1] = normals[i0 + 1];
							vA[6 * (stripLengths[k] - j) + 2] = normals[i0 + 2];
							vA[6 * (stripLengths[k] - j) + 3] = vertexTmp[i0];
							vA[6 * (stripLengths[k] - j) + 4] = vertexTmp[i0 + 1];
							vA[6 * (stripLengths[k] - j) + 5] = vertexTmp[i0 + 2];
						}
					}
					gp.stripList.addElement(vA);

					long elapsed_time = System.currentTimeMillis();
					if (elapsed_time - last_refresh_time > refresh_delta) {

						last_refresh_time = elapsed_time;

					}
				}
			}
			if (n5 > 0) {
				// fans
				gp.fanList = new List(10);
				checkCount(n5, 1, in);
				int[] fanLengths = new int[n5];
				for (int k = 0; k < n5; ++k) {
					int vi;
					vi = checkCount(unpackc(in), 1, in);
					fanLengths[k] = vi;
				}
				for (int k = 0; k < n5; ++k) {
					float[] vA = new float[fanLengths[k] * 6];
					for (int j = 0; j < fanLengths[k]; j++) {
						int i0 = unpackc(in);
						if (in.getVersion() >= 1100600) {
							i0 *= 3;
						}
						if (b2 == 81) {
							vA[6 * j] = vV[0];
							vA[6 * j + 1] = vV[1];
							vA[6 * j + 2] = vV[2];
							vA[6 * j + 3] = vertexTmp[i0];
							vA[6 * j + 4] = vertexTmp[i0 + 1];
							vA[6 * j + 5] = vertexTmp[i0 + 2];
						} else {
							vA[6 * j] = normals[i0];
							vA[6 * j + 1] = normals[i0 + 1];
							vA[6 * j + 2] = normals[i0 + 2];
							vA[6 * j + 3] = vertexTmp[i0];
							vA[6 * j + 4] = vertexTmp[i0 + 1];
							vA[6 * j + 5] = vertexTmp[i0 + 2];
						}
					}
					gp.fanList.addElement(vA);
					long elapsed_time = System.currentTimeMillis();
					if (elapsed_time - last_refresh_time > refresh_delta) {

						last_refresh_time = elapsed_time;

					}
				}
			}
		}

		// A nonzero flag is followed by 8 bytes per vertex of this face, skipped.
		if (in.getByte() != 0) {
			in.skip((n1 * 4 * 2) / 3);
		}
		gp.setCompilable(true);

		return gp;
	}

	protected Face3DGP readCylinderGP(CATStreamer in) {
		float[] vA = null, fA = null, fB = null, nA = null, vAA = null;
		Face3DGP gp = new Face3DGP();
		GraphicAttributeSet ga = new GraphicAttributeSet();
		gp.setGraphicAttributes(ga);

		vA = new float[3];
		fA = new float[3];
		fB = new float[3];
		vAA = null;
		// array of vertices
		float xSca = 0;

		if (in.getVersion() >= 1100200)
			in.getInt();
		in.skip(40);

		float[] vertexTmp = null;
		int n1, n2;

		n1 = in.getInt();
		// n1 number of points
		n2 = in.getInt();

		vA[0] = in.getFloat();
		vA[1] = in.getFloat();
		vA[2] = in.getFloat();

		if (n1 > 0) {
			checkCount(n1, 12, in);
			vAA = new float[n1 * 3];
			for (int j = 0; j < n1 * 3; j++) {
				vAA[j] = in.getFloat();
			}
		}

		fA[0] = in.getFloat();
		fA[1] = in.getFloat();
		fA[2] = in.getFloat();

		fB[0] = in.getFloat();
		fB[1] = in.getFloat();
		fB[2] = in.getFloat();

		if (curShape != null) {
			xSca = (float) (1.0d / Math.sqrt(vA[0] * vA[0] + vA[1] * vA[1] + vA[2] * vA[2]));
			vertexTmp = new float[n1 * 3];

			for (int j = 0; j < n1; j++) {
				vertexTmp[3 * j] = vAA[3 * j] + vA[0];
				vertexTmp[3 * j + 1] = vAA[3 * j + 1] + vA[1];
				vertexTmp[3 * j + 2] = vAA[3 * j + 2] + vA[2];
			}
			nA = new float[3];
			nA[0] = -vA[0] * xSca;
			nA[1] = -vA[1] * xSca;
			nA[2] = -vA[2] * xSca;
			float[] vA2 = new float[6 * n1];

			for (int j = 0; j < n1 * 3; j += 3) {
				vA2[2 * j] = nA[0];
				vA2[2 * j + 1] = nA[1];
				vA2[2 * j + 2] = nA[2];
				vA2[2 * j + 3] = vAA[j];
				vA2[2 * j + 4] = vAA[j + 1];
				vA2[2 * j + 5] = vAA[j + 2];
			}

			gp.fanList = new List(10);
			gp.fanList.addElement(vA2);
			vA2 = null;
			float[] vA1;
			nA[0] = -nA[0];
			nA[1] = -nA[1];
			nA[2] = -nA[2];
			float[] vA3 = new float[6 * n1];
			for (int j = 0; j < n1 * 3; j += 3) {
				vA3[2 * j] = nA[0];
				vA3[2 * j + 1] = nA[1];
				vA3[2 * j + 2] = nA[2];
				vA3[2 * j + 3] = vertexTmp[j];
				vA3[2 * j + 4] = vertexTmp[j + 1];
				vA3[2 * j + 5] = vertexTmp[j + 2];
			}

			gp.fanList.addElement(vA3);
			vA3 = null;
			vertexTmp = null;

			vA1 = new float[12 * (n1 + 1)];

			long elapsed_time = System.currentTimeMillis();

			if (elapsed_time - last_refresh_time > refresh_delta) {
				last_refresh_time = elapsed_time;
			}

		}

		if (n2 > 0) {
			in.skip(n2 * 3);
		}
		gp.setCompilable(true);
		return gp;

	}

	/**
	 * Consumes an edge's optional header and its coeffN packed indices; the indices are read only
	 * so the stream advances, and null is returned, so readSurf adds nothing for edges.
	 */
	protected Edge3DGP readEdge(CATStreamer in) {
		if (in.getVersion() >= 1100910) {
			in.skip(4);
			int sz = in.getShort();
			if (sz > 0) {
				in.skip(sz);

			}
		}
		int coeffN = in.getInt();

		checkCount(coeffN, 1, in);
		int[] coeff = new int[coeffN];
		for (int i = 0; i < coeffN; i++) {
			coeff[i] = unpackc(in);
		}
		return null;
	}

	/**
	 * Reads the header shared by every rep: colour words, the bounding sphere (radius and centre)
	 * and an optional material. When both an element and a shape are open, the sphere sets the
	 * shape's local bounds, enlarges the element's, and is transformed by the element's matrix
	 * into the group's bounds.
	 */
	protected void read3DRep(CATStreamer in) {
		int color = in.getUnsignedInt();

		int transparency = in.oldReadInt();

		currentColorRGBA = in.oldReadInt();

		in.getInt();
		in.getInt();
		float rad = in.getFloat();
		in.getFloat();
		float cx = in.getFloat();
		float cy = in.getFloat();
		float cz = in.getFloat();

		if (curElement != null) {
			if (curShape != null) {
				curElement.setOrigColor(null);
				curElement.setColor(null);

				BoundingSphere bs = new BoundingSphere(cx, cy, cz, rad);
				BoundingBox bb = bs.toBoundingBox();

				curShape.setBoundings(bb, bs, false); // this is local shape bounding

				curElement.enlargeBoundings(bb, bs, false);// this is local model bounding with matrix

				bb = new BoundingBox(bb);
				bb.transform(curElement.getXForm());
				bs = bb.toBoundingSphere();
				group.enlargeBoundings(bb, bs, true);
			}
		}

		if (in.getVersion() >= 1100800) {
			in.oldReadInt();
			in.getShort();
			if (in.getVersion() >= 1101020) {
				in.getByte();
			}
		}

		// A nonzero byte announces a material; a following 1 means it is shared and is read only
		// at its first index, later references carrying only the index.
		if (in.getByte() != 0) {
			if (in.getByte() == 1) {
				int matIdx = in.getInt();
				ensureMultirefCapacity(matIdx);
				if (multirefIndices[matIdx] == 0) {
					multirefIndices[matIdx] = 1;
					readMaterial(in);
				}
			} else {
				readMaterial(in);
			}
			if (in.getVersion() >= 1100500) {
				in.getInt();
			}
		}
	}

	// read Matrix
	protected void readMatrix(CATStreamer in) {
		Matrix4 mat = new Matrix4();
		float[] val = mat.getValue();
		val[0] = in.getFloat();
		val[1] = in.getFloat();
		val[2] = in.getFloat();
		val[3] = in.getFloat();
		val[4] = in.getFloat();
		val[5] = in.getFloat();
		val[6] = in.getFloat();
		val[7] = in.getFloat();
		val[8] = in.getFloat();
		val[9] = in.getFloat();
		val[10] = in.getFloat();
		val[11] = in.getFloat();
		val[12] = in.getFloat();
		val[13] = in.getFloat();
		val[14] = in.getFloat();
		val[15] = in.getFloat();
		// While a multiref is recording, a copy combined only with that recording's previous
		// matrix is stored too, giving transforms relative to the shared rep.
		if (matrixDittoStack.size() > 0) {
			List lastMatDit = (List) matrixDittoStack.lastElement();
			Matrix4 mat0 = new Matrix4(mat);
			if (lastMatDit.size() > 0)
				mat0.mult(new Matrix4((Matrix4) (lastMatDit.lastElement())));
			lastMatDit.addElement(mat0);
		}
		if (matrixStack.size() > 0)
			mat.mult(new Matrix4((Matrix4) matrixStack.lastElement()));
		matrixStack.addElement(mat);
	}

	/**
	 * Index width follows maxIndex: one byte below 256 (from version 1100600), two big-endian
	 * bytes below 65536, three below 16777216, otherwise a full int. For maxIndex 300, bytes 0x01
	 * 0x2C give 300.
	 */
	private int unpackc(CATStreamer in) {
		int coeff = 0;
		if ((in.getVersion() >= 1100600) && (maxIndex < 0x100)) {

			coeff = in.getByte() & 0xff;

			return coeff;
		}

		if (maxIndex < 0x10000) {

			coeff = (in.getByte() << 8 & 0xff00) | (in.getByte() & 0xff);
			return coeff;
		}

		if (maxIndex < 0x1000000) {

			coeff = (in.getByte() << 16 & 0xff0000) | (in.getByte() << 8 & 0xff00) | (in.getByte() & 0xff);
			return coeff;
		}
		coeff = in.getInt();
		return coeff;
	}

	/**
	 * Grows to the larger of idx + 1 and twice the current length: idx 2500 on a 1000-slot array
	 * gives 2501 slots, with existing flags kept.
	 */
	private void ensureMultirefCapacity(int idx) {
		if (idx >= multirefIndices.length) {
			int[] grown = new int[Math.max(idx + 1, multirefIndices.length * 2)];
			System.arraycopy(multirefIndices, 0, grown, 0, multirefIndices.length);
			multirefIndices = grown;
		}
	}

	/**
	 * Rejects a negative count, or one whose minimum byte size exceeds what is left of the stream;
	 * for example 10 points at 12 bytes need 120 remaining bytes. The count is computed in long so
	 * the product cannot overflow.
	 */
	private int checkCount(int count, int bytesPerItem, CATStreamer in) {
		long remaining = (long) streamLength - in.getCurrentPos();
		if (count < 0 || (long) count * bytesPerItem > remaining) {
			throw new IllegalArgumentException("Invalid element count in CGR stream: " + count);
		}
		return count;
	}

	private int giveIntSize(CATStreamer in) {
		if ((in.getVersion() >= 1100600) && (maxIndex < 0x100)) {
			return 1;
		} else if (maxIndex < 0x10000) {

			return 2;
		} else if (maxIndex < 0x1000000) {

			return 3;
		}
		return 4;
	}

	/**
	 * When a multiref is recording, appends a copy of curElement to its elements entry, with the
	 * innermost ditto matrix as transform, or identity if that rep has no bag matrix yet.
	 */
	private void HandleDittos() {
		if (dittoIndef.size() > 0) {
			int tempIdx = ((Integer) (dittoIndef.elementAt(dittoIndef.size() - 1))).intValue();

			List ditElemList = (List) (elements.elementAt(tempIdx));

			Model3DElement currentElement = new Model3DElement(curElement);

			if (matrixDittoStack.size() > 0) {
				List ditVec = (List) (matrixDittoStack.lastElement());
				if (ditVec.size() > 0) {
					Matrix4 tmpMat = (Matrix4) (ditVec.lastElement());

					currentElement.setXForm(tmpMat);
					currentElement.setOrigXForm(tmpMat);
				} else {
					currentElement.setXForm(new Matrix4());
					currentElement.setOrigXForm(new Matrix4());
				}
			} else {
				currentElement.setXForm(new Matrix4());
				currentElement.setOrigXForm(new Matrix4());
			}
			ditElemList.addElement(currentElement);
		}
	}

	/**
	 * The length int counts itself, so len - 4 bytes remain; a negative length is first mapped to
	 * -len - 2, so 100 and -102 both skip 96 bytes.
	 */
	private void readUnknownRep(CATStreamer in) {
		int len = in.getInt();
		if (len < 0) {
			len = -len - 2;
		}
		in.skip(len - 4);
	}

	/**
	 * Consumes a material record: an int, 15 floats, an optional texture shared by the same
	 * multiref scheme, 8 ints and 76 further bytes; none of it is applied to the scene.
	 */
	private void readMaterial(CATStreamer in) {
		in.getInt();

		int i = 0;
		for (i = 0; i < 15; i++) {
			in.getFloat();
		}

		if (in.getByte() != 0) {
			if (in.getByte() == 1) {
				int index = in.getInt();
				ensureMultirefCapacity(index);
				if (multirefIndices[index] == 0) {
					multirefIndices[index] = 1;
					readTexture(in);
				}
			} else {
				readTexture(in);
			}
		}
		for (i = 0; i < 8; i++) {
			in.getInt();
		}

		in.skip(76);
	}

	static int PixelImageStreamVersion0 = -1159921408;

	static int PixelImageStreamVersion0Converted = 122298;

	static int PixelImageStreamVersion1 = -86375937;

	static int PixelImageStreamVersion1Converted = -16655622;

	static int PixelImageStreamVersion2 = -86376192;

	static int PixelImageStreamVersion2Converted = 121594;

	/**
	 * The leading int is compared against six marker constants to choose whether the rest of the
	 * texture is read with conversion switched on, and whether an extra int follows; the pixel
	 * data is skipped by its size.
	 */
	private void readTexture(CATStreamer in) {
		boolean origConversionFlag = in.getConversion();
		int version = in.getInt();

		int dataSize;
		int width;
		if (!origConversionFlag) {
			if ((version == PixelImageStreamVersion0)
					|| (version == PixelImageStreamVersion1)) {
				in.getInt();
			} else if ((version == PixelImageStreamVersion0Converted)
					|| (version == PixelImageStreamVersion1Converted)) {
				in.setConversion(true);
				in.getInt();

			} else if (version == PixelImageStreamVersion2) {

			} else if (version == PixelImageStreamVersion2Converted) {
				in.setConversion(true);
			}
		} else {
			if ((version == PixelImageStreamVersion0)
					|| (version == PixelImageStreamVersion1)) {
				in.setConversion(true);
				in.getInt();

			} else if ((version == PixelImageStreamVersion0Converted)
					|| (version == PixelImageStreamVersion1Converted)) {
				in.getInt();
			} else if (version == PixelImageStreamVersion2) {
				in.setConversion(true);
			} else if (version == PixelImageStreamVersion2Converted) {
			}
		}

		if ((version == PixelImageStreamVersion2)
				|| (version == PixelImageStreamVersion2Converted)) {
			width = in.getInt();
			int height = in.getInt();
			int pixelBytes = in.getInt();

			dataSize = in.getInt();
			int mode = in.getInt();
			int bumpMappingMode = in.getInt();
			float bumpMappingRatio = in.getFloat();
			float bumpMappingInvertedBump = in.getFloat();
			in.skip(dataSize);
		} else {
			width = in.getInt();

			dataSize = in.getInt();

			int mode = in.getInt();

			int bumpMappingMode = in.getInt();

			float bumpMappingRatio = in.getFloat();
			float bumpMappingInvertedBump = in.getFloat();

			in.skip(dataSize);
		}
		String s = in.readString();

		// The caller's conversion flag is restored so reads after the texture are unaffected by
		// any switch made above.
		in.setConversion(origConversionFlag);
	}

	/**
	 * Returns numberOfCoordinates floats. Older versions store raw floats; from 1100900 a code
	 * byte of 1 still means raw, otherwise a table of 2-bit codes (four per byte, twelve
	 * coordinates per byte) says which coordinates repeat the previous vertex, followed by the
	 * pool of new floats.
	 */
	public float[] readVerticesArray(int numberOfCoordinates, CATStreamer in) {
		int f1 = 0, a = 0, b = 0;
		char code = 0;
		float[] vArray;
		if (in.getVersion() >= 1100900) {
			int mQ;
			if (in.getVersion() > 110910) {
				mQ = (int) Math.ceil(numberOfCoordinates / 12.0);
			} else {
				mQ = (int) Math.ceil((float) numberOfCoordinates / 12.0);
			}
			checkCount(mQ, 1, in);
			vArray = new float[numberOfCoordinates];

			code = (char) in.getByte();
			if (code == 0x01) {
				for (int j = 0; j < numberOfCoordinates; j++) {
					vArray[j] = in.getFloat();
				}
			} else {
				char[] QCodeArray = new char[mQ];
				for (int j = 0; j < mQ; j++) {
					QCodeArray[j] = (char) in.getByte();
				}
				f1 = in.getUnsignedInt();

				float[] vA1;

				checkCount(f1, 4, in);
				vA1 = new float[f1];

				for (int j = 0; j < f1; j++) {
					vA1[j] = in.getFloat();
				}

				// each 2-bit code tells which coordinates are repeated from the previous vertex
				float a0 = 0, b0 = 0, c = 0, QCode = 0;
				int position = 0, nPredV = 0;
				int m = numberOfCoordinates / 3;

				for (int j = 0; j < m; j++) {
					// a selects the 2-bit field within byte b, lowest bits first; after the fourth
					// field a resets and b moves to the next byte.
					if (a == 0)
						QCode = QCodeArray[b] & 3;
					else if (a == 1)
						QCode = (QCodeArray[b] & 12) >> 2;
					else if (a == 2)
						QCode = (QCodeArray[b] & 48) >> 4;
					else if (a == 3) {
						QCode = (QCodeArray[b] & 192) >> 6;

						a = -1;

						b++;
					}
					a++;
					// Code 0 takes x, y, z from the pool, 2 keeps x and y, 3 keeps x, and 1
					// repeats the whole previous vertex. For a byte 0b11100100 the four vertices
					// take 3, 0, 1 and 2 new floats.
					if (QCode == 0) {
						vArray[position] = vA1[nPredV];
						vArray[position + 1] = vA1[nPredV + 1];
						vArray[position + 2] = vA1[nPredV + 2];

						a0 = vA1[nPredV];
						b0 = vA1[nPredV + 1];
						c = vA1[nPredV + 2];
						nPredV += 3;
					} else if (QCode == 2) {
						vArray[position] = a0;
						vArray[position + 1] = b0;
						vArray[position + 2] = vA1[nPredV];
						c = vA1[nPredV];

						nPredV++;
					} else if (QCode == 3) {
						vArray[position] = a0;
						vArray[position + 1] = vA1[nPredV];
						vArray[position + 2] = vA1[nPredV + 1];
						b0 = vA1[nPredV];
						c = vA1[nPredV + 1];
						nPredV += 2;
					} else {
						vArray[position] = a0;
						vArray[position + 1] = b0;
						vArray[position + 2] = c;
					}
					position += 3;

				}

			}
		} else {
			checkCount(numberOfCoordinates, 4, in);
			vArray = new float[numberOfCoordinates];
			for (int j = 0; j < numberOfCoordinates; j++) {
				vArray[j] = in.getFloat();
			}
		}
		return vArray;
	}

	/**
	 * Returns n floats, three per normal. The newest layout gives each normal a 4-bit code: two
	 * stored components plus a sign for the third, or one of six axis directions. The middle
	 * layout stores x and y with one sign bit per normal for z, and the oldest stores raw shorts
	 * divided by 32767.
	 */
	public float[] readNormalsArray(int n, CATStreamer in) {
		checkCount((n / 3 + 1) / 2, 1, in);
		float[] vArray = new float[n];
		// approximately 1 / 32767
		float norm = 3.051851e-05f;
		int m = n / 3;
		if (in.getVersion() > 1101220) {
			int iNb = in.getInt();
			checkCount(iNb, 2, in);
			short[] vA1 = new short[iNb];

			for (int j = 0; j < iNb; j++) {
				vA1[j] = (short) in.getShort();
			}
			// Two 4-bit codes per byte, low nibble first; for 3 normals that is 2 code bytes.
			int m2 = (int) Math.ceil(m / 2.0); // number of Q codes
			char[] QCodeArray = new char[m2];
			for (int j = 0; j < m2; j++) {
				QCodeArray[j] = (char) in.getByte();
			}

			float c = 0;
			int position = 0, nQC = -1, nPredV = 0, j = 0;
			// index of the component computed from the two others
			int bZ = 0;

			// Codes 0 to 5 read two shorts into two components and derive the third, index bZ, as
			// the square root of 1 minus their squares, negated for odd codes; codes 6 to 11 are
			// unit axes that use no shorts, which the nPredV -= 2 below offsets.
			while (position < n) {
				boolean axisAligned = false;
				boolean negative = false;
				if (j % 2 == 0)
					nQC++;
				char QCode;
				if (j % 2 != 0)
					QCode = (char) ((QCodeArray[nQC] & 240) >> 4);
				else
					QCode = (char) (QCodeArray[nQC] & 15);

				switch (QCode) {
					case 0:
						vArray[position + 1] = vA1[nPredV] * norm;
						vArray[position + 2] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position + 1] * vArray[position + 1] + vArray[position + 2]
								* vArray[position + 2]);
						negative = false;
						bZ = 0;
						break;
					case 1:
						vArray[position + 1] = vA1[nPredV] * norm;
						vArray[position + 2] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position + 1] * vArray[position + 1] + vArray[position + 2]
								* vArray[position + 2]);
						negative = true;
						bZ = 0;
						break;
					case 2:
						vArray[position] = vA1[nPredV] * norm;
						vArray[position + 2] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position] * vArray[position] + vArray[position + 2]
								* vArray[position + 2]);
						negative = false;
						bZ = 1;
						break;
					case 3:
						vArray[position] = vA1[nPredV] * norm;
						vArray[position + 2] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position] * vArray[position] + vArray[position + 2]
								* vArray[position + 2]);
						negative = true;
						bZ = 1;
						break;
					case 4:
						vArray[position] = vA1[nPredV] * norm;
						vArray[position + 1] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position] * vArray[position] + vArray[position + 1]
								* vArray[position + 1]);
						negative = false;
						bZ = 2;
						break;
					case 5:
						vArray[position] = vA1[nPredV] * norm;
						vArray[position + 1] = vA1[nPredV + 1] * norm;
						c = 1 - (vArray[position] * vArray[position] + vArray[position + 1]
								* vArray[position + 1]);
						negative = true;
						bZ = 2;
						break;
					case 6:
						vArray[position] = 1;
						vArray[position + 1] = 0;
						vArray[position + 2] = 0;
						axisAligned = true;
						break;
					case 7:
						vArray[position] = -1;
						vArray[position + 1] = 0;
						vArray[position + 2] = 0;
						axisAligned = true;
						break;
					case 8:
						vArray[position] = 0;
						vArray[position + 1] = 1;
						vArray[position + 2] = 0;
						axisAligned = true;
						break;
					case 9:
						vArray[position] = 0;
						vArray[position + 1] = -1;
						vArray[position + 2] = 0;
						axisAligned = true;
						break;
					case 10:
						vArray[position] = 0;
						vArray[position + 1] = 0;
						vArray[position + 2] = 1;
						axisAligned = true;
						break;
					case 11:
						vArray[position] = 0;
						vArray[position + 1] = 0;
						vArray[position + 2] = -1;
						axisAligned = true;
						break;
					default:
						break;
				}

				if (axisAligned) {
					// no predicted values were consumed
					nPredV -= 2;
				} else {
					// square root of c by Newton iteration
					float root;
					if (!(c <= 0)) {
						float estimate;
						// The starting guess is 0.05 for small c, otherwise 0.25 + c * (0.25 + 1 /
						// (1 + c)). For c = 0.36 the guess is about 0.6047, and one step gives 0.5
						// * (0.6047 + 0.36 / 0.6047), about 0.6000.
						if (c <= 0.03d) {
							estimate = 0.05f;
						} else {
							estimate = 0.25f + c * (0.25f + 1f / (1f + c));
						}
						while (true) {
							root = 0.5f * (estimate + c / estimate);
							// Iteration stops once a step changes the estimate by less than norm;
							// a non-positive c yields 0.
							if (estimate - root < norm && estimate - root > -norm) {
								break;
							}
							estimate = root;
						}
					} else {
						root = 0;
					}
					vArray[position + bZ] = negative ? -root : root;
				}
				position += 3;
				nPredV += 2;
				j++;
			}
		} else if (in.getVersion() >= 1100900) {
			short[] vA1 = null;
			char[] QCodeArray = null;

			// Each normal stores x and y as two shorts; the sign bits for z follow, eight normals
			// per byte.
			checkCount(m, 4, in);
			vA1 = new short[m * 2];

			for (int j = 0; j < m * 2; j++) {
				vA1[j] = (short) in.getShort();
			}
			int nQC = -1;

			int mQ;
			if (in.getVersion() > 110910) {
				mQ = (int) Math.ceil(m / 8.0);
			} else {
				mQ = (int) Math.ceil(m / 8.0f);
			}

			QCodeArray = new char[mQ];

			for (int j = 0; j < mQ; j++) {
				QCodeArray[j] = (char) in.getByte();
			}

			int b = 0;
			int b1 = 0;
			for (int j = 0; j < n; j += 3) {
				vArray[j] = vA1[b] * norm;
				vArray[j + 1] = vA1[b + 1] * norm;

				float v1 = 1 - (vArray[j] * vArray[j] + vArray[j + 1] * vArray[j + 1]);

				if (b1 % 8 == 0)
					nQC++;
				// square root of v1 by Newton iteration
				float vZP;
				if (!(v1 <= 0)) {
					float estimate;
					if (v1 <= 0.03d) {
						estimate = 0.05f;
					} else {
						estimate = 0.25f + v1 * (0.25f + 1f / (1f + v1));
					}
					while (true) {
						vZP = 0.5f * (estimate + v1 / estimate);
						if (estimate - vZP < norm && estimate - vZP > -norm) {
							break;
						}
						estimate = vZP;
					}
				} else {
					vZP = 0;
				}

				// one sign bit per normal
				if ((QCodeArray[nQC] & 1 << (b1 % 8)) == 0)
					vArray[j + 2] = vZP;
				else
					vArray[j + 2] = -vZP;

				b += 2;
				b1++;
			}
		} else {
			for (int j = 0; j < n; j++) {
				vArray[j] = in.getShort() / (float) 32767;
			}
		}
		return vArray;
	}

	/**
	 * Skips texture data of TE components per vertex from versions after 1100900 (4 bytes each,
	 * n/3 vertices); before that 4 bytes per coordinate.
	 */
	void skipTextureArray(int n, int TE, CATStreamer in) {
		if (in.getVersion() > 1100900) {
			in.skip((n * TE * 4) / 3);
		} else {
			in.skip((n * 4));
		}
	}

	/**
	 * Reads a vertex-buffer rep into a new element: an optional buffer block of shared vertices
	 * and normals, the level-of-detail primitives, then the primitive sets that fill the element's
	 * main shape. The element takes the innermost bag transform, or identity at top level.
	 */
	protected void readVBRep(CATStreamer in) {
		// Create a new Model3DElement element
		curElement = new Model3DElement();
		curShape = new Shape();
		curElement.addLOD(curShape);
		group.addChild(curElement);

		if (matrixStack.size() > 0) {
			Matrix4 mat = new Matrix4(((Matrix4) matrixStack.lastElement()));
			curElement.setXForm(mat);
			curElement.setOrigXForm(mat);
		} else {
			curElement.setXForm(new Matrix4());
			curElement.setOrigXForm(new Matrix4());
		}
		int size = 0;
		int off = in.getCurrentPos();
		size = -in.getInt() - 1;
		read3DRep(in);

		int vertexCount = 0;
		int indVertCount = 0;
		byte textureCoord = 0;
		byte b0 = 0;
		boolean indexedVertices = false;
		byte b1;

		// A nonzero byte announces the buffer block; setMaxIndex(vertexCount) must precede every
		// index read so unpackc uses the right width.
		if (in.getByte() != 0) {

			vertexCount = in.getUnsignedInt();
			indVertCount = in.getUnsignedInt();
			textureCoord = in.getByte();
			b0 = in.getByte();
			b1 = in.getByte();

			indexedVertices = (b1 != 0);

			setMaxIndex(vertexCount);

			if (textureCoord != 0) {
				skipTextureArray(vertexCount * 3, in.getByte(), in);
			}

			if (vertexCount != 0) {
				vertices = readVerticesArray(vertexCount * 3, in);
			}

			if (indVertCount != 0) {
				normals = readNormalsArray(indVertCount * 3, in);
			}

			// Flagged per-vertex blocks of 8 and 24 bytes follow the normals and are skipped.
			if (b0 != 0) {
				in.skip(vertexCount * 2 * 4);

			}

			if (indexedVertices)
				in.skip(vertexCount * 6 * 4);

		}

		in.getFloat();

		// The count is read as a signed byte; only primitive b1 - 2 becomes an extra LOD shape, so
		// with 3 primitives only i = 1 is kept, and each primitive's attribute set is read so the
		// stream stays aligned.
		b1 = in.getByte();

		int nbGP = b1;
		for (int i = 0; i < nbGP; i++) {
			GraphicPrimitive gp = null;
			byte gpc = in.getByte();

			switch (gpc) {
				case 1:
					gp = readViz3DFace(in);
					break;
				case 4:
					gp = readViz3DLodFace(in);
					break;
				default:
					break;
			}
			in.skip(4);
			GraphicAttributeSet gas = readGraphicAttributeSet(in);
			if (i == b1 - 2) {
				Shape sh = new Shape();
				curElement.addLOD(sh);
				gp.setGraphicAttributes(gas);
				sh.addGP(gp);
				sh.setCompilable(true);
				gp = null;
			}
		}

		// Set type 1 shares one attribute set across its primitives, while type 2 has one per
		// primitive; both add to curShape, which must still be set here.
		int nbSets = in.getByte();
		for (int i = 0; i < nbSets; i++) {
			b1 = in.getByte();
			switch (b1) {
				case 1:
					readVizSimpleSet(in);
					break;
				case 2:
					readVizExtendedSet(in);
					break;
				default:
					break;
			}
		}
		HandleDittos();

		curElement = null;
		curShape = null;
	}

	/**
	 * Same layout as a vertex-buffer rep followed by one extra int, which is consumed.
	 */
	protected void readSRepProxy(CATStreamer in) {
		readVBRep(in);
		in.getInt();
	}

	/**
	 * A leading int, the bag itself, then nbFilter type bytes, some followed by a layer filter
	 * record.
	 */
	protected void readFilterBagRep(CATStreamer in) {
		int color = in.getInt();
		readBag(in);
		int nbFilter = in.getInt();
		int type = 0;
		for (int i = 0; i < nbFilter; i++) {
			type = in.getByte();

			if ((type & (-101)) != 0)
				readLayerFilter(in);
		}
	}

	protected void readBagRepWithToleranceScale(CATStreamer in) {
		int id = in.getInt();
		readBag(in);
		float scale = in.getFloat();
	}

	protected void readFilterBagRepWithToleranceScale(CATStreamer in) {
		int id = in.getInt();
		readFilterBagRep(in);
		float scale = in.getFloat();
	}

	/**
	 * A layer filter is 1024 bytes plus a mask int, consumed without being applied.
	 */
	protected void readLayerFilter(CATStreamer in) {
		in.skip(1024);
		int mask = in.getUnsignedInt();
	}

	/**
	 * Flag bits: 1 triangles, 2 strips, 4 fans, 8 a single per-face vector. All counts and lengths
	 * come before any index. Output is interleaved six floats per vertex, normal then position,
	 * and every packed index is multiplied by 3 to address the shared vertices and normals.
	 */
	protected Face3DGP readViz3DFace(CATStreamer in) {
		Face3DGP gp = new Face3DGP();
		byte data = in.getByte();
		boolean triangles = ((data & 1) != 0);
		boolean stripes = ((data & 2) != 0);
		boolean fans = ((data & 4) != 0);
		boolean faceTransform = ((data & 8) != 0);
		int nbTriangles = 0, nbStripes = 0, nbFans = 0;
		int[] stripesLengths = null;
		int[] fansLengths = null;

		if (triangles) {
			nbTriangles = checkCount(in.getUnsignedInt(), 3, in);
		}
		if (stripes) {
			nbStripes = checkCount(in.getUnsignedInt(), 1, in);
		}
		if (fans) {
			nbFans = checkCount(in.getUnsignedInt(), 1, in);
		}

		float[] faceTransformation = null;
		int material = in.getUnsignedInt();
		// When bit 8 is set these three floats fill the normal slot of every vertex, and the
		// shared normals array is not read.
		if (faceTransform) {
			faceTransformation = new float[3];
			for (int k = 0; k < 3; k++) {
				faceTransformation[k] = in.getFloat();
			}
		}
		if (stripes) {
			stripesLengths = new int[nbStripes];
			for (int s = 0; s < nbStripes; s++) {
				stripesLengths[s] = checkCount(unpackc(in), 1, in);
			}
		}

		if (fans) {
			fansLengths = new int[nbFans];
			for (int s = 0; s < nbFans; s++) {
				fansLengths[s] = checkCount(unpackc(in), 1, in);
			}
		}

		if (nbTriangles > 0) {
			float[] triangles_t = new float[18 * nbTriangles];
			int q = 0;
			for (int i = 0; i < nbTriangles; i++) {
				for (int j = 0; j < 3; j++) {
					int m = unpackc(in) * 3;
					if (faceTransform) {
						triangles_t[q] = faceTransformation[0];
						triangles_t[q + 1] = faceTransformation[1];
						triangles_t[q + 2] = faceTransformation[2];
						triangles_t[q + 3] = vertices[m];
						triangles_t[q + 4] = vertices[m + 1];
						triangles_t[q + 5] = vertices[m + 2];
					} else {
						triangles_t[q] = normals[m];
						triangles_t[q + 1] = normals[m + 1];
						triangles_t[q + 2] = normals[m + 2];
						triangles_t[q + 3] = vertices[m];
						triangles_t[q + 4] = vertices[m + 1];
						triangles_t[q + 5] = vertices[m + 2];
					}
					q += 6;
				}
			}
			gp.triangleList.addElement(triangles_t);
		}
		float[] vA;

		for (int i = 0; i < nbStripes; i++) {
			vA = new float[stripesLengths[i] * 6];
			for (int j = stripesLengths[i]; j > 0; j--) {
				int i0 = 3 * unpackc(in);
				if (faceTransform) {
					vA[6 * (stripesLengths[i] - j)] = faceTransformation[0];
					vA[6 * (stripesLengths[i] - j) + 1] = faceTransformation[1];
					vA[6 * (stripesLengths[i] - j) + 2] = faceTransformation[2];
					vA[6 * (stripesLengths[i] - j) + 3] = vertices[i0];
					vA[6 * (stripesLengths[i] - j) + 4] = vertices[i0 + 1];
					vA[6 * (stripesLengths[i] - j) + 5] = vertices[i0 + 2];
				} else {
					vA[6 * (stripesLengths[i] - j)] = normals[i0];
					vA[6 * (stripesLengths[i] - j) + 1] = normals[i0 + 1];
					vA[6 * (stripesLengths[i] - j) + 2] = normals[i0 + 2];
					vA[6 * (stripesLengths[i] - j) + 3] = vertices[i0];
					vA[6 * (stripesLengths[i] - j) + 4] = vertices[i0 + 1];
					vA[6 * (stripesLengths[i] - j) + 5] = vertices[i0 + 2];
				}
			}
			gp.stripList.addElement(vA);
			vA = null;
		}
		if (nbFans > 0) {

			for (int i = 0; i < nbFans; i++) {
				vA = new float[6 * fansLengths[i]];
				for (int j = 0; j < fansLengths[i]; j++) {
					int i0 = 3 * unpackc(in);

					if (faceTransform) {
						vA[6 * j] = faceTransformation[0];
						vA[6 * j + 1] = faceTransformation[1];
						vA[6 * j + 2] = faceTransformation[2];
						vA[6 * j + 3] = vertices[i0];
						vA[6 * j + 4] = vertices[i0 + 1];
						vA[6 * j + 5] = vertices[i0 + 2];
					} else {
						vA[6 * j] = normals[i0];
						vA[6 * j + 1] = normals[i0 + 1];
						vA[6 * j + 2] = normals[i0 + 2];
						vA[6 * j + 3] = vertices[i0];
						vA[6 * j + 4] = vertices[i0 + 1];
						vA[6 * j + 5] = vertices[i0 + 2];
					}
				}
				gp.fanList.addElement(vA);
				vA = null;
			}
		}
		vA = null;
		gp.setCompilable(true);

		return gp;
	}

	/**
	 * The LOD face carries its own vertex count, used as maxIndex while its indices are read so
	 * their byte width matches; the previous maxIndex is then restored. The face gets a fresh
	 * default attribute set.
	 */
	protected Face3DGP readViz3DLodFace(CATStreamer in) {
		int lodNbVert = unpackc(in);
		int tempMaxIndex = maxIndex;
		setMaxIndex(lodNbVert);
		Face3DGP gp = readViz3DFace(in);
		GraphicAttributeSet ga = new GraphicAttributeSet();
		gp.setGraphicAttributes(ga);
		setMaxIndex(tempMaxIndex);
		return gp;
	}

	/**
	 * Builds a polyline by looking up each packed index in the shared vertices, three floats per
	 * point.
	 */
	protected Edge3DGP readViz3DEdge(CATStreamer in) {
		int nbPoints = in.getUnsignedInt();

		if (nbPoints > 0) {

			float[] vA;
			checkCount(nbPoints, 1, in);
			vA = new float[nbPoints * 3];
			for (int k = 0; k < nbPoints; k++) {

				int ind = unpackc(in);
				vA[3 * k + 0] = vertices[3 * ind + 0];
				vA[3 * k + 1] = vertices[3 * ind + 1];
				vA[3 * k + 2] = vertices[3 * ind + 2];
			}

			Edge3DGP eP = new Edge3DGP(vA);
			eP.setCompilable(true);
			return eP;
		}
		return null;
	}

	/**
	 * Reads n explicit x, y, z points; the second int is consumed but unused.
	 */
	protected Edge3DGP readViz3DLine(CATStreamer in) {
		int n = in.getUnsignedInt();
		int b = in.getUnsignedInt();
		if (n > 0) {
			checkCount(n, 12, in);
			float[] vA = new float[n * 3];
			for (int j = 0; j < n * 3; j++) {
				vA[j] = in.getFloat();
			}

			Edge3DGP lP = new Edge3DGP(vA);
			lP.setCompilable(true);

			return lP;
		}
		return null;
	}

	protected Marker3DGP readViz3DMarker(CATStreamer in) {
		int type = in.getInt();

		int m = in.getInt();

		if (m > 0) {
			checkCount(m, 12, in);
			float[] pA = new float[m * 3];

			for (int j = 0; j < m * 3; j++) {
				pA[j] = in.getFloat();
			}
			Marker3DGP cP = new Marker3DGP(pA, m, type);

			cP.setCompilable(true);
			return cP;
		}
		return null;
	}

	protected FixedPlan3DGP readViz3DFixedPlan(CATStreamer in) {
		// read a Fixed Plan...
		float x, y, z, r, g, b;

		x = in.getFloat();
		y = in.getFloat();
		z = in.getFloat();
		Point3 orig = new Point3(x, y, z); // Origin

		r = in.getFloat();
		g = in.getFloat();
		b = in.getFloat();
		Direction3 ax = new Direction3(r, g, b); // XAxis

		x = in.getFloat();
		y = in.getFloat();
		z = in.getFloat();
		Direction3 ay = new Direction3(x, y, z); // YAxis

		int size = (int) in.getFloat(); // Size

		in.getByte(); // face/wire

		FixedPlan3DGP fP = new FixedPlan3DGP(orig, ax, ay, size);
		fP.setCompilable(true);
		return fP;
	}

	/**
	 * Reads a counted list of primitives, each prefixed by a type byte. Entries may be null when a
	 * primitive has no points, so callers null-check; an unknown type is reported and skipped
	 * without consuming data.
	 */
	protected List readVizGPSet(CATStreamer in) {
		int dummy = in.getUnsignedInt();

		int nbPrimitives = in.getUnsignedInt();
		GraphicPrimitive gp = null;
		checkCount(nbPrimitives, 1, in);
		List vec = new List(nbPrimitives);
		for (int i = 0; i < nbPrimitives; i++) {
			byte primType = in.getByte();
			switch (primType) {
				case 1:
					gp = readViz3DFace(in);
					vec.addElement(gp);
					break;
				case 2:
					gp = readViz3DEdge(in);
					vec.addElement(gp);
					break;
				case 3:
					gp = readViz3DLine(in);
					vec.addElement(gp);
					break;
				case 5:
					gp = readViz3DMarker(in);
					// When the set's leading int equals 6, markers are read only to advance the
					// stream and then discarded.
					if (dummy == 6) {
						gp.dispose();
						gp = null;
					} else
						vec.addElement(gp);
					break;
				case 6:
					gp = readViz3DFixedPlan(in);
					vec.addElement(gp);
					break;
				default:
					System.out.println("ERROR : Unknown primitive : " + primType);
					break;
			}

		}
		return vec;
	}

	protected void readVizSimpleSet(CATStreamer in) {
		List vec = readVizGPSet(in);
		GraphicAttributeSet gas = readGraphicAttributeSet(in);

		int size = vec.size();
		GraphicPrimitive gp = null;

		for (int j = 0; j < size; j++) {
			gp = (GraphicPrimitive) vec.elementAt(j);
			if (gp != null) {
				gp.setGraphicAttributes(gas);
				curShape.addGP(gp);
			}
			gp = null;
		}

	}

	/**
	 * Unlike readVizSimpleSet, attribute sets are interleaved after the whole primitive list, one
	 * per primitive, so they are read even when the primitive is null.
	 */
	protected void readVizExtendedSet(CATStreamer in) {
		// read a list of graphic primitives, each followed by its attributes
		List vec = readVizGPSet(in);
		int size = vec.size();
		GraphicPrimitive gp = null;
		GraphicAttributeSet gas = null;
		for (int j = 0; j < size; j++) {
			gp = (GraphicPrimitive) vec.elementAt(j);
			gas = readGraphicAttributeSet(in);
			if (gp != null) {
				gp.setGraphicAttributes(gas);
				curShape.addGP(gp);
			}
		}
		gas = null;
		gp = null;
	}

	// CATVizGraphicAttributes
	protected GraphicAttributeSet readGraphicAttributeSet(CATStreamer in) {
		int spare = in.oldReadInt();
		int rgba = in.oldReadInt();

		int tmp0 = (rgba >> 24) & 0xff;
		int tmp1 = (rgba >> 16) & 0xff;
		int tmp2 = (rgba >> 8) & 0xff;
		tmp0 = (int) ((float) tmp0 * 0.8);
		tmp1 = (int) ((float) tmp1 * 0.8);
		tmp2 = (int) ((float) tmp2 * 0.8);

		GraphicAttributeSet gas = new GraphicAttributeSet();
		gas.color = new Color(tmp0, tmp1, tmp2);
		gas.rgba = rgba;

		return gas;
	}

}
