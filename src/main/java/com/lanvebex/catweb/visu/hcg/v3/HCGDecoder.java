/*
 * Decodes a bit-packed HCG v3 stream into a scene tree under the given master group, reading
 * through the bit reader it extends. run() reads a 4-bit command and handles it; for most commands
 * it then skips bits up to the next set bit before reading the next command, and it stops at
 * END_STREAM or an unknown code. Elements, groups and levels of detail are built as their commands
 * arrive, while vertex lists collect normals and quantized positions until END_PRIMITIVE turns
 * them into graphic primitives. The current group, element, shape, primitive and colour, and the
 * per-axis coordinate caches, carry over from one command to the next, so the order of commands
 * decides where each item lands.
 */
package com.lanvebex.catweb.visu.hcg.v3;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.FloatList;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;

import java.awt.Color;
import java.io.IOException;

/**
 * HCG v3 format data decoder.
 */
public final class HCGDecoder extends BitSetInputStream
{
	/**
	 * Input stream with progress-bar capabilities
	 */
	ProgressPipedInputStream inputStream = null;

	/**
	 * List that readVertex appends to and END_PRIMITIVE flushes. The PRIMITIVE command chooses it,
	 * and it stays null until that command has been read.
	 */
	private FloatList currentFloatList = null;

	/**
	 * One list per primitive kind. run allocates them, and each is emptied after every flush so
	 * its storage is reused across primitives.
	 */
	private FloatList trianglesList = null;
	private FloatList triangleFanList = null;
	private FloatList triangleStripList = null;
	private FloatList linesList = null;
	private FloatList lineStripList = null;
	private FloatList lineLoopList = null;

	/* read vertex quanization data */
	private float refX;
	private float refY;
	private float refZ;
	/**
	 * Grid spacing per axis: a decoded position is ref + grid * integer coordinate. Each
	 * NEW_ELEMENT sets these values anew.
	 */
	private float gridX;
	private float gridY;
	private float gridZ;

	private List elements = new List();
	/**
	 * Root supplied by the caller and the target of refresh and reframe events, while currentGroup
	 * moves down and back up the tree with NEW_GROUP and END_GROUP.
	 */
	private Model3DGroup masterGroup = null;
	private Model3DGroup currentGroup = null;

	private int minorVersion;
	/**
	 * Minimum number of milliseconds between two refresh-and-reframe events fired while decoding.
	 */
	static final long refreshDelta = 200L;
	private long lastRefreshTime = 0;
	/**
	 * When false, the bytes still buffered after END_STREAM are handed back to the piped stream
	 * instead of the stream being closed.
	 */
	private boolean closeAtTheEnd;

	public HCGDecoder(UploaderThread uploadThread, Model3DGroup masterGroup, int minorVersion)
	{
		this(uploadThread,masterGroup,minorVersion,true);
	}

	/**
	 * The uploader thread's piped stream is used both through the bit reader and directly, for
	 * progress events, for closing and for handing back leftover bytes.
	 */
	public HCGDecoder(UploaderThread uploadThread, Model3DGroup masterGroup, int minorVersion, boolean mustCloseWhenFinished)
	{
		super(uploadThread.getProgressPipedInputStream());
		this.inputStream = uploadThread.getProgressPipedInputStream();
		this.masterGroup  = masterGroup;
		this.minorVersion = minorVersion;
		this.closeAtTheEnd = mustCloseWhenFinished;
		this.currentGroup = masterGroup;
	}


	/**
	 * run calls this at its end, and because the superclass drops the read buffer, the decoder
	 * cannot read again afterwards.
	 */
	public void dispose()
	{
		inputStream  = null;
		if(currentFloatList!=null){currentFloatList.dispose();currentFloatList = null;}
		if(elements!=null){elements.dispose();elements=null;}
		masterGroup = null;
		super.dispose();
	}


