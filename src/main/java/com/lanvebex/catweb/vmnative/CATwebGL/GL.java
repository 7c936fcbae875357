/*
 * Exposes a fixed set of OpenGL 1.1 enumerants and matching static native entry points through
 * which Java code draws with the fixed-function pipeline. Callers pass the constants below as
 * mode, capability, parameter and mask arguments, and supply Java arrays as the buffers the GL
 * reads or fills. Several calls only work as pairs or in a set order: glBegin with glEnd,
 * glNewList with glEndList, push with pop for matrices, attributes and names, and glSelectBuffer
 * or glFeedbackBuffer before glRenderMode switches mode.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * Static native bindings to OpenGL 1.x fixed-function calls; they act on whichever context is
 * current on the calling thread.
 */
public class GL {
    // OpenGL 1.1 enumerants (values as in gl.h)
    public static final int		GL_POINTS = 0x0000;
    /**
     * These primitive modes go to glBegin and glDrawArrays; GL_LINE_LOOP joins the last vertex
     * back to the first, so 4 vertices give 4 segments where GL_LINE_STRIP gives 3.
     */
    public static final int		GL_LINES = 0x0001;
    public static final int		GL_LINE_LOOP = 0x0002;
    public static final int		GL_LINE_STRIP = 0x0003;
    public static final int		GL_TRIANGLES = 0x0004;
    public static final int		GL_TRIANGLE_STRIP = 0x0005;
    public static final int		GL_TRIANGLE_FAN = 0x0006;
    public static final int		GL_QUADS = 0x0007;
    public static final int		GL_POLYGON = 0x0009;
    /**
     * Depth comparison for glDepthFunc; with GL_LEQUAL a fragment at exactly the stored depth
     * still passes, so a second pass can redraw coplanar geometry.
     */
    public static final int		GL_LEQUAL = 0x0203;
    /**
     * With glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA) the result is src*a + dst*(1-a); a
     * source alpha of 0.25 keeps 0.75 of the destination.
     */
    public static final int		GL_SRC_ALPHA = 0x0302;
    public static final int		GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int		GL_BACK = 0x0405;
    public static final int		GL_FRONT_AND_BACK = 0x0408;
    public static final int		GL_CW = 0x0900;
    public static final int		GL_CCW = 0x0901;
    public static final int		GL_CURRENT_COLOR = 0x0B00;
    public static final int		GL_POINT_SMOOTH = 0x0B10;
    public static final int		GL_LINE_SMOOTH = 0x0B20;
    public static final int		GL_LINE_STIPPLE = 0x0B24;
    public static final int		GL_POLYGON_STIPPLE = 0x0B42;
    public static final int		GL_LIGHTING = 0x0B50;
    public static final int		GL_LIGHT_MODEL_TWO_SIDE = 0x0B52;
    public static final int		GL_COLOR_MATERIAL = 0x0B57;
    public static final int		GL_FOG = 0x0B60;
    public static final int		GL_DEPTH_TEST = 0x0B71;
    public static final int		GL_NORMALIZE = 0x0BA1;
    public static final int		GL_VIEWPORT = 0x0BA2;
    public static final int		GL_MODELVIEW_MATRIX = 0x0BA6;
    public static final int		GL_ALPHA_TEST = 0x0BC0;
    public static final int		GL_BLEND = 0x0BE2;
    public static final int		GL_UNPACK_SWAP_BYTES = 0x0CF0;
    public static final int		GL_UNPACK_LSB_FIRST = 0x0CF1;
    public static final int		GL_UNPACK_ROW_LENGTH = 0x0CF2;
    public static final int		GL_UNPACK_SKIP_ROWS = 0x0CF3;
    public static final int		GL_UNPACK_SKIP_PIXELS = 0x0CF4;
    /**
     * Row alignment in bytes for data taken from client arrays; with the default of 4, a
     * 10-pixel-wide glBitmap row of 2 bytes is padded to 4, so tightly packed bitmaps need 1.
     */
    public static final int		GL_UNPACK_ALIGNMENT = 0x0CF5;
    public static final int		GL_PACK_SWAP_BYTES = 0x0D00;
    public static final int		GL_PACK_LSB_FIRST = 0x0D01;
    public static final int		GL_PACK_ROW_LENGTH = 0x0D02;
    public static final int		GL_PACK_SKIP_ROWS = 0x0D03;
    public static final int		GL_PACK_SKIP_PIXELS = 0x0D04;
    public static final int		GL_PACK_ALIGNMENT = 0x0D05;
    /**
     * Scale and bias pairs for glPixelTransferf: each component becomes c*scale + bias, so scale
     * 0.5 and bias 0.1 turn 1.0 into 0.6.
     */
    public static final int		GL_RED_SCALE = 0x0D14;
    public static final int		GL_RED_BIAS = 0x0D15;
    public static final int		GL_GREEN_SCALE = 0x0D18;
    public static final int		GL_GREEN_BIAS = 0x0D19;
    public static final int		GL_BLUE_SCALE = 0x0D1A;
    public static final int		GL_BLUE_BIAS = 0x0D1B;
    public static final int		GL_ALPHA_SCALE = 0x0D1C;
    public static final int		GL_ALPHA_BIAS = 0x0D1D;
    public static final int		GL_AMBIENT = 0x1200;
    public static final int		GL_DIFFUSE = 0x1201;
    public static final int		GL_SPECULAR = 0x1202;
    public static final int		GL_POSITION = 0x1203;
    public static final int		GL_SPOT_DIRECTION = 0x1204;
    public static final int		GL_SPOT_CUTOFF = 0x1206;
    public static final int		GL_COMPILE = 0x1300;
    public static final int		GL_COMPILE_AND_EXECUTE = 0x1301;
    public static final int		GL_UNSIGNED_BYTE = 0x1401;
    public static final int		GL_FLOAT = 0x1406;
    public static final int		GL_SHININESS = 0x1601;
    public static final int		GL_AMBIENT_AND_DIFFUSE = 0x1602;
    public static final int		GL_MODELVIEW = 0x1700;
    public static final int		GL_PROJECTION = 0x1701;
    public static final int		GL_DEPTH_COMPONENT = 0x1902;
    public static final int		GL_RGBA = 0x1908;
    public static final int		GL_SMOOTH = 0x1D01;
    public static final int		GL_V2F = 0x2A20;
    public static final int		GL_V3F = 0x2A21;
    /**
     * With GL_N3F_V3F each vertex is 3 normal floats followed by 3 position floats; a stride of 0
     * means tightly packed, 24 bytes apart.
     */
    public static final int		GL_N3F_V3F = 0x2A25;
    /**
     * Clip planes and lights are numbered from these bases, so GL_LIGHT0 + 2 is the third light,
     * 0x4002.
     */
    public static final int		GL_CLIP_PLANE0 = 0x3000;
    public static final int		GL_LIGHT0 = 0x4000;
    /**
     * Bit masks rather than enumerants: combine them with |, so GL_COLOR_BUFFER_BIT |
     * GL_DEPTH_BUFFER_BIT is 0x4100 for glClear, and glPushAttrib takes the same kind of mask.
     */
    public static final int		GL_PIXEL_MODE_BIT = 0x00000020;
    public static final int		GL_DEPTH_BUFFER_BIT = 0x00000100;
    public static final int		GL_ENABLE_BIT = 0x00002000;
    public static final int		GL_COLOR_BUFFER_BIT = 0x00004000;
    public static final int		GL_LIST_BIT = 0x00020000;

