/*
 * Produces the flame frames as an ImageProducer. An int buffer of palette indices from 0 to 127 is
 * mapped through a 128-entry IndexColorModel that runs from black through blue to near white. Each
 * compute_next_frame call runs draw_fire, which moves every row's heat up one row with random
 * sideways drift and cooling, reseeds the bottom rows, and at intervals stamps Fire's text masks
 * in at full heat; produce then pushes the buffer to every registered consumer. Randomness comes
 * from a multiplicative update of seed and from tinySeed walking the shuffled table hashSeed.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;



public class FireRender implements ImageProducer {




	Fire	fire;

	long seed;
	byte tinySeed;

	/**
	 * After the shuffle this is a permutation of 0..127, so the step tinySeed = hashSeed[tinySeed]
	 * always stays a valid index.
	 */
	byte hashSeed[]	= new byte[128];
	/**
	 * Each entry is -1, 0 or 1 (a 0..15 value mod 3, minus 1) and is used as the sideways drift.
	 */
	int	lowRand[] = new int[128];


	public FireRender(Fire _fire, int w, int h) {


		fire = _fire;

		seed = 0xbeef;
		width = w;
		// The buffer gets one row more than the panel; produce sends only the first height-1 rows,
		// so the last row, reseeded every frame, is never shown.
		height = h+1;

		byte r[] = new byte[128];
		byte b[] = new byte[128];
		byte g[] = new byte[128];
		int	c = 64;
		int	k;
		for (k = 0; k < c; k++) {
			b[k] = (byte) (0xff * k / c);
			r[k] = 0;
			g[k] = 0;
		}
		for (k = 0; k < c; k++) {
			b[k+c] = (byte) 0xff;
			g[k+c] = (byte) (0xff * k / (c*2) + 20);
			r[k+c] = (byte) (0xff * k / (c*2));
		}
		b[c*2-1] = (byte) 0xff;
		g[c*2-1] = (byte) 0xff;
		r[c*2-1] = (byte) 0xff;
		b[c*2-2] = (byte) 0xff;
		g[c*2-2] = (byte) 0xff;
		r[c*2-2] = (byte) 0x80;
		{
			int numColors = 0;
			for (k = 0; k < numColors; k++) {
				r[k] = (byte) (0xff - r[k]);
				g[k] = (byte) (0xff - g[k]);
				b[k] = (byte) (0xff - b[k]);
			}
		}
		colorModel = new IndexColorModel(8, 128, r, g, b);


		for (int i = 0; i < 128; i++){
			hashSeed[i] = (byte) i;
		}
		// shuffle the permutation table by swapping pseudo-random entries
		for (int i = 0; i < 500; ++i) {
			// Each index takes 7 bits of the freshly multiplied seed; swapping two entries keeps
			// the table a permutation.
			byte tmp = hashSeed[(int) (0x7f & (seed *= 65539L)>>11)];
			byte tmp2 = hashSeed[(int) (0x7f & (seed *= 65539L)>>12)];
			byte swap = hashSeed[tmp];
			hashSeed[tmp] = hashSeed[tmp2];
			hashSeed[tmp2] = swap;
		}
		for (int i =0; i<128;i++) {
			lowRand[i] = (int)(((seed *= 65539L)*hashSeed[i])>>12 & 0xf)%3-1;
		}
		tinySeed = (byte) 0;

		buffer = new int[width*height];
		// The initial fill is a cool 14 to 16 everywhere.
		for (k = (width * height) - 1; k>=0;k--) {
			tinySeed = hashSeed[tinySeed];
			buffer[k] = 15+lowRand[(int)tinySeed];
		}

	}




	int iterator=0;

	int name_iterator=0;

	Vector consumers = new Vector();
	Hashtable props = new Hashtable();
	IndexColorModel colorModel;
	int buffer[];
	int width;
	int height;

	/**
	 * Each pass copies row s into the row just above it (e = s - width), working from row 1 up to
	 * the last row. A value above 6 loses 6 and lands one column left, right or straight up.
	 * Because the drift is added to the loop counter itself, -1 skips the next column and +1 reads
	 * the same column again. The right edge clamps to the last column; falling off the left writes
	 * column 0 and ends the row. For example, 100 climbs as 94, 88, … until it reaches 4, which is
	 * then copied unchanged.
	 */
	void draw_fire () {

		byte cur_seed = tinySeed;

		// each row takes the cooled-down values of the row below, shifted by a random wind
		int s = width;
		int e = 0;
		for (int y=height-2;y>=0;y--) {
			for (int x=width-1;x>=0;x--) {
				int val = buffer[s + x];
				if (val > 6) {
					cur_seed = hashSeed[cur_seed];

					x += lowRand[(int)cur_seed];
					if (x < 0) {
						buffer[e]= val-6;
					} else {
						if (x >= width) {
							x = width - 1;
						}

						buffer[e + x] = val - 6;

					}
				} else {
					buffer[e + x]  = val;
				}
			}

			e = s;
			s += width;
		}

		tinySeed=cur_seed;

		// refill the two bottom rows with hot values
		for (int x=2*width-1;x>=0;x--) {
			// 127 minus a 0..63 value, so the last two rows hold 64 to 127, the hottest colours.
			buffer[ x + (e-width)] = 127-(int)((seed *= 65539L)>>7 & (0x40-1));
		}

		iterator++;

		int slabwidth = 40;
		// Clearing the low 3 bits makes the test hold for 8 frames in every 40 once past frame 50:
		// frames 80 to 87, 120 to 127, and so on.
		if (iterator > 50 && (iterator&~7) %slabwidth== 0) {
			int[] p = fire.ti.pixels;
			int w = fire.ti.width;
			int h = fire.ti.height;
			int xx = 0;
			// yy is the horizontal offset that centres the title and zz the vertical one; the mask
			// must fit inside the buffer.
			int yy = (width-w)/2;
			int zz = (height-h)/2;
			int pos = 0;
			for (int i=0;i<h;i++) {
				pos = (zz+i)*width + yy;
				for (int j=0;j<w;j++,xx++,pos++) {
					// Any mask pixel other than opaque black (0xFF000000) is set to full heat; xx
					// walks the mask row by row.
					if (p[xx] != -16777216) buffer[pos] = 127;
				}
			}
		}

		int slabwidth2 = 16;
		// This holds for 8 of every 16 frames once past frame 150 (for example, 160 to 167).
		// name_iterator advances on each such frame, so consecutive frames stamp successive names
		// in turn.
		if (iterator > 150 && (iterator&~7) %slabwidth2== 0) {
			TextImage ti2 = fire.names[((name_iterator++)%fire.nNames)];
			int[] p = ti2.pixels;
			int w = ti2.width;
			int h = ti2.height;
			int xx = 0;
			int i=0,j=0;
			int yy=0;
			int zz = (height-h)/2;
			// The offset is the absolute value of the seed's low 32 bits modulo width - w, which
			// keeps the name inside a row; the buffer must be wider than the name.
			if ((yy = (int)(seed *= 65539L)) < 0) yy = -yy;
			yy = yy%(width-w);

			int pos = 0;
			for (i=0;i<h;i++) {
				pos = (zz+i)*width + yy;
				for (j=0;j<w;j++,xx++,pos++) {
					if (p[xx] != -16777216) buffer[pos] = 127;
				}
			}

		}


	}

	void compute_next_frame() {

		draw_fire ();
		produce (consumers);
	}



	/**
	 * Sends rows 0 to height-2 of the current buffer; SINGLEFRAMEDONE marks each push as one frame
	 * of a continuing sequence.
	 */
	void produce (final Vector vv) {
		for (Enumeration e = vv.elements() ; e.hasMoreElements() ;) {
			ImageConsumer ic = (ImageConsumer) e.nextElement();
			ic.setPixels(0, 0, width, height-1, colorModel, buffer, 0, width);
			ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}


	/**
	 * Registers the consumer and sends its setup; pixels arrive on the next produce. The hints
	 * declare complete top-down scanlines delivered in a single pass.
	 */
	public synchronized void addConsumer(ImageConsumer ic) {
		consumers.addElement(ic);
		ic.setDimensions(width,height);
		ic.setProperties(props);
		ic.setColorModel(colorModel);
		ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS);
	}

	public synchronized boolean isConsumer(ImageConsumer ic) {
		return consumers.contains(ic);
	}

	public synchronized void removeConsumer(ImageConsumer ic) {
		consumers.removeElement(ic);
	}

	/**
	 * Registers the consumer with the same setup as addConsumer, then sends the current buffer to
	 * every registered consumer at once.
	 */
	public void startProduction(ImageConsumer ic) {
		consumers.addElement(ic);
		ic.setDimensions(width,height);
		ic.setProperties(props);
		ic.setColorModel(colorModel);
		ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS);

		produce (consumers);
	}

	/**
	 * Resends the current buffer to every consumer, not only ic.
	 */
	public void requestTopDownLeftRightResend(ImageConsumer ic) {
		produce (consumers);
	}
}