	/**
	 * Decoding.
	 * @exception IOException IO error.
	 */
	public void run() throws IOException
	{
		System.out.println("HCGDecoder v3.0 running.");

		// The coordinate caches start at zero on every run, so a cache reference made before any
		// explicit coordinate yields coordinate 0.
		xBuffer0 = 0;
		xBuffer1 = 0;
		xBuffer2 = 0;
		xBuffer3 = 0;
		yBuffer0 = 0;
		yBuffer1 = 0;
		yBuffer2 = 0;
		yBuffer3 = 0;
		zBuffer0 = 0;
		zBuffer1 = 0;
		zBuffer2 = 0;
		zBuffer3 = 0;

		// Colour for new face primitives, white until a COLOR command arrives. currentColor keeps
		// the raw stream value, for comparison and for the rgba attribute.
		Color currentColorObj = Color.white;
		int   currentColor = 0xFFFFFF;

		trianglesList = new FloatList(100*3);
		triangleStripList = new FloatList(100*3);
		triangleFanList = new FloatList(100*3);
		linesList = new FloatList(1000);
		lineStripList = new FloatList(1000);
		lineLoopList = new FloatList(1000);


		currentFloatList = null;

		Shape currentElement = null;
		Model3DElement element=null;
		GraphicPrimitive currentPrimitive = null;

int notYet = 1;
// Elements finished by END_ELEMENT, in stream order. DITO refers to them by position.
List decodedElements = new List();
int   decodedElementsCount=0;


		/* Main loop */
		short code ;

		try
		{
			// The value of the first bit is ignored; the first 4-bit command follows it.
			getBool();
			code = get4();
			while( code != Constants.END_STREAM)
			{
				switch (code)
				{
				case Constants.NEW_ELEMENT :
				{
					element = new Model3DElement();

					// A 32-bit length, then that many bytes forming the UUID. A length of zero
					// leaves the element without a UUID.
					int length = get32();

					if(length!=0)
					{
						byte [] data = readBytes(length);
						element.setUUID(new UUID(data));
					}

					// Quantization origin and grid spacing that readVertex uses for every vertex
					// of this element.
					refX = getFloat();
					refY = getFloat();
					refZ = getFloat();
					gridX = getFloat();
					gridY = getFloat();
					gridZ = getFloat();

					// Every element starts with one shape as its first level of detail; NEW_LOD
					// adds further ones.
					currentElement = new Shape();
					element.addLOD(currentElement);

					if(currentGroup!=null) currentGroup.addChild(element);
					break;
				}// end NEW_ELEMENT




				case Constants.DITO :
				{
					// Unlike NEW_ELEMENT, this UUID is sent as 32-bit integers, and a length of
					// zero still builds one.
					int length = get32();
					int [] data = readInts(length);
					UUID uuid = new UUID(data);
					// index of the already decoded element to duplicate
					int referenceIndex = get16();
					// The copy is made from an element that has already finished. For example,
					// reference index 0 is the first element that reached END_ELEMENT.
					Model3DElement dito  = new Model3DElement(
							(Model3DElement) decodedElements.elementAt(
									referenceIndex));
					dito.setUUID(uuid);
					currentGroup.addChild(dito);
					break;
				}
				case Constants.NEW_GROUP :
				{
					Model3DGroup newGroup = new Model3DGroup();
					int length = get32();
					if(length!=0){
						byte [] data = readBytes(length);
						newGroup.setUUID(new UUID(data));
						espace+="  ";
					}
					currentGroup.addChild(newGroup);
					currentGroup = newGroup;
					break;
				}
				case Constants.END_GROUP :
				{
					if(espace.length()>=2){espace = espace.substring(2);}
					// Returns to the parent, so each END_GROUP must match an earlier NEW_GROUP;
					// the cast expects that parent to be a group.
					currentGroup = (Model3DGroup)(currentGroup.getParent());
					break;
				}
				case Constants.NEW_LOD :
				{
					// Closing the open primitive and shape makes the next END_PRIMITIVE start a
					// new face primitive inside the new shape.
					if(currentPrimitive!=null){currentPrimitive.setCompilable(true);currentPrimitive=null;}
					if(currentElement!=null){currentElement.setCompilable(true);}
					currentElement = new Shape();
					element.addLOD(currentElement );
					// The new level of detail starts with the element's current bounds.
					currentElement.setBoundings(
							element.getBoundingBox(),
							element.getBoundingSphere(),
							false
					);
					break;
				}
				case Constants.PRIMITIVE :
				{
					// An unknown type matches none of the cases and leaves the previously chosen
					// list in place.
					int t = get4();
					switch (t)
					{
					case Constants.TRIANGLES    : currentFloatList = trianglesList; break;
					case Constants.TRIANGLE_FAN    : currentFloatList = triangleFanList; break;
					case Constants.TRIANGLE_STRIP  : currentFloatList = triangleStripList; break;
					case Constants.LINES : currentFloatList = linesList; break;
					case Constants.LINE_STRIP   : currentFloatList = lineStripList; break;
					case Constants.LINE_LOOP   : currentFloatList = lineLoopList; break;
					default: ;
					}
					break;
				}
				case Constants.END_PRIMITIVE :
				{
					// The collected floats are copied out and the list is emptied, so it can
					// collect the next primitive of the same kind.
					float aa []= new float[ currentFloatList.size()];
					currentFloatList.copyInto(aa);

					currentFloatList.empty();

					// Each line strip becomes its own black edge primitive, holding positions
					// only, and it ends any face primitive in progress.
					if(currentFloatList == lineStripList){
						if(currentPrimitive != null) currentPrimitive.setCompilable(true);
						GraphicPrimitive gp = new Edge3DGP( aa );
						GraphicAttributeSet gas = new GraphicAttributeSet();
						gas.color = Color.black;
						gas.rgba = 0x0;
						gp.setCompilable(true);
						gp.setGraphicAttributes(gas);
						currentElement.addGP(gp);
						currentPrimitive = null;
					}
					else {
						// Face data accumulate in one open, non-compilable primitive until a
						// colour change, NEW_LOD, END_ELEMENT or a line strip closes it.
						if(currentPrimitive==null){
							currentPrimitive =  new Face3DGP();
							GraphicAttributeSet gas = new GraphicAttributeSet();
							gas.color = currentColorObj;
							gas.rgba = currentColor;
							currentPrimitive.setCompilable(false);
							currentPrimitive.setGraphicAttributes(gas);
							currentElement.addGP(currentPrimitive);
						}

						if(currentFloatList == triangleStripList ) {
							((Face3DGP)currentPrimitive).addStrip(aa);
						}

						else  if(currentFloatList == triangleFanList ){
							((Face3DGP)currentPrimitive).addFan(aa);
						}

						else if(currentFloatList == trianglesList) {
							((Face3DGP)currentPrimitive).addTriangle(aa);
						}
					}

					// Throttles progress updates. With refreshDelta at 200, a primitive ending 150
					// ms after the last event fires nothing, while one ending 250 ms after fires
					// an event.
					long currentTime = System.currentTimeMillis();
					if((currentTime - lastRefreshTime)>refreshDelta)
					{
						inputStream.fireRefreshAndReframeEvent(masterGroup);
						lastRefreshTime = currentTime;
					} // end if
					break;
				}
				case Constants.END_ELEMENT :
				{
					// Closes everything opened for this element and records it so that later DITO
					// commands can copy it.
					if(currentPrimitive!=null){currentPrimitive.setCompilable(true);currentPrimitive = null;};
					if(currentElement!=null){currentElement.setCompilable(true);currentElement = null;}
					element.setCompilable(true);
					decodedElements.addElement(element);
					decodedElementsCount++;
					element = null;
					break;
				}
				case Constants.COLOR :
				{
					// Only the top three bytes give red, green and blue. For example, 0xFF804000
					// gives 255, 128 and 64, which the 0.8 scale truncates to 204, 102 and 51.
					int newColor = get32();
					if(newColor != currentColor) {
						int red   = (newColor >> 24)&0xFF;
						int green = (newColor >> 16)&0xFF;
						int blue  = (newColor >> 8)&0xFF;
						currentColorObj = new Color(
								(int)    ( (red*0.8)),
								(int) ( (green*0.8)),
								(int)  ( (blue*0.8)));
						currentColor = newColor;
						// A new colour ends the open face primitive, so later faces get a
						// primitive with the new attributes.
						if(currentPrimitive!=null){
							currentPrimitive.setCompilable(true);currentPrimitive=null;
						}
					}
					break;
				}
				case Constants.BOUNDING_BOX :
				{
					// Six floats: the minimum corner, then the maximum corner.
					float minX = getFloat();
					float minY = getFloat();
					float minZ = getFloat();
					float maxX = getFloat();
					float maxY = getFloat();
					float maxZ = getFloat();
					BoundingBox b = new BoundingBox(minX,minY,minZ,maxX,maxY,maxZ);

					BoundingSphere s = b.toBoundingSphere();
					// The box is merged with the shape's existing bounds rather than replacing
					// them, and the element's bounds only grow; its parents are told their bounds
					// are stale.
					if(currentElement!=null){
						b.add(currentElement.getBoundingBox());
						s.add(currentElement.getBoundingSphere());
						currentElement.setBoundings(b,s,false);
					};
					if(element!=null){
						element.enlargeBoundings(b,s,false);
						element.invalidateParentsBounds();
					}

					break;
				}
				// the list below is ended by its own flag bit, so the next code follows directly
				case Constants.NORMALS :
				{
					// After each entry, a 0 bit means another entry follows. Nothing is appended
					// to any list; only the last normal stays in vertexBuffer, and the vertices
					// that follow carry it.
					do
					{
						readNormal();
					}
					while(getBool()==false);

					code = get4();
					continue;
				}
				case Constants.VERTEX_TAG :
				{
					// These vertices reuse whatever normal is currently held in vertexBuffer.
					do{
						readVertex();
					}
					while(getBool() ==false);

					code = get4();
					continue;
				}
				case Constants.NORMAL_VERTEX :
				{
					// Each vertex is preceded by its own normal.
					do{
						readNormal();
						readVertex();
					}
					while(getBool()==false);

					code = get4();
					continue;
				}
				case Constants.MATRIX :
				{
					// Twelve floats fill every entry except 3, 7, 11 and 15, which are fixed to 0,
					// 0, 0 and 1.
					Matrix4 mat = new Matrix4();
					float value[] = mat.getValue();
					value[0] = getFloat();  // Xv.x
					value[1] = getFloat(); // Yv.x
					value[2] = getFloat(); // Zv.x
					value[3] = 0f; // Wv.x

					value[4] = getFloat();  // Xv.y
					value[5] = getFloat();  // Yv.y
					value[6] = getFloat();  // Zv.y
					value[7] = 0f;  // Wv.y

					value[8] = getFloat();  // Xv.z
					value[9] = getFloat();  // Yv.z
					value[10] = getFloat(); // Zv.z
					value[11] = 0f;  // Wv.z

					value[12] = getFloat(); // Xv.w
					value[13] = getFloat();  // Yv.w
					value[14] = getFloat(); // Zv.w
					value[15] = 1f; // Wv.w

					// Inside an element the matrix applies to that element; otherwise it applies
					// to the current group.
					if(element!=null)  {
						element.setXForm(mat);
						element.setOrigXForm(mat);
					}
					else  {
						currentGroup.setXForm(mat);
						currentGroup.setOrigXForm(mat);
					}

					break;
				}
				default:
					// An unknown code cannot be parsed, so decoding stops there.
					code = Constants.END_STREAM;
					continue;
				} // end switch

				while(getBool() == false);
				// The bit loop just above consumes zero bits up to and including a 1 after each
				// command's data, and only then is the next 4-bit command read.
				code = get4();
			}// end while
		}
		catch(ProgressException ex )
		{
			// Cancellation ends decoding without an error, and the finishing steps below still
			// run.
			System.out.println("HCGDecoder caught a cancel exception!");
			// Cancelling Exception: Ok pour la suite!
		}
		catch(IOException ex )
		{
			// Any other I/O error is rethrown, so the close, the final events and dispose below
			// are skipped.
			System.out.println("HCGDecoder caught an io exception!");
			throw new IOException(ex.toString());//I/O Error. End of process.
		}

		if(closeAtTheEnd)
		{
			try
			{
				inputStream.close();
			}
			catch(Exception ex) {/*Nothing to do*/ }
		}
		else
		{
			// Keeps the stream open and returns the bytes that the bit reader buffered but did not
			// consume, so a later reader can continue from them.
			inputStream.setRemainingBytes(getLastBytes());
		}
		// Final reframe and refresh once the whole tree has been built.
		inputStream.fireReframeEvent(masterGroup);
		inputStream.fireRefreshEvent(masterGroup,true);

		System.out.println("HCGDecoder end!");
		dispose();
	} // end run

