/*
 * Decodes a bit-packed HCG geometry stream into Model3DElement objects attached to a Model3DGroup
 * while the bytes arrive through an uploader thread's piped stream. run reads tags with get4; for
 * each known tag it repeats the tag's body until getBool returns true as a terminator, then reads
 * the next tag, stopping at END_STREAM. readNormal and readVertex write into a shared six-float
 * buffer, which is appended to the strip, fan or triangle list that the last primitive tag
 * selected. A BREAK tag turns that list into a Face3DGP on the current Shape. Elements, LOD shapes
 * and primitive groups get setCompilable(true) as the decoder moves past them, and refresh events
 * are fired on the piped stream during and after decoding.
 */
package com.lanvebex.catweb.visu.hcg.v2;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.gp.Face3DGP;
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
 * Classe de décompression du format HCG
 */
public final class HCGDecoder extends BitSetInputStream {

    /**
     * The same piped stream the base class reads from, kept here to fire refresh and reframe
     * events and to close it or hand back unread bytes at the end.
     */
    ProgressPipedInputStream inputStream = null;

    /**
     * Target list for decoded vertices: one of the three lists created in run, chosen by the last
     * STRIP, FAN or TRIANGLES tag. readVertex appends to it, so one of those tags must come before
     * any vertex data.
     */
    private FloatList curFF = null;

	// Last triplet used to compute vertex.
	private float refX, refY, refZ;
	/**
	 * Set by NEW_OBJECT: each coordinate is rebuilt as ref + grid * quantized integer, so changing
	 * these also changes how history slots already stored are read.
	 */
	private float gridX, gridY, gridZ;

	/**
	 * Only released in dispose; run keeps its own e_list.
	 */
	private List elements = new List();

	/**
	 * Receives every root element as a child and has its bounds enlarged with each element's
	 * transformed box.
	 */
	private Model3DGroup group;
	/**
	 * When 1, NEW_OBJECT and DITTO records start with a UUID; for other values no UUID is read and
	 * null is passed to the UUID constructor.
	 */
	private int minor_version;
	/**
	 * Minimum gap in milliseconds between two refresh events fired from BREAK.
	 */
	static final long refresh_delta = 200;
	private long last_refresh_time = 0;
	/**
	 * True closes the piped stream after decoding; false leaves it open and passes the unread
	 * bytes back to it instead.
	 */
	private boolean closeAtTheEnd;

    /**
     * Defaults to closing the stream when decoding ends.
     */
    public HCGDecoder(UploaderThread uploader_thread, Model3DGroup group, int minor_version) {
        this(uploader_thread, group, minor_version, true);
    }

    /**
     * Both the base reader and the inputStream field are taken from the uploader thread's
     * getProgressPipedInputStream.
     */
    public HCGDecoder(UploaderThread uploader_thread, Model3DGroup group, int minor_version, boolean closeAtTheEnd) {
        super(uploader_thread.getProgressPipedInputStream());
        inputStream=uploader_thread.getProgressPipedInputStream();

    	this.group = group;
    	this.minor_version = minor_version;
    	this.closeAtTheEnd = closeAtTheEnd;
    }

    /**
     * Drops references so the decoder can be collected; run calls it as its last step, so the
     * decoder cannot run twice.
     */
    public void dispose() {
        inputStream = null;
        
        if (curFF != null) {
       		curFF.dispose();
       		curFF = null;
        }
        
        if (elements != null) {
	        elements.dispose();
	        elements = null;
        }
        
        group = null;
        super.dispose();
	}
    