    /**
     * Name-stack calls affect hit records only while the render mode is selection.
     */
    public static native void		glPopName();
    public static native void		glEndList();
    /**
     * With GL_COMPILE the following commands are recorded, not executed, until glEndList;
     * GL_COMPILE_AND_EXECUTE records and runs them.
     */
    public static native void		glNewList(int list, int mode);
    public static native void		glBitmap(int width, int height, float xorg, float yorg, float xmove, float ymove, byte[] bitmap);
    public static native void		glBlendFunc(int sfactor, int dfactor);
    /**
     * equation holds 4 coefficients and is transformed by the modelview matrix current at this
     * call, so that matrix must be set first.
     */
    public static native void		glClipPlane(int plane, double[] equation);
    public static native void		glRectf(float x1, float y1, float x2, float y2);
    /**
     * Pixels are passed as an int array, so format and type must describe data that fits that
     * buffer's length.
     */
    public static native void		glDrawPixels(int width, int height, int format, int type, int[] pixels);
    /**
     * Must be closed by glEnd; between them only vertex-level calls such as glVertex, glNormal and
     * glColor are valid, and calling glGetError there is itself an error.
     */
    public static native void		glBegin(int mode);
    /**
     * The byte array must be large enough for width*height pixels in the given format and type.
     */
    public static native void		glReadPixels(int x, int y, int width, int height, int format, int type, byte[] pixels);
    /**
     * For GL_POSITION the 4 values pass through the current modelview matrix; a w of 0 makes a
     * directional light.
     */
    public static native void		glLightfv(int light, int pname, float[] params);
    public static native boolean	glIsList(int list);
    public static native void		glClearColor(float red, float green, float blue, float alpha);
    /**
     * angle is in degrees; like glTranslatef and glScalef it multiplies the current matrix, so the
     * call made last acts first on vertices.
     */
    public static native void		glRotatef(float angle, float x, float y, float z);
    public static native void		glLightModelfv(int pname, float[] param);
    public static native void		glMaterialfv(int face, int pname, float[] params);
    public static native void		glMaterialf(int face, int pname, float param);
    public static native void		glListBase(int base);
    /**
     * The buffer must stay valid until glRenderMode leaves feedback mode, because the native side
     * fills it then.
     */
    public static native void		glFeedbackBuffer(int size, int type, float[] buffer);
    public static native void		glPointSize(float size);
    public static native void		glMatrixMode(int mode);
    /**
     * m holds 16 floats in column-major order, so the translation sits in elements 12, 13 and 14.
     */
    public static native void		glLoadMatrixf(float[] m);
    public static native void		glFrontFace(int mode);
    public static native void		glDrawArrays(int mode, int first, int count);
    public static native void		glColorMaterial(int face, int mode);
    /**
     * params must be large enough for the query: 16 floats for GL_MODELVIEW_MATRIX, 4 for
     * GL_CURRENT_COLOR.
     */
    public static native void		glGetFloatv(int pname, float[] params);
    public static native void		glPushAttrib(int mask);
    public static native void		glPopAttrib();
    /**
     * If the transformed position is clipped, the raster position becomes invalid and later
     * glBitmap and glDrawPixels calls draw nothing.
     */
    public static native void		glRasterPos3f(float x, float y, float z);
    public static native void		glCallList(int list);
    /**
     * The depth offset is factor*DZ + r*units, where DZ is the polygon's depth slope and r the
     * smallest resolvable depth step.
     */
    public static native void		glPolygonOffset(float factor, float units);
    public static native void		glLineWidth(float width);
    public static native void		glLightf(int light, int pname, float param);
    public static native void		glGetDoublev(int pname, double[] params);
    public static native void		glShadeModel(int mode);
    public static native void		glDrawBuffer(int mode);
    public static native void		glGetIntegerv(int pname, int[] params);
    public static native void		glInitNames();
    public static native void		glReadBuffer(int mode);
    public static native void		glLoadIdentity();
    public static native void		glColor3f(float red, float green, float blue);
    /**
     * Java bytes are signed, so components above 127 must be passed cast, as (byte) 200, which
     * Java holds as -56.
     */
    public static native void		glColor4ub(byte red, byte green, byte blue, byte alpha);
    public static native void		glPolygonMode(int face, int mode);
    public static native void		glViewport(int x, int y, int width, int height);
    /**
     * Switching out of select or feedback mode returns the hit or value count for the buffer set
     * earlier.
     */
    public static native int		glRenderMode(int mode);
    public static native void		glVertex3dv(double[] v);
    public static native void		glClear(int mask);
    public static native void		glMultMatrixf(float[] m);
    public static native void		glCullFace(int mode);
    /**
     * Takes client vertex data from a Java float array; glInterleavedArraysB takes a byte offset
     * instead.
     */
    public static native void		glInterleavedArrays(int format, int stride, float[] bytearr);
    public static native void		glReadPixelsFloat(int x, int y, int width, int height, int format, int type, float[] bytearr);
    public static native void		glScalef(float x, float y, float z);
    /**
     * Pushes onto the stack chosen by glMatrixMode, so the matching pop must run with the same
     * mode selected.
     */
    public static native void		glPushMatrix();
    public static native void		glPopMatrix();
    public static native void		glPixelTransferf(int pname, float param);
    /**
     * lists holds byte-sized list names, each added to the glListBase value.
     */
    public static native void		glCallLists(int n, int type, byte[] lists);
    /**
     * Returns the first of range consecutive display list names; 0 means none could be allocated.
     */
    public static native int		glGenLists(int range);
    public static native void		glAlphaFunc(int func, float ref);
    public static native void		glDepthFunc(int func);
    public static native void		glEnable(int cap);
    public static native void		glColor4f(float red, float green, float blue, float alpha);
    /**
     * A yfactor of -1 draws rows top-down, flipping the image vertically.
     */
    public static native void		glPixelZoom(float xfactor, float yfactor);
    public static native void		glTranslatef(float x, float y, float z);
    /**
     * Takes an int flag rather than a boolean; any non-zero value enables depth writes.
     */
    public static native void		glDepthMask(int flag);
    /**
     * Returns one recorded error per call and 0 once none remain, so loop until it returns 0 to
     * clear every flag.
     */
    public static native int		glGetError();
    public static native void		glDisable(int cap);
    /**
     * Only the low 16 bits of pattern are used; factor is clamped to 1..256 and each bit covers
     * factor pixels, and the pattern applies only while GL_LINE_STIPPLE is enabled.
     */
    public static native void		glLineStipple(int factor, int pattern);
    /**
     * The array receives hit records only after glRenderMode leaves selection mode.
     */
    public static native void		glSelectBuffer(int size, int[] arr);
    public static native void		glInterleavedArraysB(int format, int stride, int offset);
    public static native void		glNormal3f(float nx, float ny, float nz);
    public static native void		glFlush();
    public static native void		glVertex3f(float x, float y, float z);
    public static native void		glEnd();
    public static native String		glGetString(int name);
    /**
     * mask is a 32 by 32 bit pattern, 128 bytes, read with the current unpack settings.
     */
    public static native void		glPolygonStipple(byte[] mask);
    /**
     * Multiplies the current matrix, so it usually follows glMatrixMode(GL_PROJECTION) and
     * glLoadIdentity.
     */
    public static native void		glOrtho(double left, double right, double bottom, double top, double zNear, double zFar);
    /**
     * Deletes names list through list+range-1; names in that span that hold no list are ignored.
     */
    public static native void		glDeleteLists(int list, int range);
    public static native void		glPixelStorei(int pname, int param);
    public static native boolean	glIsEnabled(int cap);
    public static native void		glPushName(int name);
}