	/**
	 * Reads length bytes, growing the array as the data actually arrives.
	 */
	private byte[] readBytes(int length) throws IOException
	{
		// The array starts at most at the buffer size and doubles only as bytes arrive. For
		// example, 3000 bytes grow it to 1024, then 2048, then 3000, so a huge declared length
		// fails at end of stream instead of at allocation.
		if(length<0) throw new IOException("Invalid length: "+length);
		byte [] data = new byte[Math.min(length, BITSET_INPUTSTREAM_BUFFER)];
		for(int i=0; i<length; i++)
		{
			if(i==data.length)
			{
				byte [] grown = new byte[(int)Math.min((long)length, 2L*data.length)];
				System.arraycopy(data, 0, grown, 0, data.length);
				data = grown;
			}
			data[i]= get8();
			// buffer_size turns negative once the underlying read has reached end of stream, which
			// the value from get8 alone does not report.
			if(buffer_size<0) throw new IOException("Unexpected end of stream");
		}
		return data;
	}

	/**
	 * Reads length integers, growing the array as the data actually arrives.
	 */
	private int[] readInts(int length) throws IOException
	{
		if(length<0) throw new IOException("Invalid length: "+length);
		// Same growth rule as readBytes, counted in ints.
		int [] data = new int[Math.min(length, BITSET_INPUTSTREAM_BUFFER)];
		for(int i=0; i<length; i++)
		{
			if(i==data.length)
			{
				int [] grown = new int[(int)Math.min((long)length, 2L*data.length)];
				System.arraycopy(data, 0, grown, 0, data.length);
				data = grown;
			}
			data[i]= get32();
			if(buffer_size<0) throw new IOException("Unexpected end of stream");
		}
		return data;
	}