    /**
     * Decodes the whole stream. A ProgressException (cancel) is swallowed and the normal finish
     * still runs. An IOException is rethrown, and the finishing steps below the try block do not
     * run on that path.
     */
    public void run() throws IOException {
        System.out.println("HCGDecoder v2 running.");

        // Init xyz
        xBuffer0= xBuffer1= xBuffer2= xBuffer2 = 0;
        yBuffer0= yBuffer1= yBuffer2= yBuffer2 = 0;
        zBuffer0= zBuffer1= zBuffer2= zBuffer2 = 0;

        // Init Matrix stack
        List matrixStack = new List();
        // The stack starts with one default matrix; PUSH_MATRIX stacks composed transforms on it,
        // and elements take the top entry.
        matrixStack.addElement(new Matrix4());


        // Init color (default value).
        Color current_color = Color.white;
        // COLOR records are compared with this value; an equal rgba keeps the current color and
        // primitive group.
        int current_rgba = 0x00FFFFFF;
        
        // Init float list (vertex lists) 
        FloatList sf = new FloatList(300); // STRIP
        FloatList ff = new FloatList(300); // FAN
        FloatList tf = new FloatList(300); //TRIANGLES
        // Stays null until STRIP, FAN or TRIANGLES selects a list.
        curFF = null;

        
        Shape s = null; // current Shape (LOD)
		Face3DGP dgp = null;
		Model3DElement e = null; // current level of hierarchy

		// Elements in creation order; DITTO refers to its parent by index into this list.
		List  e_list = new List();

		int id = 0;

        try {

            short elem;

            // A single leading flag bit is read and discarded before the first tag.
            getBool();
            System.out.println("hcg.Decompress.decompress()");
            
            int[] tab_uuid = null;	/* Le Tableau pour recevoir l'UUID des Elements (objet de scene). */

            // Each case reads the next tag itself and continues, so the switch never falls through
            // to the next case.
            elem = get4();
            while (elem != Constants.END_STREAM) 
                switch (elem) {

                 // Each record is a normal followed by a position, appended as one six-float
                 // vertex.
                 case Constants.NORMAL_VERTEX:

                        do {

                            readNormal();
                            readVertex();

                        } while (getBool() == false) ;


                        elem = get4();
                        continue;

                        
                    // Only updates the normal slots; the next VERTEX_TAG vertex reuses the last
                    // normal read here.
                    case Constants.NORMALS:

                        do {

                            readNormal();

                        } while (getBool() == false);

                        elem = get4();
                        continue;

                        
                    // Position only; slots 0-2 still hold the last decoded normal.
                    case Constants.VERTEX_TAG:
                        
                        do {

                        	readVertex();
                            
                        } while (getBool() == false) ;

                        elem = get4();
                        continue;

                        
                    // Each record adds one more element under an existing one, taking the current
                    // top-of-stack transform.
                    case Constants.DITTO:

                        do {

                        	// Read uuid
                        	tab_uuid = null;
                        	// The UUID must be read before parent_id because the fields are
                        	// consumed in stream order.
                        	if (minor_version==1) {
                        		tab_uuid = readUUID();
                        	}

                        	// Read the parent element.
                        	int parent_id = get16();
                            
                        	// parent_id is an index into e_list, counting from 0 in the order
                        	// NEW_OBJECT and DITTO created elements. The previous element is
                        	// flagged compilable before e is replaced.
                        	if (e_list != null) { // Should always be true
                        		
                        		if (e != null) e.setCompilable(true);

                        		// Create a new Element.
                        		e = new Model3DElement((Model3DElement) e_list.elementAt(parent_id));
                        		
                                UUID model_elem_id = new UUID(tab_uuid);
                                e.setUUID (model_elem_id);

                                Trace.println(model_elem_id);

                        		// Set the element's xform from the last pushed matrix.
                        		Matrix4 xf = (Matrix4) matrixStack.lastElement();
                            	// A unit matrix is stored as null, so the element carries no
                            	// transform.
                            	if (xf.isUnit()) xf = null;
                            	e.setXForm(xf);
                            	e.setOrigXForm(xf);

                            	e_list.addElement(e);
                            	
                        		group.addChild(e);

                            	// The group's bounds grow by the element's box mapped through its
                            	// transform, plus the sphere around that box.
                            	if (group!=null) {
                            		BoundingBox bb_e = e.getBoundingBox();
                            		BoundingBox op_bb = new BoundingBox(bb_e);
                            		op_bb.transform(e.getXForm());
                            		BoundingSphere bs = op_bb.toBoundingSphere();
	                                group.enlargeBoundings (op_bb, bs, true);
                            	}

                            	id++;
                            	
                        	}

                        } while (getBool() == false);

                        elem = get4();
                        continue;


                    // Each record pushes one transform built from 12 floats: three 3-float columns
                    // followed by a translation.
                    case Constants.PUSH_MATRIX:

                        do {
                        	Matrix4 new_xf = new Matrix4();
                        	float[] xform = new_xf.getValue();
                            // Indices 3, 7 and 11 are set to 0 and index 15 to 1, so the matrix is
                            // affine with translation at 12-14.
                            xform[ 0] = getFloat();
                            xform[ 1] = getFloat();
                            xform[ 2] = getFloat();
                            xform[ 3] = 0;
                            xform[ 4] = getFloat();
                            xform[ 5] = getFloat();
                            xform[ 6] = getFloat();
                            xform[ 7] = 0;
                            xform[ 8] = getFloat();
                            xform[ 9] = getFloat();
                            xform[10] = getFloat();
                            xform[11] = 0;
                            xform[12] = getFloat(); // translation
                            xform[13] = getFloat();
                            xform[14] = getFloat();
                            xform[15] = 1;
                        	// mult works on a copy of the top, so the stored top matrix is left
                        	// unchanged before the new one is pushed.
                        	new_xf.mult(new Matrix4((Matrix4)matrixStack.lastElement()));
                            matrixStack.addElement(new_xf);
                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    // Each record pops one matrix.
                    case Constants.POP_MATRIX:

                        do {

                            matrixStack.removeAndReturnLastElement();

                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    // Only switches the target list; each record has no body and the loop just
                    // consumes terminator bits.
                    case Constants.TRIANGLES:
                    	
                		curFF = tf;
                    	
                        do {

                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    // Records are consumed and traced only; no geometry is produced.
                    case Constants.CLOCKWISE:

                        do {

                            Trace.dprintln("CLOCKWISE PRIMITIVE NO MORE SUPPORTED");

                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    // Closes the current shape and primitive group, then adds a fresh Shape as
                    // another LOD of the current element. Its bounds start from the element's.
                    case Constants.NEW_LOD:
                    	
                    	do {
	                    	if (s != null) s.setCompilable(true);
	                    	if (dgp != null) {
	                    		dgp.setCompilable(true);
	                    		dgp = null;
	                    	}
                           	s = new Shape();
                           	e.addLOD(s);
                           	
                            s.setBoundings (e.getBoundingBox(), e.getBoundingSphere(), false);


                     	} while (getBool() == false) ;

                        elem = get4();

                        continue;

                    case Constants.STRIP:
                    	
                		curFF = sf;

                        do {

                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    case Constants.FAN:

                    	curFF = ff;

                        do {
                        } while (getBool() == false) ;

                        elem = get4();
                        continue;

                        
                    // Each record holds min x, y, z then max x, y, z; the loop ends when the
                    // terminator bit is true.
                    case Constants.BOUNDING_BOX:

                        do {
                        	
                            // Read bounding box
                            float xmin = getFloat();
                            float ymin = getFloat();
                            float zmin = getFloat();
                            float xmax = getFloat();
                            float ymax = getFloat();
                            float zmax = getFloat();
                            
                            BoundingBox op_bb = new BoundingBox (xmin, ymin, zmin, xmax, ymax, zmax);
                        	BoundingSphere os = op_bb.toBoundingSphere();

                        	// The new box and sphere are merged with the shape's existing ones
                        	// before they replace them, so the shape's bounds only grow.
                        	if (s != null) {
                        		op_bb.add (s.getBoundingBox());
                        		os.add (s.getBoundingSphere());

                            	s.setBoundings (op_bb, os, false);
                        	}
                        	
                        	if (e != null)
                        		e.enlargeBoundings (op_bb, os, false);

                            // The group gets the box in its own space, mapped through the
                            // element's transform.
                            if (group!=null) {

                            	BoundingBox op_g = new BoundingBox(op_bb);
                            	op_g.transform (e.getXForm());
                                BoundingSphere bs = op_g.toBoundingSphere();
	                            group.enlargeBoundings (op_g, bs, true);
                            }

                        } while (getBool() != true) ;

                        elem = get4();
                        continue;


                    // Bytes are red, green, blue and a last byte that is ignored. Each channel is
                    // scaled by 0.8.
                    case Constants.COLOR:

                        do {

                            int rgba = get32();
                            
                            if (rgba != current_rgba) {

                                // Example: rgba 0xFF804000 gives r=255, g=128, b=64, which scale
                                // to 204, 102 and 51.
                                int r = (rgba >> 24) & 0xFF;
                                int g = (rgba >> 16) & 0xFF;
                                int b = (rgba >> 8) & 0xFF;

                                r = (int)((float)r * .80); 
                                g = (int)((float)g * .80); 
                                b = (int)((float)b * .80);

                                current_color = new Color(r,g,b);
                                
                                // A new color needs a new Face3DGP, so the open one is flagged
                                // compilable and the next BREAK creates another.
                                if (dgp != null) {
                                	dgp.setCompilable(true);
                                	dgp = null;
                                }
                                
                            }

                        } while (getBool() == false) ;

                        elem = get4();
                        continue;


                    // Each record flushes the floats gathered in curFF into the current Face3DGP
                    // as one primitive.
                    case Constants.BREAK:
                    	
                    	do {

	                        // The floats are copied into an array of exactly curFF.size() before
	                        // the list is emptied for the next primitive.
	                        float[] tab = new float[curFF.size()];
	                        
	                        curFF.copyInto(tab);
	                        
	                        curFF.empty();


                            // Lazy instanciation.
                            if (dgp == null) {

                            	// One Face3DGP is shared by all following BREAKs until a color
                            	// change, NEW_LOD or NEW_OBJECT resets dgp. Each one takes the
                            	// color current when it is created.
                            	dgp = new Face3DGP();
                            	
	                            GraphicAttributeSet ga = new GraphicAttributeSet();

	                            ga.color = current_color;
	                            ga.rgba = current_rgba;
	                          
	                            dgp.setCompilable(false);
	                          	dgp.setGraphicAttributes(ga);
	                            
	                            s.addGP(dgp);
                            }
                            

                            // The kind is chosen by which list object curFF points to, compared by
                            // reference.
                            if (curFF == sf)
                            	dgp.stripList.addElement(tab);
                            else if (curFF == ff)
                            	dgp.fanList.addElement(tab);
                            else
                            	dgp.triangleList.addElement(tab);

                            // We need real time display so fire some events.
                            long current_time = System.currentTimeMillis();

                            // Example: with last_refresh_time 1000, a BREAK at 1150 fires nothing;
                            // one at 1201 fires and sets the stamp to 1201.
                            if ((current_time-last_refresh_time) > refresh_delta) {
                                inputStream.fireRefreshAndReframeEvent(group);
                                last_refresh_time = current_time;
                            }
                            
                        } while(getBool() != true);

                        elem = get4();
                        continue;

                        
                    // Starts a new root element: the vertex lists are cleared and new quantization
                    // parameters are read.
                    case Constants.NEW_OBJECT:

                        // Leftover vertices not flushed by a BREAK are dropped here.
                        sf.empty();
                        ff.empty();
                        tf.empty();

                    	do {
                    		
                        	tab_uuid=null;
                        	if (minor_version==1) {
                        		tab_uuid = readUUID();
                        	}
                        	
                        	// If the body repeats, only the last record's UUID, ref and grid
                        	// values are kept.
                        	refX = getFloat();
                        	refY = getFloat();
                        	refZ = getFloat();
                        	gridX = getFloat();
                        	gridY = getFloat();
                        	gridZ = getFloat();
                       	}
                        while (getBool() != true);

                        // The next tag is read before the element is built, so the continue below
                        // skips the usual read at the end of the case.
                        elem = get4();

                        if (e != null) e.setCompilable(true);
                    	if (s != null) s.setCompilable(true);
                    	if (dgp != null) {
                    		dgp.setCompilable(true);
                    		dgp = null;
                    	}

                    	e = new Model3DElement();
                    	
                        UUID model_elem_id = new UUID(tab_uuid);
                        e.setUUID (model_elem_id);

                        Trace.println(model_elem_id);

                    	Matrix4 xf = (Matrix4) matrixStack.lastElement();
                    	// Unlike DITTO, a unit matrix leaves the element's transform unset instead
                    	// of setting it to null.
                    	if (!xf.isUnit()) {
                    		e.setXForm(xf);
                    		e.setOrigXForm(xf);
                    	}

                    	if (s != null) s.setCompilable(true);
                    	if (dgp != null) {
                    		dgp.setCompilable(true);
                    		dgp = null;
                    	}

                    	// Every new object starts with one Shape as its first LOD, so BREAK has a
                    	// shape to add to before any NEW_LOD.
                    	s = new Shape();
                    	e.addLOD(s);

                    	// Its index in e_list is what later DITTO records use as parent_id.
                    	e_list.addElement(e);
                    	
                    	group.addChild(e);
                    	id++;
                    	
                        continue;


                    default:
                        continue;

                }

        } catch (ProgressException ex) {
            // A cancel ends decoding quietly; what was built so far is finished and shown below.
            ex.printStackTrace();
            Trace.println("HCGDecoder caught a cancel exception!");
            
        } catch (IOException ex) {
        	ex.printStackTrace();
            Trace.println("HCGDecoder caught an io exception!");
            // Only the message of the original exception is kept in the new IOException.
            throw new IOException(ex.toString());
        }

        
        // Flags the last open primitive group, shape and element as compilable, innermost first.
        if (dgp != null) {
        	dgp.setCompilable(true);
        	dgp = null;
        }

        if (s != null) {
        	s.setCompilable(true);
        	s=null;
        }

        if (e != null) {
        	e.setCompilable(true);
        	e=null;
        }

        // With closeAtTheEnd false, getLastBytes hands the bytes this reader had buffered but not
        // decoded back to the piped stream, so later reads start right after the HCG data.
        if (closeAtTheEnd) {
            
            try {
            	inputStream.close();
            } catch (Exception doNothing) {
                doNothing.printStackTrace();
            }
        } else {
            
            inputStream.setRemainingBytes(getLastBytes());
        }
        // Fired once more at the end, so the view shows the full model even when the last BREAK
        // fell inside the refresh_delta window.
        inputStream.fireReframeEvent(group);
        inputStream.fireRefreshEvent(group, true);
        
        dispose();
    }

    /**
     * Reads a count, then that many 32-bit words; a negative count fails at once.
     */
    private int[] readUUID() throws IOException {
    	int nb_uuid = get32();
    	if (nb_uuid < 0) {
    		throw new IOException("Invalid UUID length: " + nb_uuid);
    	}
    	// The first allocation is capped at 16 words, so a large count read from the stream does
    	// not allocate everything up front.
    	int[] tab = new int[Math.min(nb_uuid, 16)];
    	for (int i=0; i<nb_uuid; i++) {
    		// Stops with an IOException once the base reader reports a negative buffer_size,
    		// instead of reading past the end of the stream.
    		if (buffer_size < 0) {
    			throw new IOException("Unexpected end of stream while reading UUID");
    		}
    		// Capacity doubles, capped at nb_uuid. Example: for 40 words the array grows 16 -> 32
    		// -> 40.
    		if (i == tab.length) {
    			int[] grown = new int[(int) Math.min((long) nb_uuid, 2L * tab.length)];
    			System.arraycopy(tab, 0, grown, 0, tab.length);
    			tab = grown;
    		}
    		tab[i] = get32();
    	}
    	return tab;
    }

    /**
     * Decodes one 16-bit packed normal into vertex_buffer slots 0-2.
     */
    private final void readNormal() throws IOException {

    	short s = (short) get16();
    	
        // Bits 5-9 and bits 0-4 each give an index from 0 to 31 into the lookup tables; bits 10-15
        // are the flags handled below.
        int id_ny = (s >> 5) & 0x001F;
        int id_nxnz=(s     ) & 0x001F;

        float cos_ay=Constants.COS_ASIN_NY[id_ny];
        
        float Nx = Constants.COS_PHI[id_nxnz] * cos_ay;
        float Ny = id_ny * 0.018042196F;
        float Nz = Constants.SIN_PHI[id_nxnz] * cos_ay;

        // The three swaps are applied in this fixed order (Y/Z, then X/Y, then Z/X), so the final
        // axes depend on which flags combine. Reordering them would change the decoded normals.
        if ((s & (1 << 11)) != 0) {	// swap Y & Z
            float tmp = Ny;
            Ny = Nz;
            Nz = tmp;
        }
        if ((s & (1 << 10)) != 0) { // swap X & Y
            float tmp = Nx;
            Nx = Ny;
            Ny = tmp;
        }
        if ((s & (1 << 12)) != 0) {	// swap Z & X
            float tmp = Nz;
            Nz = Nx;
            Nx = tmp;
        }
        // Bits 15, 14 and 13 negate X, Y and Z after the swaps.
        if ((s & (1 << 15)) != 0)	// negate X
            Nx = -Nx;
        if ((s & (1 << 14)) != 0)
            Ny = -Ny;
        if ((s & (1 << 13)) != 0)
            Nz = -Nz;

        // Only the normal half is written here; readVertex fills 3-5 and appends all six.
        vertex_buffer[0] = Nx;
        vertex_buffer[1] = Ny;
        vertex_buffer[2] = Nz;

    }


    
    // Last positions used for vertex decoding.
	private int xBuffer0 , xBuffer1, xBuffer2, xBuffer3;
	private int yBuffer0, yBuffer1, yBuffer2, yBuffer3;
	private int zBuffer0, zBuffer1, zBuffer2, zBuffer3;


	/**
	 * Slots 0-2 hold the normal and 3-5 the position of the vertex being built.
	 */
	private float[] vertex_buffer = new float[6];
    
    /**
     * For x, y and z in that order: a flag bit chooses between a history slot and a 16-bit
     * absolute value. The bits must be read in this exact order to stay aligned.
     */
    private final void readVertex() throws IOException {
    	
	    // Flag set: the quantized value is reused from one of the last four distinct values.
	    if (getBool()) { // If x value is taken from the history.
	
	    	int history_size = get2(); // history slot.
	    	
	    	// The slot value is compared with 0, 0x4000 and 0x8000 to pick buffers 0-2; any other
	    	// value picks buffer 3.
	    	vertex_buffer[3] = refX + gridX * 
	    		((history_size == 0) ? xBuffer0 : (history_size == 0x4000)? xBuffer1 : (history_size == 0x8000)? xBuffer2 : xBuffer3);
	            
	    } else { // If x value is present as an absolute value.

	    	int x = get16();
	    
	    	vertex_buffer[3] = refX + x * gridX;
	    	
	    	// Only a value not already stored is pushed, shifting out the oldest. Example: buffers
	    	// 1, 2, 3, 4 with x=7 become 2, 3, 4, 7; x=3 leaves them unchanged.
	    	if( x != xBuffer0 && x != xBuffer1 && x != xBuffer2 && x != xBuffer3 ) {
	    		xBuffer0 = xBuffer1;
	    		xBuffer1 = xBuffer2;
	    		xBuffer2 = xBuffer3;
	    		xBuffer3 = x;
	    	}            
	    }
	
	    
	    if (getBool()) { // If y value is taken from the history.
	    	
	    	int history_size = get2(); // history slot saved in the stream.
	            
	    	vertex_buffer[4] = refY + gridY *
	    		((history_size == 0) ? yBuffer0 : (history_size == 0x4000)? yBuffer1 : (history_size == 0x8000)? yBuffer2 : yBuffer3);
	    	            
	    } else { // If y value is present as an absolute value.
	
	    	int y = get16();
	
	    	vertex_buffer[4] = refY + y * gridY;
	    	
	    	if( y != yBuffer0 && y != yBuffer1 && y != yBuffer2 && y != yBuffer3 ) {
	    		yBuffer0 = yBuffer1;
	    		yBuffer1 = yBuffer2;
	    		yBuffer2 = yBuffer3;
	    		yBuffer3 = y;
	    	}            
	    }
	
	
		// Process Z value (ref + grid * value).
		if (getBool()) {    // If taken from the history
				
		    int history_size = get2(); // history slot saved in the stream.
		        
		    	vertex_buffer[5] = refZ + gridZ *
		    		((history_size == 0) ? zBuffer0 : (history_size == 0x4000)? zBuffer1 : (history_size == 0x8000)? zBuffer2 : zBuffer3);
		        	            
		    } else {

		    	int z = get16();
		
		    	vertex_buffer[5] = refZ + z * gridZ;
		    	
		    	if( z != zBuffer0 && z	!= zBuffer1 && z != zBuffer2 && z != zBuffer3 ) {
		    		zBuffer0 = zBuffer1;
		    		zBuffer1 = zBuffer2;
		    		zBuffer2 = zBuffer3;
		    		zBuffer3 = z;
		    	}            
		    }
		
		
		// Appends normal and position together, so the list grows in steps of six floats per
		// vertex.
		this.curFF.addElements(vertex_buffer,6);

	}

}
