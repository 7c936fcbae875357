/*
 * Decodes a version 1 HCG bit stream into Model3DElement, Shape and Face3DGP objects under a
 * Model3DGroup. run reads 4-bit opcodes; each opcode body repeats until a true stop bit, then the
 * next opcode is read. Vertices are quantized against a reference point and grid step, with a
 * small per-axis cache of recent values; readVertex appends each vertex with the current normal
 * from readNormal to the primitive buffer selected by TRIANGLES, STRIP or FAN. The stream must
 * start an object before BREAK or NEW_LOD and choose a primitive type before any vertex, since
 * shape, element and currentFloatList start null.
 */
package com.lanvebex.catweb.visu.hcg.v1;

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

public final class HCGDecoder {
	protected BitSetInputStreamV1 bitSet;

	/**
	 * Points at one of the three primitive buffers in run; BREAK uses its identity to pick the
	 * strip, fan or triangle list.
	 */
	private FloatList currentFloatList = null;
	/**
	 * A coordinate is quantized value times grid step plus reference, e.g. value 100 with gridX
	 * 0.01 and refX 2 gives 3.0.
	 */
	private float refX, refY, refZ;
	private float gridX, gridY, gridZ;

    private List elements = new List();
    private Model3DGroup group;
    private int minor_version;
	/**
	 * When false, run leaves the piped stream open for the caller.
	 */
	private boolean closeAtTheEnd;

	public HCGDecoder (Model3DGroup group, int minor_version) {
		this(group, minor_version, true);
	}

	public HCGDecoder (Model3DGroup group, int minor_version, boolean closeAtTheEnd) {
		this.group = group;
		this.minor_version = minor_version;
		this.closeAtTheEnd = closeAtTheEnd;
	}