	/**
	 * Decodes a quantized normal into vertexBuffer[0..2].
	 */
	private void readNormal() throws IOException
	{
		// Layout of n: bits 0-4 index SIN_PHI and COS_PHI, bits 5-9 index COS_ASIN_NY and scale
		// rny, bits 10-12 select swaps, and bits 13-15 set the signs of z, y and x.
		int n =get16();
		int bNy=(n&0x3E0)>>5;
		int bA2=n&0x1F;

		float rnx, rny, rnz;
		// Example: n = 0x8000 gives bNy 0 and bA2 0, so t is 1 and the base (1, 0, 0) becomes (-1,
		// 0, 0) through the x sign bit.
		float t = Constants.COS_ASIN_NY[bNy];
		rnx = Constants.COS_PHI[bA2] * t;
		rny = bNy * 0.018042196F;
		rnz = Constants.SIN_PHI[bA2] * t;

		// The swaps run in a fixed order (y/z, then x/y, then z/x), so when several bits are set,
		// their combined effect depends on that order.
		if ((n&0x800)!=0) {  // swap ny and nz
			float tmpCt = rny;
			rny = rnz;
			rnz = tmpCt;
		}
		if ((n&0x400)!=0) { // swap nx and ny
			float tmpCt = rnx;
			rnx = rny;
			rny = tmpCt;
		}
		if ((n&0x1000)!=0) {  // swap nz and nx
			float tmpCt = rnz;
			rnz = rnx;
			rnx = tmpCt;
		}

		// Signs are applied after the swaps, so they act on the final axes.
		if ((n&0x8000)!=0) rnx = -rnx;
		if ((n&0x4000)!=0) rny = -rny;
		if ((n&0x2000)!=0) rnz = -rnz;

		// Only the normal half of vertexBuffer is written here; the position half keeps the
		// previous vertex until readVertex overwrites it.
		vertexBuffer[0]=rnx;
		vertexBuffer[1]=rny;
		vertexBuffer[2]=rnz;
	}

