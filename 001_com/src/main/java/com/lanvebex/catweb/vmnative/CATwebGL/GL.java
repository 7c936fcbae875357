package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * Static native bindings to OpenGL 1.x fixed-function calls; they act on whichever context is
 * current on the calling thread.
 */
public class GL {
    public static native void		glPopName();
    public static native void		glEndList();
    public static native void		glNewList(int list, int mode);
    public static native void		glBitmap(int width, int height, float xorg, float yorg, float xmove, float ymove, byte[] bitmap);
    public static native void		glBlendFunc(int sfactor, int dfactor);
    public static native void		glClipPlane(int plane, double[] equation);
    public static native void		glRectf(float x1, float y1, float x2, float y2);
    /**
     * Pixels are passed as an int array, so format and type must describe data that fits that
     * buffer's length.
     */
    public static native void		glDrawPixels(int width, int height, int format, int type, int[] pixels);
    public static native void		glBegin(int mode);
    /**
     * The byte array must be large enough for width*height pixels in the given format and type.
     */
    public static native void		glReadPixels(int x, int y, int width, int height, int format, int type, byte[] pixels);
    public static native void		glLightfv(int light, int pname, float[] params);
    public static native boolean	glIsList(int list);
    public static native void		glClearColor(float red, float green, float blue, float alpha);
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
    public static native void		glLoadMatrixf(float[] m);
    public static native void		glFrontFace(int mode);
    public static native void		glDrawArrays(int mode, int first, int count);
    public static native void		glColorMaterial(int face, int mode);
    public static native void		glGetFloatv(int pname, float[] params);
    public static native void		glPushAttrib(int mask);
    public static native void		glPopAttrib();
    public static native void		glRasterPos3f(float x, float y, float z);
    public static native void		glCallList(int list);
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
    public static native void		glPixelZoom(float xfactor, float yfactor);
    public static native void		glTranslatef(float x, float y, float z);
    /**
     * Takes an int flag rather than a boolean; any non-zero value enables depth writes.
     */
    public static native void		glDepthMask(int flag);
    public static native int		glGetError();
    public static native void		glDisable(int cap);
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
    public static native void		glPolygonStipple(byte[] mask);
    public static native void		glOrtho(double left, double right, double bottom, double top, double zNear, double zFar);
    public static native void		glDeleteLists(int list, int range);
    public static native void		glPixelStorei(int pname, int param);
    public static native boolean	glIsEnabled(int cap);
    public static native void		glPushName(int name);
}