	/**
	 * Decodes the whole stream of the thread; a cancel still finishes the open shape and element
	 * and fires events, while an IOException is rethrown and skips that finishing.
	 */
	public void run (UploaderThread thr) throws IOException {
		ProgressPipedInputStream pin = thr.getProgressPipedInputStream ();

		bitSet = new BitSetInputStreamV1(pin);

		// The coordinate caches live in fields, so they are reset to zeros here or indices would
		// refer to values of an earlier run.
		xBuffer.clear();
		yBuffer.clear();
		zBuffer.clear();

        // transformation stack
        List xformStack = new List();
        // The identity at the bottom gives lastElement a matrix before any PUSH_MATRIX.
        xformStack.addElement(new Matrix4());

        Color color = Color.white;

        FloatList stripBuffer = new FloatList(300);
        FloatList fanBuffer = new FloatList(300);
        FloatList triangleBuffer = new FloatList(300);
        currentFloatList = null;

		Face3DGP f3group = null;
		Shape shape = null;
		Model3DElement element = null;
        int lastRGBA = 0xFFFFFF00;

        // elements read so far, referenced by index in DITTO
        List elementList = new List();
        // Counts the entries in elementList and bounds DITTO selectors.
        int s = 0;

		try {
			bitSet.getBool();  // skip the leading bit

			Trace.println("hcg.Decompress.decompress()");

			short mask = bitSet.get4();

			// Each case consumes its repeats and then reads the next opcode into mask.
			while (mask != Constants.END_STREAM) {
				switch (mask) {

					case Constants.BREAK :
						// Each repeat turns the current buffer into an array and empties it; the
						// face group is created lazily with the current color and added to the
						// current shape.
						do {
							// flush the current primitive into the face group
							float[] primitive = new float[currentFloatList.size()];
							currentFloatList.copyInto(primitive);
							currentFloatList.empty();

							if (f3group == null) {
								f3group = new Face3DGP();
								GraphicAttributeSet gp_att = new GraphicAttributeSet();
								gp_att.color = color;
								gp_att.rgba = lastRGBA;

								f3group.setCompilable(false);
								f3group.setGraphicAttributes(gp_att);
								shape.addGP(f3group);
							}

							if (currentFloatList == stripBuffer) {
								f3group.stripList.addElement(primitive);
							} else if (currentFloatList == fanBuffer) {
								f3group.fanList.addElement(primitive);
							} else {
								f3group.triangleList.addElement(primitive);
							}

							// Fired per primitive so the group is redrawn as geometry arrives.
							pin.fireRefreshAndReframeEvent(group);
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
						break;

					case Constants.NEW_OBJECT : {
						// Get reference grid
						stripBuffer.empty();
						fanBuffer.empty();
						triangleBuffer.empty();

						// Repeats overwrite the reference and grid, so the last set read wins.
						do {
							refX = bitSet.getFloat();
							refY = bitSet.getFloat();
							refZ = bitSet.getFloat();
							gridX = bitSet.getFloat();
							gridY = bitSet.getFloat();
							gridZ = bitSet.getFloat();
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();

                        // New Element creation
                        if (element != null) {
                            element.setCompilable(true);
                        }
                        element = new Model3DElement ();

                        // The top of the transform stack is attached only when it is not the
                        // identity.
                        Matrix4 matrix = (Matrix4) xformStack.lastElement ();
                        if (!matrix.isUnit ()) {
                            // add to the element !
                            element.setXForm (matrix);
                        }

                        if (f3group != null) {
                            f3group.setCompilable(true);
                            f3group = null;
                        }

                        // New Shape creation
                        if (shape != null) {
                            shape.setCompilable(true);
                        }
                        shape = new Shape ();
                        element.addLOD (shape);

                        elementList.addElement(element);

						group.addChild (element);

						// Boundings of the element computed from the reference grid
                        float xsize = gridX * 0x7FFF;
						float ysize = gridY * 0x7FFF;
                        float zsize = gridZ * 0x7FFF;

                        BoundingBox bbox = new BoundingBox (refX,refY,refZ,refX+2*xsize,refY+2*ysize,
                                                            refZ+2*zsize);
                        BoundingSphere bspher = bbox.toBoundingSphere();

                        element.setBoundings(bbox,bspher,false);

                        group.enlargeBoundings(bbox, bspher, true);
                        shape.setBoundings (bbox, bspher, false);

                        s++;

						break;
					}

					case Constants.DITTO : {
						do {
							// The selector indexes any element created so far, including earlier
							// copies, since each copy is appended to elementList.
							int selector = bitSet.get16();

							// s counts the elements stored in elementList
							if (selector < 0 || selector >= s) {
								throw new IOException("Invalid DITTO selector: " + selector);
							}

							if (elementList != null) {
                                if (element != null) {
                                    element.setCompilable(true);
                                }

                                Model3DElement refElement = (Model3DElement) elementList.elementAt(selector);

                                element = new Model3DElement(refElement);

                                Matrix4 matrix = (Matrix4) xformStack.lastElement ();

                                // A copy takes the current transform, or null, so a transform
                                // copied from the source element is dropped.
                                if (!matrix.isUnit ()) {
                                    // add to the element !
                                    element.setXForm (matrix);
                                }
                                else
                                    element.setXForm (null);

                                elementList.addElement(element);
                                element.invalidateParentsBounds();

								s++;
							}
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
						}
						break;

					case Constants.COLOR : {
						do {
							// get color
							int rgb = bitSet.get32();

                                                        // The color object is rebuilt only when the 32-bit
                                                        // value changes.
                                                        if (lastRGBA != rgb) {
                                                            lastRGBA = rgb;

                                                            // Il semble que les couleurs soient ecrites en RGB
                                                            // alors que c'est du RGBA !!!
                                                            // Les 8 derniers bits n'ont donc aucun interet ...
                                                            int r=(rgb>>24)&0xFF,b=(rgb>>16)&0xFF,g=(rgb>>8)&0xFF;
                                                            double x=0.8;

                                                            // The values named b and g hold bits 16-23 and 8-15
                                                            // and are passed as green and blue; each channel is
                                                            // scaled by 0.8, e.g. 255 becomes 204.
                                                            color = new Color((int) ((float)r*x), (int) ((float)b*x), (int) ((float)g*x));
                                                        }

                        // the next primitives go into a new face group with the new color
                        if (f3group != null) {
                            // Runs on every repeat, even when the color is unchanged, so the next
                            // BREAK starts a new face group.
                            f3group.setCompilable(true);
                            f3group = null;
                        }

						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.TRIANGLES :
						do {
							// Repeats only consume stop bits; the buffer choice is the same each
							// time.
							currentFloatList = triangleBuffer;
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();

						break;

					case Constants.VERTEX_TAG :
						do {
							readVertex();
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();

						break;

					case Constants.POP_MATRIX : {
						do {
							// Each repeat pops one matrix.
							xformStack.removeAndReturnLastElement ();
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.PUSH_MATRIX : {
						do {
                            // Twelve floats fill a 4x4 matrix whose slots 3, 7 and 11 are zero and
                            // 15 is one; it is multiplied with a copy of the current top before
                            // being pushed, so later elements get the combined transform.
                            Matrix4 matrix = new Matrix4 ();
                            float[] value = matrix.getValue();
                            value[ 0] = bitSet.getFloat();
                            value[ 1] = bitSet.getFloat();
                            value[ 2] = bitSet.getFloat();
                            value[ 3] = 0.0f;
                            value[ 4] = bitSet.getFloat();
                            value[ 5] = bitSet.getFloat();
                            value[ 6] = bitSet.getFloat();
                            value[ 7] = 0.0f;
                            value[ 8] = bitSet.getFloat();
                            value[ 9] = bitSet.getFloat();
                            value[10] = bitSet.getFloat();
                            value[11] = 0.0f;
                            value[12] = bitSet.getFloat();
                            value[13] = bitSet.getFloat();
                            value[14] = bitSet.getFloat();
                            value[15] = 1.0f;

							matrix.mult (new Matrix4((Matrix4) xformStack.lastElement ()));
                            xformStack.addElement (matrix);
                        } while (bitSet.getBool() == false);

						mask = bitSet.get4();
                    }
					break;

					case Constants.STRIP : {
						do {
                            currentFloatList = stripBuffer;
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
                    }
					break;

					case Constants.FAN : {
						do {
                            currentFloatList = fanBuffer;
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.NORMAL_VERTEX :
						do {
							// The normal is read first so the vertex is stored with it.
							readNormal();
							readVertex();
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();

						break;

					case Constants.WIREFRAME : {
						do {
							// Repeats are consumed and ignored, as are CLOCKWISE repeats below.
							Trace.dprintln("WIREFRAME NO MORE SUPPORTED");
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.CLOCKWISE : {
						do {
							Trace.dprintln("CLOCKWISE PRIMITIVE NO MORE SUPPORTED");
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.NORMALS : {
						do {
							// Sets the normal for all later vertices until the next normal code.
							readNormal();
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;

					case Constants.NEW_LOD : {
						// Each repeat adds another Shape to the current element as a new level of
						// detail, using the element's bounds.
						do {
							// close the current face group and shape
							if (f3group != null) {
								f3group.setCompilable(true);
								f3group = null;
							}
							if (shape != null) {
								shape.setCompilable(true);
							}

							// start a new level of detail of the current element
							shape = new Shape ();
							element.addLOD (shape);
							shape.setBoundings (element.getBoundingBox(), element.getBoundingSphere(), false);
						} while (bitSet.getBool() == false);

						mask = bitSet.get4();
					}
					break;
				}
			}
		} catch (ProgressException pe) {
			// A cancel is not rethrown, so the open shape and element are still finished and the
			// events fired.
			pe.printStackTrace ();
			Trace.println("HCGDecoder caught a cancel exception!");
		} catch (IOException ioe) {
			ioe.printStackTrace ();
			Trace.println("HCGDecoder caught an io exception!");
			// The rethrow skips the close and events below; the version dispatcher then also
			// returns without them.
			throw new IOException(ioe.toString());
		}

		// The last shape and element are never closed by a later opcode, so they are marked
		// compilable here.
		if (shape != null) {
			shape.setCompilable(true);
			shape = null;
		}
		if (element != null) {
			element.setCompilable(true);
			element = null;
		}

		if (closeAtTheEnd) {
			try {
				pin.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
		pin.fireReframeEvent(group);
		pin.fireRefreshEvent(group, true);
	}

	/**
	 * The current normal, kept across vertices and zero until the first normal code.
	 */
	private float nx = 0.0F, ny = 0.0F, nz = 0.0F;
	/**
	 * Per-axis cache of the four most recent distinct literal coordinates, newest at index 3.
	 */
	private Buffer xBuffer = new Buffer();
	private Buffer yBuffer = new Buffer();
	private Buffer zBuffer = new Buffer();

	private void readNormal () throws IOException {
		// gets a normal
		int n = (short) bitSet.get16();

		// Bits 0-4 index phi, bits 5-9 index ny, bits 10-12 choose swaps and bits 13-15 negate z,
		// y and x; e.g. index 16 gives ny = 0.5 * .57735 = 0.2887.
		int i = (n & 0x03E0) >> 5;    // ny index
		int j = (n & 0x001F);         // phi index

		nx = Constants.COS_PHI[j] * Constants.COS_ASIN_NY[i];
		ny = ((float)i / 32.0F) * .57735026919f;
		nz = Constants.SIN_PHI[j] * Constants.COS_ASIN_NY[i];

		// Swaps run in order y-z, x-y, z-x, so setting more than one bit gives a different
		// permutation than any single swap.
		if ((n&0x0800)!=0) // swap y & z
		{
			float tmp=ny;
			ny=nz;
			nz=tmp;
		}

		if ((n&0x0400)!=0) // swap x & y
		{
			float tmp=nx;
			nx=ny;
			ny=tmp;
		}

		if ((n&0x1000)!=0) // swap z & x
		{
			float tmp=nz;
			nz=nx;
			nx=tmp;
		}


		// reflections
		if ((n&0x8000)!=0) nx=-nx;
		if ((n&0x4000)!=0) ny=-ny;
		if ((n&0x2000)!=0) nz=-nz;

	}

	/**
	 * For each axis a true flag bit reads a 2-bit cache index and a false one reads a 16-bit
	 * literal that is then cached; e.g. literals 5 then 9 on a cleared cache give 0,0,5,9, so
	 * index 2 yields 5, and a literal already present, such as 0 just after clearing, is not added
	 * again.
	 */
	private void readVertex () throws IOException {
                float x,y,z;

		// gets a vertex, each coordinate either from the buffer or encoded
		if (bitSet.getBool() == true) {
			// get2 returns its bits in 14-15, so the shift gives an index from 0 to 3.
			int e = bitSet.get2() >>> 14;
			x = xBuffer.get(e) * gridX + refX;
		} else {
			int val = bitSet.get16();
			x = val * gridX + refX;
			xBuffer.put(val);
		}

		if (bitSet.getBool() == true) {
			int e = bitSet.get2() >>> 14;
			y = yBuffer.get(e)* gridY + refY;
		} else {
			int val = bitSet.get16();
			y = val * gridY + refY;
			yBuffer.put(val);
		}

		if (bitSet.getBool() == true) {
			int e = bitSet.get2() >>> 14;
			z = zBuffer.get(e)* gridZ + refZ;
		} else {
			int val = bitSet.get16();
			z = val* gridZ + refZ;
			zBuffer.put(val);
		}

                        // Six floats per vertex, normal first then position, as the face group
                        // lists expect.
                        currentFloatList.addElement(nx);
                        currentFloatList.addElement(ny);
                        currentFloatList.addElement(nz);
                        currentFloatList.addElement(x);
                        currentFloatList.addElement(y);
                        currentFloatList.addElement(z);
	}
}