	/* last distinct coordinates read, per axis */
	private int xBuffer0;
	/**
	 * Slot 0 holds the oldest value, and a new value shifts the others down, so readVertex can
	 * name a recent coordinate with 2 bits instead of 16.
	 */
	private int xBuffer1;
	private int xBuffer2;
	private int xBuffer3;
	private int yBuffer0;
	private int yBuffer1;
	private int yBuffer2;
	private int yBuffer3;
	private int zBuffer0;
	private int zBuffer1;
	private int zBuffer2;
	private int zBuffer3;
	/**
	 * Normal in 0..2 and position in 3..5, appended together as six floats per vertex to face
	 * lists.
	 */
	private float vertexBuffer[] = new float[6];

	/**
	 * Decodes a vertex into vertexBuffer[3..5] and appends it to the current list.
	 */
	private void readVertex() throws IOException
	{
		int xCoord;
		int yCoord;
		int zCoord;

		// A set flag bit means the coordinate comes from the cache. get2 returns the 2-bit index
		// in the top bits, so 0, 16384, 32768 and 49152 pick slots 0 to 3.
		if (getBool()){
			int xSlot=get2();
			if (xSlot==0)
				xCoord = xBuffer0;
			else if (xSlot==16384)
				xCoord = xBuffer1;
			else if (xSlot==32768)
				xCoord = xBuffer2;
			else
				xCoord = xBuffer3;
			vertexBuffer[3] = refX + gridX*xCoord;
		}
		else {
			xCoord = get16();
			// Example: refX 10 and gridX 0.5 with coordinate 4 give 12.0.
			vertexBuffer[3]=  refX + xCoord*gridX;
			// An explicit coordinate enters slot 3 and drops slot 0 only when no slot holds it
			// already, and a cache hit never reorders the slots. For example, slots 1, 2, 3, 4 and
			// coordinate 7 give 2, 3, 4, 7.
			if(xCoord!=xBuffer0 && xCoord!=xBuffer1 && xCoord!=xBuffer2 && xCoord!=xBuffer3){
				xBuffer0 = xBuffer1;
				xBuffer1 = xBuffer2;
				xBuffer2 = xBuffer3;
				xBuffer3 = xCoord;
			}

		}

		if (getBool()){
			int ySlot=get2();
			if (ySlot==0)
				yCoord = yBuffer0;
			else if (ySlot==16384)
				yCoord = yBuffer1;
			else if (ySlot==32768)
				yCoord = yBuffer2;
			else
				yCoord = yBuffer3;

			vertexBuffer[4] =  refY + gridY*yCoord;
		}
		else {
			yCoord = get16();
			vertexBuffer[4] = refY + yCoord*gridY;
			if(yCoord!=yBuffer0 && yCoord!=yBuffer1 && yCoord!=yBuffer2 && yCoord!=yBuffer3){
				yBuffer0 = yBuffer1;
				yBuffer1 = yBuffer2;
				yBuffer2 = yBuffer3;
				yBuffer3 = yCoord;
			}

		}

		if (getBool()){
			int zSlot=get2();
			if (zSlot==0)
				zCoord = zBuffer0;
			else if (zSlot==16384)
				zCoord = zBuffer1;
			else if (zSlot==32768)
				zCoord = zBuffer2;
			else
				zCoord = zBuffer3;
			vertexBuffer[5] = refZ + gridZ*zCoord;
		}
		else {
			zCoord = get16();
			vertexBuffer[5] = refZ + zCoord*gridZ;
			if(zCoord!=zBuffer0 && zCoord!=zBuffer1 && zCoord!=zBuffer2 && zCoord!=zBuffer3){
				zBuffer0 = zBuffer1;
				zBuffer1 = zBuffer2;
				zBuffer2 = zBuffer3;
				zBuffer3 = zCoord;
			}

		}

		// Line strips store positions only, three floats per vertex; every other list also gets
		// the normal, six floats per vertex.
		if(currentFloatList == lineStripList) {
			currentFloatList.addElement(vertexBuffer[3]);
			currentFloatList.addElement(vertexBuffer[4]);
			currentFloatList.addElement(vertexBuffer[5]);
		} else
      currentFloatList.addElements(vertexBuffer,6);
	}  // end readVertex


	private String espace = "";
}
