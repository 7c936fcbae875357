package com.lanvebex.catweb.visu.util;

/**
 * Classe reprsentant une matrice 4X4.
 * Les points doivent tre reprsents sous la forme : (x,y,z,1)
 * La transformation associe au point est sous la forme :
 *    [ a0  a4  a8 a12][x]
 *    [ a1  a5  a9 a13][y]
 *    [ a2  a6 a10 a14][z]
 *    [ a3  a7 a11 a15][1]
 */
 
public final class Matrix4 {
    /**
     * Identit.
     */
    private static final Matrix4 identityMatrix = new Matrix4();
    
    // Coefficients organiss ainsi :
    //    [ a0  a4  a8 a12]
    //    [ a1  a5  a9 a13]
    //    [ a2  a6 a10 a14]
    //    [ a3  a7 a11 a15]
    private float [] matrix=new float[16];
    
    /**
     * Each flag is a distinct power of two so that getType can OR several of them together; test
     * one with (type & FLAG) != 0.
     */
    public static final int IDENTITY= 1;
    public static final int NO_SCALING = 2;
    public static final int NO_TRANSLATION = 4;
    public static final int NO_ROTATION = 8;
    public static final int EMPTY_LAST_ROW = 16;
    public static final int ONLY_TRANSLATION = 32;
    public static final int UNIFORM_SCALING = 64;


   
    /**
     * Getter de la matrice identit.
     * 
     * @return identit.
     */
    public static final Matrix4 getIdentity() { return identityMatrix; } 
    
    /**
     * Constructeur par dfaut de la classe Matrix4.
     * La matrice construite est l'identit 4X4.
     */
    public Matrix4() {
        // Initialisation  l'identit.
        setIdentity();
    }

    /**
     * Constructeur par recopie de la matrice passe en paramtre.
     *
     * @param m matrice utilise pour construire la matrice.
     */
    public Matrix4(Matrix4 m) {
        set(m);
    }


   /**
     * Constructeur de la Matrix4 initialise par 4 vecteurs.
     * Les 3 premiers vecteurs reprsentent des dcalages dans l'espace.
     * Le 4me vecteur est une translation dans le repre de base.
     *
     * @param xAxis vecteur de composantes les coefficients a0,a1 et a2 de la matrice
     * @param yAxis vecteur de composantes les coefficients a4,a5 et a6 de la matrice
     * @param zAxis vecteur de composantes les coefficients a8,a9 et a10 de la matrice
     * @param translation vecteur de translation ( fait  trois dcalages dans le repre de la base)
     */
    public Matrix4(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis, Vector3 translation) {
        // The axes become columns 0 to 2 and the translation becomes column 3, matching the
        // a0..a15 layout. The last row is forced to 0,0,0,1, so the result is always affine.
        matrix[0]  = xAxis.x;       matrix[4]  = yAxis.x;       matrix[8]  = zAxis.x;       matrix[12] = translation.x;
        matrix[1]  = xAxis.y;       matrix[5]  = yAxis.y;       matrix[9]  = zAxis.y;       matrix[13] = translation.y;
        matrix[2]  = xAxis.z;       matrix[6]  = yAxis.z;       matrix[10] = zAxis.z;       matrix[14] = translation.z;
        matrix[3]  = 0.0f;          matrix[7]  = 0.0f;          matrix[11] = 0.0f;          matrix[15] = 1.0f;
    }
    
    /**
     * This builds a pure axis scale about the origin. A factor of 0 flattens that axis, and the
     * matrix is then singular, so getInvert returns null.
     */
    public Matrix4(float x, float y, float z) {
        matrix[0]  = x;      matrix[4]  = 0.0f;      matrix[8]  = 0.0f;      matrix[12] = 0.0f;
        matrix[1]  = 0.0f;   matrix[5]  = y;         matrix[9]  = 0.0f;      matrix[13] = 0.0f;
        matrix[2]  = 0.0f;   matrix[6]  = 0.0f;      matrix[10] = z;         matrix[14] = 0.0f;
        matrix[3]  = 0.0f;   matrix[7]  = 0.0f;      matrix[11] = 0.0f;      matrix[15] = 1.0f;
    }
    
    public Matrix4(float x, float y, float z, Point3 pos) {
        // The translation -(s-1)*pos keeps pos fixed, which makes this a scale about pos rather
        // than about the origin. For example, with x=2 and pos.x=3, matrix[12] is -3, and the
        // point 3 maps to 2*3-3=3.
        matrix[0]  = x;      matrix[4]  = 0.0f;      matrix[8]  = 0.0f;      matrix[12] =  -(x-1.0f)*pos.x;
        matrix[1]  = 0.0f;   matrix[5]  = y;         matrix[9]  = 0.0f;      matrix[13] =  -(y-1.0f)*pos.y;
        matrix[2]  = 0.0f;   matrix[6]  = 0.0f;      matrix[10] = z;         matrix[14] =  -(z-1.0f)*pos.z;
        matrix[3]  = 0.0f;   matrix[7]  = 0.0f;      matrix[11] = 0.0f;      matrix[15] = 1.0f;
    }
    /**
     * Constructeur de la Matrix4 initialise par 3 vecteurs et un point.
     * Les 3 vecteurs reprsentent des dcalages dans l'espace.
     * Le point est une translation dans le repre de base.
     *
     * @param xAxis vecteur de composantes les coefficients a0,a1 et a2 de la matrice
     * @param yAxis vecteur de composantes les coefficients a4,a5 et a6 de la matrice
     * @param zAxis vecteur de composantes les coefficients a8,a9 et a10 de la matrice
     * @param pos point de translation ( fait  trois dcalages dans le repre de la base)
     */
    public Matrix4(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis, Point3 pos) {
        // The point is only used for its coordinates, which are copied into the translation
        // column.
        this(xAxis, yAxis, zAxis, new Vector3(pos));
    }
    
    /**
     * Constructeur de la Matrix4 initialise par un vecteur.
     * La translation est intgre.
     *
     * @param translation vecteur de translation de la matrice.
     */
    public Matrix4(Vector3 translation) {
        matrix[0]  = 1.0f;         matrix[4]  = 0.0f;         matrix[8]  = 0.0f;         matrix[12] = translation.x;
        matrix[1]  = 0.0f;         matrix[5]  = 1.0f;         matrix[9]  = 0.0f;         matrix[13] = translation.y;
        matrix[2]  = 0.0f;         matrix[6]  = 0.0f;         matrix[10] = 1.0f;         matrix[14] = translation.z;
        matrix[3]  = 0.0f;         matrix[7]  = 0.0f;         matrix[11] = 0.0f;         matrix[15] = 1.0f;
    }    



    /**
     * Destructeur de la Matrix4.
     */
    public void dispose() {
        // After this call the array is gone, so any later use of this instance throws
        // NullPointerException. The shared identity returned by getIdentity must never be
        // disposed.
        matrix = null;
    }

    /**
     * Met  jour la matrice en identit.
     */
    public void setIdentity() {
        matrix[0]  = 1.0f;         matrix[4]  = 0.0f;         matrix[8]  = 0.0f;         matrix[12] = 0.0f;
        matrix[1]  = 0.0f;         matrix[5]  = 1.0f;         matrix[9]  = 0.0f;         matrix[13] = 0.0f;
        matrix[2]  = 0.0f;         matrix[6]  = 0.0f;         matrix[10] = 1.0f;         matrix[14] = 0.0f;
        matrix[3]  = 0.0f;         matrix[7]  = 0.0f;         matrix[11] = 0.0f;         matrix[15] = 1.0f;
    }



    /**
     * Met  jour la matrice en recopiant la matrice passe en paramtre.
     *
     * @param m matrice  recopier.
     */
    public void set(Matrix4 m) {
        // A null source resets this matrix to the identity instead of throwing.
        if(m == null)
            setIdentity();
        else
            // Recopie.
            System.arraycopy(m.matrix, 0, matrix, 0, 16);
    }


    /**
     * Met  jour la matrice en recopiant les valeurs place dans le tableau.
     *
     * @param m tableau contenant les valeurs de la matrice.
     */
    public void set(final float [] m) {
        // Recopie.
        System.arraycopy(m, 0, matrix, 0, 16);
    }
    /**
     * The source must hold at least 16 values in the same column order. Each one is narrowed to
     * float, so precision beyond float is lost.
     */
    public void set(final double [] m) {
        matrix[0]  = (float)m[0];  matrix[4]  = (float)m[4];  matrix[8]  = (float)m[8];   matrix[12] = (float)m[12];
        matrix[1]  = (float)m[1];  matrix[5]  = (float)m[5];  matrix[9]  = (float)m[9];   matrix[13] = (float)m[13];
        matrix[2]  = (float)m[2];  matrix[6]  = (float)m[6];  matrix[10] = (float)m[10];  matrix[14] = (float)m[14];
        matrix[3]  = (float)m[3];  matrix[7]  = (float)m[7];  matrix[11] = (float)m[11];  matrix[15] = (float)m[15];
    }


    /**
     * Getter de la matrice.
     *
     * @return matrice.
     */
    public final float [] getValue() {
        // This returns the live internal array, not a copy. Writing into it changes the matrix,
        // and the result of getIdentity must not be written this way.
        return matrix;
    }


     /**
      * Multiplication  droite de m1 par m2 (post-multiplication).
      *
      * @param m1 matrice de gauche.
      * @param m2 matrice  multiplier.
      * @return produit des 2 matrices.
      */
     public static Matrix4 mult(Matrix4 m1, Matrix4 m2) { Matrix4 mat = new Matrix4(m1); mat.post_mult(m2); return mat; }
     /**
      * The instance mult is a pre-multiplication, this = m * this. The static mult instead
      * computes m1 * m2, and a null m1 counts as the identity.
      */
     public final void mult(Matrix4 m) { pre_mult(m); }
    
    
    /**
     * Multiplication  gauche.
     *
     * @param m matrice  multiplier.
     */
    public final void pre_mult(Matrix4 m) {
        // The effect is this = m * this, with m applied after the current transform. If m is this
        // object, a and matrix are the same array. That is handled correctly only because all
        // sixteen products are held in locals before any entry is written back.
        float [] a = m.matrix;

        float m0  = matrix[0] * a[0]  + matrix[1] * a[4]  + matrix[2] * a[8]   + matrix[3] * a[12];
        float m4  = matrix[4] * a[0]  + matrix[5] * a[4]  + matrix[6] * a[8]   + matrix[7] * a[12];
        float m8  = matrix[8] * a[0]  + matrix[9] * a[4]  + matrix[10]* a[8]   + matrix[11]* a[12];
        float m12 = matrix[12]* a[0]  + matrix[13]* a[4]  + matrix[14]* a[8]   + matrix[15]* a[12];

        float m1  = matrix[0] * a[1]  + matrix[1] * a[5]  + matrix[2] * a[9]   + matrix[3] * a[13];
        float m5  = matrix[4] * a[1]  + matrix[5] * a[5]  + matrix[6] * a[9]   + matrix[7] * a[13];
        float m9  = matrix[8] * a[1]  + matrix[9] * a[5]  + matrix[10]* a[9]   + matrix[11]* a[13];
        float m13 = matrix[12]* a[1]  + matrix[13]* a[5]  + matrix[14]* a[9]   + matrix[15]* a[13];

        float m2  = matrix[0] * a[2]  + matrix[1] * a[6]  + matrix[2] * a[10]  + matrix[3] * a[14];
        float m6  = matrix[4] * a[2]  + matrix[5] * a[6]  + matrix[6] * a[10]  + matrix[7] * a[14];
        float m10 = matrix[8] * a[2]  + matrix[9] * a[6]  + matrix[10]* a[10]  + matrix[11]* a[14];
        float m14 = matrix[12]* a[2]  + matrix[13]* a[6]  + matrix[14]* a[10]  + matrix[15]* a[14];

        float m3  = matrix[0] * a[3]  + matrix[1] * a[7]  + matrix[2] * a[11]  + matrix[3] * a[15];
        float m7  = matrix[4] * a[3]  + matrix[5] * a[7]  + matrix[6] * a[11]  + matrix[7] * a[15];
        float m11 = matrix[8] * a[3]  + matrix[9] * a[7]  + matrix[10]* a[11]  + matrix[11]* a[15];
        float m15 = matrix[12]* a[3]  + matrix[13]* a[7]  + matrix[14]* a[11]  + matrix[15]* a[15];

        // The write-back must stay after every product has been computed. Writing any entry
        // earlier would feed a changed value into the remaining sums.
        matrix[0]  = m0;   matrix[4]  = m4;   matrix[8]  = m8;   matrix[12] = m12;
        matrix[1]  = m1;   matrix[5]  = m5;   matrix[9]  = m9;   matrix[13] = m13;
        matrix[2]  = m2;   matrix[6]  = m6;   matrix[10] = m10;  matrix[14] = m14;
        matrix[3]  = m3;   matrix[7]  = m7;   matrix[11] = m11;  matrix[15] = m15;
    }


    /**
     * Multiplication  droite.
     *
     * @param m matrice  multiplier.
     */
    public final void post_mult(Matrix4 m) {
        // The effect is this = this * m, with m applied before the current transform. The same
        // aliasing rule as in pre_mult applies, so the temporaries are required.
        float [] a = m.matrix;

        float m0  = a[0] * matrix[0]  + a[1] * matrix[4]  + a[2] * matrix[8]   + a[3] * matrix[12];
        float m4  = a[4] * matrix[0]  + a[5] * matrix[4]  + a[6] * matrix[8]   + a[7] * matrix[12];
        float m8  = a[8] * matrix[0]  + a[9] * matrix[4]  + a[10]* matrix[8]   + a[11]* matrix[12];
        float m12 = a[12]* matrix[0]  + a[13]* matrix[4]  + a[14]* matrix[8]   + a[15]* matrix[12];

        float m1  = a[0] * matrix[1]  + a[1] * matrix[5]  + a[2] * matrix[9]   + a[3] * matrix[13];
        float m5  = a[4] * matrix[1]  + a[5] * matrix[5]  + a[6] * matrix[9]   + a[7] * matrix[13];
        float m9  = a[8] * matrix[1]  + a[9] * matrix[5]  + a[10]* matrix[9]   + a[11]* matrix[13];
        float m13 = a[12]* matrix[1]  + a[13]* matrix[5]  + a[14]* matrix[9]   + a[15]* matrix[13];

        float m2  = a[0] * matrix[2]  + a[1] * matrix[6]  + a[2] * matrix[10]  + a[3] * matrix[14];
        float m6  = a[4] * matrix[2]  + a[5] * matrix[6]  + a[6] * matrix[10]  + a[7] * matrix[14];
        float m10 = a[8] * matrix[2]  + a[9] * matrix[6]  + a[10]* matrix[10]  + a[11]* matrix[14];
        float m14 = a[12]* matrix[2]  + a[13]* matrix[6]  + a[14]* matrix[10]  + a[15]* matrix[14];

        float m3  = a[0] * matrix[3]  + a[1] * matrix[7]  + a[2] * matrix[11]  + a[3] * matrix[15];
        float m7  = a[4] * matrix[3]  + a[5] * matrix[7]  + a[6] * matrix[11]  + a[7] * matrix[15];
        float m11 = a[8] * matrix[3]  + a[9] * matrix[7]  + a[10]* matrix[11]  + a[11]* matrix[15];
        float m15 = a[12]* matrix[3]  + a[13]* matrix[7]  + a[14]* matrix[11]  + a[15]* matrix[15];

        // As in pre_mult, all results are stored only after all reads are done.
        matrix[0]  = m0;   matrix[4]  = m4;   matrix[8]  = m8;   matrix[12] = m12;
        matrix[1]  = m1;   matrix[5]  = m5;   matrix[9]  = m9;   matrix[13] = m13;
        matrix[2]  = m2;   matrix[6]  = m6;   matrix[10] = m10;  matrix[14] = m14;
        matrix[3]  = m3;   matrix[7]  = m7;   matrix[11] = m11;  matrix[15] = m15;
    }


     /**
      * Multiplication par un vecteur.
      *
      * @param v vecteur du produit.
      * @return vecteur rsultant de la multiplication.
      */
     public final Vector3 mult(Vector3 v) {
         // Vectors have no homogeneous 1, so the translation column and the last row are ignored.
         float x  = matrix[0]*v.x + matrix[4]*v.y + matrix[8] *v.z;
         float y  = matrix[1]*v.x + matrix[5]*v.y + matrix[9] *v.z;
         float z  = matrix[2]*v.x + matrix[6]*v.y + matrix[10]*v.z;
         return new Vector3(x, y, z);
     }



     /**
      * Multiplication par un point.
      *
      * @param p point du produit.
      * @return point rsultant de la multiplication.
      */
     public final Point3 mult(Point3 p) {
         // The homogeneous w is assumed to be 1 and is not divided out, so a projective last row
         // is ignored here. Use mult4 for that case.
         float x  = matrix[0]*p.x + matrix[4]*p.y + matrix[8] *p.z + matrix[12];
         float y  = matrix[1]*p.x + matrix[5]*p.y + matrix[9] *p.z + matrix[13];
         float z  = matrix[2]*p.x + matrix[6]*p.y + matrix[10]*p.z + matrix[14];
         return new Point3(x, y, z);
     }

     /**
      * Multiplication par un point et division par une composante homogne.
      * Utile dans les calculs de projection.
      *
      * @param p point du produit.
      * @return point rsultant de la multiplication.
      */
     public final Point3 mult4(Point3 p) {
         // Here t is the homogeneous w. When t is 0 the float division gives Infinity or NaN
         // rather than throwing.
         float t  = matrix[3]*p.x + matrix[7]*p.y + matrix[11]*p.z + matrix[15];
         float x  = (matrix[0]*p.x + matrix[4]*p.y + matrix[8] *p.z + matrix[12])/t;
         float y  = (matrix[1]*p.x + matrix[5]*p.y + matrix[9] *p.z + matrix[13])/t;
         float z  = (matrix[2]*p.x + matrix[6]*p.y + matrix[10]*p.z + matrix[14])/t;
         return new Point3(x, y, z);
     }


     /**
      * Multiplication par une direction.
      *
      * @param d direction du produit.
      * @return direction rsultante de la multiplication.
      */
     public final Direction3 mult(Direction3 d) {
         // As with Vector3, directions ignore translation. Nothing here re-normalises the result,
         // so any scaling in the matrix changes its length.
         float x  = matrix[0]*d.x + matrix[4]*d.y + matrix[8] *d.z;
         float y  = matrix[1]*d.x + matrix[5]*d.y + matrix[9] *d.z;
         float z  = matrix[2]*d.x + matrix[6]*d.y + matrix[10]*d.z;
         return new Direction3(x, y, z);
     }

     /**
      * Multiplication par un vecteur 2D.
      *
      * @param v vecteur 2D du produit.
      * @return vecteur 2D rsultant de la multiplication.
      */
     public final Vector2 mult(Vector2 v) {
         float x  = matrix[0]*v.x + matrix[4]*v.y;
         float y  = matrix[1]*v.x + matrix[5]*v.y;
         return new Vector2(x, y);
     }

    /**
     * Multiplication par un point 2D.
     *
     * @param p point 2D du produit.
     * @return point 2D rsultant de la multiplication.
     */
    public Point2 mult(Point2 p) {
        // The point is treated as (x, y, 0, 1). Only the upper-left 2x2 block and the x and y
        // translation are used, and there is no division by w.
        float x  = matrix[0]*p.x + matrix[4]*p.y + matrix[12];
        float y  = matrix[1]*p.x + matrix[5]*p.y + matrix[13];
        return new Point2(x, y);
    }

    /**
     * Initialise les composantes de la matrice.
     *
     * @param xAxis vecteur de composantes les coefficients a0,a1 et a2 de la matrice
     * @param yAxis vecteur de composantes les coefficients a4,a5 et a6 de la matrice
     * @param zAxis vecteur de composantes les coefficients a8,a9 et a10 de la matrice
     * @param translation vecteur de translation ( fait  trois dcalages dans le repre de la base)
     */
    public void setComponents(Direction3 xAxis, Direction3 yAxis, Direction3 zAxis, Point3 translation) {
        // The axes fill columns 0 to 2 and the translation fills column 3. The last row is reset
        // to 0,0,0,1, so any projective terms are discarded.
        matrix[0] = xAxis.x; matrix[1] = xAxis.y; matrix[2] = xAxis.z;  matrix[3]  = 0.0f;
        matrix[4] = yAxis.x; matrix[5] = yAxis.y; matrix[6] = yAxis.z;  matrix[7]  = 0.0f;
        matrix[8] = zAxis.x; matrix[9] = zAxis.y; matrix[10]= zAxis.z;  matrix[11] = 0.0f;

        matrix[12]= translation.x; matrix[13] = translation.y; matrix[14] = translation.z;  matrix[15] = 1.0f;
    }


    /**
     * Rcupre les composantes de la matrice.
     *
     * @param xAxis vecteur de composantes les coefficients a0,a1 et a2 de la matrice
     * @param yAxis vecteur de composantes les coefficients a4,a5 et a6 de la matrice
     * @param zAxis vecteur de composantes les coefficients a8,a9 et a10 de la matrice
     * @param translation vecteur de translation ( fait  trois dcalages dans le repre de la base)
     */
    public void getComponents(Direction3 xAxis, Direction3 yAxis, Direction3 zAxis, Point3 translation) {
        // This is the inverse of setComponents. The last row is not returned, and the output
        // objects are overwritten in place.
        xAxis.x  = matrix[0]; xAxis.y  = matrix[1]; xAxis.z  = matrix[2];
        yAxis.x  = matrix[4]; yAxis.y  = matrix[5]; yAxis.z  = matrix[6];
        zAxis.x  = matrix[8]; zAxis.y  = matrix[9]; zAxis.z  = matrix[10];

        translation.x = matrix[12]; translation.y = matrix[13]; translation.z = matrix[14];
    }


     /**
      * Getter de la translation.
      *
      * @return vecteur de translation.
      */
     public Vector3 getTranslation() {
         // A new vector is built on each call, so changing it does not affect the matrix.
         return new Vector3(matrix[12], matrix[13], matrix[14]);
     }


     public void setRotation(Vector3 axis, float angle) {
         float sinus   = (float)Math.sin(angle);
         float cosinus = (float)Math.cos(angle);

         float norm = axis.norm();
         // A zero-length axis would cause a division by zero when normalising, so the rotation
         // silently becomes the identity.
         if (norm == 0.0f) {  setIdentity();  return;  }

         // The axis is normalised first because the coefficient formulas below hold only for a
         // unit axis.
         Vector3 unitAxis = axis.mult(1.0f/norm);

         float x2      = unitAxis.x * unitAxis.x;
         float y2      = unitAxis.y * unitAxis.y;
         float z2      = unitAxis.z * unitAxis.z;

         float xy      = unitAxis.x * unitAxis.y;
         float yz      = unitAxis.y * unitAxis.z;
         float zx      = unitAxis.z * unitAxis.x;

         float xsinus  = unitAxis.x * sinus;
         float ysinus  = unitAxis.y * sinus;
         float zsinus  = unitAxis.z * sinus;
         float onecosine = 1.0f - cosinus;

         // Entries follow the axis-angle form: (1-cos) times the axis products, plus cos on the
         // diagonal and sin-weighted axis terms off it. The translation is cleared, so any
         // previous content is replaced, not combined.
         matrix[0]  = onecosine*x2 +        cosinus;  matrix[4]  = onecosine*xy +       zsinus;  matrix[8]  = onecosine*zx -       ysinus;  matrix[12] =  0.0f;
         matrix[1]  = onecosine*xy -       zsinus;    matrix[5]  = onecosine*y2 +        cosinus;  matrix[9]  = onecosine*yz +       xsinus;  matrix[13] =  0.0f;
         matrix[2]  = onecosine*zx +       ysinus;    matrix[6]  = onecosine*yz -       xsinus;    matrix[10] = onecosine*z2 +        cosinus;  matrix[14] =  0.0f;
         matrix[3]  = 0.0f;                           matrix[7]  = 0.0f;                           matrix[11] = 0.0f;                           matrix[15] =  1.0f;
     }



     /**
      * The result equals translating by center, then rotating, then translating by -center, so
      * center stays fixed.
      */
     public void setRotation(Point3 center, Vector3 axis, float angle) {
         setRotation(axis,angle);
         float cx = -center.x;  float cy = -center.y;  float cz = -center.z;

         // This local is the same array as the field, so the writes below change this matrix.
         float [] matrix = getValue();

         // The translation is c - R*c, written using cx = -c as R*cx - cx. For example, a rotation
         // of pi about z with center (1,0,0) gives matrix[12] = -1 - (-1) = 2, and the point
         // (1,0,0) maps to -1+2 = 1.
         matrix[12] = matrix[0]*cx + matrix[4]*cy + matrix[8] *cz - cx;
         matrix[13] = matrix[1]*cx + matrix[5]*cy + matrix[9] *cz - cy;
         matrix[14] = matrix[2]*cx + matrix[6]*cy + matrix[10]*cz - cz;
     }

    


    /**
     * Calcule le dterminant de la matrice.
     *
     * @return dterminant de la matrice.
     */
    public float computeDet() {
        // This is the determinant of the upper-left 3x3 block only. Translation and the last row
        // do not contribute, which fits affine matrices.
        return matrix[0]*(matrix[5]*matrix[10] - matrix[6]*matrix[9]) -
               matrix[4]*(matrix[1]*matrix[10] - matrix[2]*matrix[9]) +
               matrix[8]*(matrix[1]*matrix[6]  - matrix[5]*matrix[2]);
    }


    /**
     * Return the local scaling of this matrix computed as the cube root of the determinant.
     * Optimized for the case where the scaling is uniform but not the identity where det is only approx because of precision of OpenGL Matrices
     */
    public float computeScaling() {
        // A determinant's sign flips for a mirror transform, so only its magnitude is used below.
        float det = computeDet();
        // Determinants within 1e-6 of plus or minus 1 snap to exactly 1. Otherwise float noise
        // from rotation-only matrices would give a scale slightly off 1.
        if ((det >= 0.999999f && det <= 1.000001f) ||
            (det >= -1.000001f && det <= -0.999999f))
            return 1.0f;
        // The cube root gives the average linear scale. For example, a det of 8 gives 2, and a det
        // of -0.125 gives 0.5.
        return (float)Math.pow(Math.abs(det),1.0/3.0);
    }


    /**
     * Return the float array representing the matrix in the OpenGL ordering convention.
     */
    public final float [] getInOpenGLFormat() {
        // This returns the same live array as getValue. The storage is column-major, which is the
        // order the a0..a15 layout describes.
        return matrix;
    }
    /**
     * The destination must hold at least 16 doubles. Values are widened from float, so no
     * precision is gained.
     */
    public final void getInOpenGLFormat(double [] m) {
        m[0]  = matrix[0];    m[4]  = matrix[4];    m[8]  = matrix[8];    m[12] = matrix[12];
        m[1]  = matrix[1];    m[5]  = matrix[5];    m[9]  = matrix[9];    m[13] = matrix[13];
        m[2]  = matrix[2];    m[6]  = matrix[6];    m[10] = matrix[10];   m[14] = matrix[14];
        m[3]  = matrix[3];    m[7]  = matrix[7];    m[11] = matrix[11];   m[15] = matrix[15];
    }


    /**
     * Return the float array representing the matrix in the DX3D ordering convention.
     */
    public final float [] getInD3DFormat() {
        // This hands out the same array as the OpenGL variant. No transpose or copy is made for
        // this format.
        return matrix;
    }


     /**
      * Inverse la matrice.
      *
      * @return matrice inverse.
      */
     public Matrix4 getInvert() {
         // 12 first terms.
         double v0 = matrix[2]*matrix[7] - matrix[3]*matrix[6];   double v1 = matrix[2]*matrix[11] - matrix[3]*matrix[10]; double v2 =  matrix[6]*matrix[11] - matrix[7]*matrix[10];
         // The v terms are 2x2 minors built from rows 2 and 3. They are computed in double to
         // limit cancellation error before the division.
         double v3 =  matrix[6]*matrix[15] - matrix[7]*matrix[14];double v4 = matrix[10]*matrix[15]- matrix[11]*matrix[14];double v5 = matrix[14]*matrix[3] -  matrix[15]*matrix[2];

         // The first column of the adjugate is computed before the determinant because the
         // determinant is expanded from those same four cofactors.
         double [] t=new double[16];
         t[0] =  matrix[5]*v4 - matrix[9]*v3 + matrix[13]*v2;
         t[1] = -(matrix[1]*v4 + matrix[9]*v5 + matrix[13]*v1);
         t[2] =  matrix[1]*v3 + matrix[5]*v5 + matrix[13]*v0;
         t[3] = -(matrix[1]*v2 - matrix[5]*v1 + matrix[9]*v0);

         double det = matrix[0]*t[0] + matrix[4]*t[1] + matrix[8]*t[2] + matrix[12]*t[3];
         // Only an exact zero returns null. A nearly singular matrix still inverts, but it yields
         // very large entries.
         if (det == 0.0) return null;
         // Storing the reciprocal lets each remaining entry be scaled with a single multiply.
         det = 1.0/det;
         t[0] *= det;            t[1] *= det;            t[2] *= det;             t[3] *= det;

         t[4] = -(matrix[4]*v4 - matrix[8]*v3 + matrix[12]*v2) * det;
         t[5] =  (matrix[0]*v4 + matrix[8]*v5 + matrix[12]*v1) * det;
         t[6] = -(matrix[0]*v3 + matrix[4]*v5 + matrix[12]*v0) * det;
         t[7] =  (matrix[0]*v2 - matrix[4]*v1 + matrix[8]*v0) * det;

         // The w terms are 2x2 minors built from rows 0 and 1. They feed the cofactors for the
         // last two columns.
         double w0 = matrix[0]*matrix[5] - matrix[1]*matrix[4];   double w1 = matrix[0]*matrix[9] - matrix[1]*matrix[8];   double w2 = matrix[4]*matrix[9] - matrix[5]*matrix[8];
         double w3 = matrix[4]*matrix[13] - matrix[5]*matrix[12]; double w4 = matrix[8]*matrix[13] - matrix[9]*matrix[12]; double w5 = matrix[12]*matrix[1]- matrix[13]*matrix[0];
         t[8] =   (matrix[7]*w4 - matrix[11]*w3 + matrix[15]*w2) * det;
         t[9] =  -(matrix[3]*w4 + matrix[11]*w5 + matrix[15]*w1) * det;
         t[10] =  (matrix[3]*w3 + matrix[7]*w5 + matrix[15]*w0) * det;
         t[11] = -(matrix[3]*w2 - matrix[7]*w1 + matrix[11]*w0) * det;

         t[12] = -(matrix[6]*w4 - matrix[10]*w3 + matrix[14]*w2) * det;
         t[13] =  (matrix[2]*w4 + matrix[10]*w5 + matrix[14]*w1) * det;
         t[14] = -(matrix[2]*w3 + matrix[6]*w5 + matrix[14]*w0) * det;
         t[15] =  (matrix[2]*w2 - matrix[6]*w1 + matrix[10]*w0) * det;

         // The double results are narrowed to float through set(double[]).
         Matrix4 result = new Matrix4(); result.set(t);
         return result;
     }



     /**
      * Multiplication par un tableau de points, avec division par la composante homogne.
      */
     public void transform(float [] sourcePoints, int pointIndex,
                           float [] targetPoints, int transformedIndex, int numPoint) {
         // Points are packed three floats each, in both source and target. A numPoint of 0 or less
         // writes nothing. Source and target may be the same array at the same index, because each
         // point is fully read before its slot is written.
         while (numPoint > 0) {
             float X = sourcePoints[pointIndex++];
             float Y = sourcePoints[pointIndex++];
             float Z = sourcePoints[pointIndex++];
             // Each point is divided by its own w. A w of 0 yields Infinity or NaN.
             float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

             targetPoints[transformedIndex++] = (matrix[0] *X + matrix[4]*Y + matrix[8] *Z + matrix[12])/t;
             targetPoints[transformedIndex++] = (matrix[1] *X + matrix[5]*Y + matrix[9] *Z + matrix[13])/t;
             targetPoints[transformedIndex++] = (matrix[2] *X + matrix[6]*Y + matrix[10]*Z + matrix[14])/t;

             numPoint--;
         }
     }
     /**
      * Both arrays start at index 0. Each must hold at least 3*numPoint floats.
      */
     public final void transform(float [] sourcePoint, float [] targetPoint, int numPoint) {
         transform(sourcePoint,0,targetPoint,0,numPoint);
     }



    /**
     * This transforms a single point with a homogeneous divide. The incremented indices are local,
     * so the caller's values do not change.
     */
    public final void transform(float [] sourcePoint, int pointIndex, float [] targetPoint, int transformedIndex) {
        float X = sourcePoint[pointIndex++];
        float Y = sourcePoint[pointIndex++];
        float Z = sourcePoint[pointIndex++];
        float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

        targetPoint[transformedIndex++] = (matrix[0] *X + matrix[4]*Y + matrix[8] *Z + matrix[12])/t;
        targetPoint[transformedIndex++] = (matrix[1] *X + matrix[5]*Y + matrix[9] *Z + matrix[13])/t;
        targetPoint[transformedIndex++] = (matrix[2] *X + matrix[6]*Y + matrix[10]*Z + matrix[14])/t;
    }


    public final void transform(float [] sourcePoint, float [] targetPoint) {
        float X = sourcePoint[0];
        float Y = sourcePoint[1];
        float Z = sourcePoint[2];
        float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

        targetPoint[0] = (matrix[0] *X + matrix[4]*Y + matrix[8] *Z + matrix[12])/t;
        targetPoint[1] = (matrix[1] *X + matrix[5]*Y + matrix[9] *Z + matrix[13])/t;
        targetPoint[2] = (matrix[2] *X + matrix[6]*Y + matrix[10]*Z + matrix[14])/t;
    }

   


    /**
     * The layout is the same as in transform. Z still takes part in w, but the output z is always
     * written as 0, giving flattened screen-style coordinates.
     */
    public final void transform2D(float [] sourcePoints,  int pointIndex,
                                  float [] targetPoints, int transformedIndex, int numPoint) {
        while (numPoint > 0) {
            float X = sourcePoints[pointIndex++];
            float Y = sourcePoints[pointIndex++];
            float Z = sourcePoints[pointIndex++];
            float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

            targetPoints[transformedIndex++] = (matrix[0] *X + matrix[4]*Y + matrix[8]*Z + matrix[12])/t;
            targetPoints[transformedIndex++] = (matrix[1] *X + matrix[5]*Y + matrix[9]*Z + matrix[13])/t;
            targetPoints[transformedIndex++] = 0.0f;

            numPoint--;
        }
    }
    public final void transform2D(float [] sourcePoint, float [] targetPoint, int numPoint) {
        transform2D(sourcePoint,0,targetPoint,0, numPoint);
    }

    public final void transform2D(float [] sourcePoint, int pointIndex, float [] targetPoint, int transformedIndex) {
        float X = sourcePoint[pointIndex++];
        float Y = sourcePoint[pointIndex++];
        float Z = sourcePoint[pointIndex++];
        float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

        targetPoint[transformedIndex++] = (matrix[0] *X + matrix[4]*Y + matrix[8]*Z + matrix[12])/t;
        targetPoint[transformedIndex++] = (matrix[1] *X + matrix[5]*Y + matrix[9]*Z + matrix[13])/t;
        targetPoint[transformedIndex++] = 0.0f;
    }


    /**
     * A single-point form. The target's third slot is set to 0 whatever the source z is.
     */
    public final void transform2D(float [] sourcePoint, float [] targetPoint) {
        float X = sourcePoint[0];
        float Y = sourcePoint[1];
        float Z = sourcePoint[2];
        float t = matrix[3]*X + matrix[7]*Y + matrix[11]*Z + matrix[15];

        targetPoint[0] = (matrix[0] *X + matrix[4]*Y + matrix[8]*Z + matrix[12])/t;
        targetPoint[1] = (matrix[1] *X + matrix[5]*Y + matrix[9]*Z + matrix[13])/t;
        targetPoint[2] = 0.0f;
    }

   

    /**
     * Applique la translation dans la matrice.
     *
     * @param x composante en x de la translation.
     * @param y composante en y de la translation.
     * @param z composante en z de la translation.
     */
    public void translate(float x, float y, float z) {
        // The offset is added to the translation column in the parent frame. It is not rotated by
        // the upper 3x3 block, so this is not the same as post_mult with a translation matrix.
        matrix[12]= matrix[12]+x;
        matrix[13]= matrix[13]+y;
        matrix[14]= matrix[14]+z;
    }

    public boolean isUnit() {
        // Only the diagonal of the 3x3 block and the translation are checked, within 1e-6.
        // Off-diagonal rotation terms and the last row are not examined, so a shear or projection
        // can still pass.
        boolean identity= Math.abs(matrix[0]-1)<1.0e-6f &&
                           Math.abs(matrix[5]-1)<1.0e-6f &&
                           Math.abs(matrix[10]-1)<1.0e-6f &&
                           Math.abs(matrix[12])<1.0e-6f &&
                           Math.abs(matrix[13])<1.0e-6f &&
                           Math.abs(matrix[14])<1.0e-6f;
        return identity;

    }

    public boolean isIdentity() {
        // Every one of the sixteen entries is checked against the identity within 1e-6.
        boolean identity= Math.abs(matrix[0]-1)<1.0e-6f &&
                           Math.abs(matrix[1])<1.0e-6f &&
                           Math.abs(matrix[2])<1.0e-6f &&
                           Math.abs(matrix[3])<1.0e-6f &&
                           Math.abs(matrix[4])<1.0e-6f &&
                           Math.abs(matrix[5]-1)<1.0e-6f &&
                           Math.abs(matrix[6])<1.0e-6f &&
                           Math.abs(matrix[7])<1.0e-6f &&
                           Math.abs(matrix[8])<1.0e-6f &&
                           Math.abs(matrix[9])<1.0e-6f &&
                           Math.abs(matrix[10]-1)<1.0e-6f &&
                           Math.abs(matrix[11])<1.0e-6f &&
                           Math.abs(matrix[12])<1.0e-6f &&
                           Math.abs(matrix[13])<1.0e-6f &&
                           Math.abs(matrix[14])<1.0e-6f &&
                           Math.abs(matrix[15]-1)<1.0e-6f;
        return identity;

    }

    /**
     * Transpos de la matrice.
     */
    public void transpose() {
        // Swapping the six pairs above the diagonal transposes in place. The diagonal stays as it
        // is.
        float temp;
        temp=matrix[4]; matrix[4]=matrix[1]; matrix[1]=temp;
        temp=matrix[8]; matrix[8]=matrix[2]; matrix[2]=temp;
        temp=matrix[12]; matrix[12]=matrix[3]; matrix[3]=temp;        
        temp=matrix[9]; matrix[9]=matrix[6]; matrix[6]=temp;
        temp=matrix[13]; matrix[13]=matrix[7]; matrix[7]=temp;
        temp=matrix[14]; matrix[14]=matrix[11]; matrix[11]=temp;
    }

    /**
     * Dtermine le type de matrice.
     *
     * @return type de matrice sous forme de combinaison arithmtique de ces constantes :
     *          - IDENTITY,
     *          - NO_SCALING,
     *          - NO_TRANSLATION,
     *          - NO_ROTATION,
     *          - EMPTY_LAST_ROW,
     *          - ONLY_TRANSLATION,
     *          - UNIFORM_SCALING.
     */
    public int getType() {
        // The tolerance here is 1e-5, looser than the 1e-6 used by isIdentity, isUnit and equals.
        boolean isEmptyLastRow  = (Math.abs(matrix[3]) < 1.0e-5f && Math.abs(matrix[7]) < 1.0e-5f && Math.abs(matrix[11]) < 1.0e-5f && Math.abs(matrix[15]-1.0f) < 1.0e-5f);
        // Only the diagonal is compared with 1. The size of any rotation or shear terms is not
        // considered.
        boolean isNoScaling     = (Math.abs(matrix[0]-1.0f) < 1.0e-5f  && Math.abs(matrix[5]-1.0f) < 1.0e-5f  && Math.abs(matrix[10]-1.0f) < 1.0e-5f);
        // Uniform means the three diagonal entries are equal within 1e-5. The identity therefore
        // also counts as uniform.
        boolean isUniformScaling= (Math.abs(matrix[5]-matrix[0]) < 1.0e-5f  && Math.abs(matrix[10]-matrix[0]) < 1.0e-5f);
        boolean isNoTranslation = (Math.abs(matrix[12]) < 1.0e-5f && Math.abs(matrix[13]) < 1.0e-5f && Math.abs(matrix[14]) < 1.0e-5f);
        boolean isNoRotation    = (Math.abs(matrix[4]) < 1.0e-5f  && Math.abs(matrix[8]) < 1.0e-5f  && Math.abs(matrix[1]) < 1.0e-5f  && 
                                  Math.abs(matrix[9]) < 1.0e-5f  && Math.abs(matrix[2]) < 1.0e-5f  && Math.abs(matrix[6]) < 1.0e-5f);
        boolean isIdentity      = (isEmptyLastRow && isNoScaling && isNoTranslation && isNoRotation);
        // Translation is not required here. A matrix flagged IDENTITY therefore also carries
        // ONLY_TRANSLATION.
        boolean isOnlyTranslation= (isEmptyLastRow && isNoScaling && isNoRotation);

        int type=0;
        if (isIdentity) type |= Matrix4.IDENTITY;
        if (isNoScaling) type |= Matrix4.NO_SCALING;
        if (isNoTranslation) type |= Matrix4.NO_TRANSLATION;
        if (isNoRotation) type |= Matrix4.NO_ROTATION;
        if (isEmptyLastRow) type |= Matrix4.EMPTY_LAST_ROW;
        if (isOnlyTranslation) type |= Matrix4.ONLY_TRANSLATION;
        if (isUniformScaling) type |= Matrix4.UNIFORM_SCALING;

        return type;
    }



    /**
     * Determine if matrix have scales not equal to 1
     */
    public boolean hasScaling() {
        // This is true only when all three diagonal entries differ from 1. A scale on a single
        // axis returns false.
        return  ((Math.abs(matrix[0]-1.0f) > 1.0e-5f) &&
                 (Math.abs(matrix[5]-1.0f) > 1.0e-5f) &&
                 (Math.abs(matrix[10]-1.0f) > 1.0e-5f));
    }


    /**
     * Clone de la matrice.
     *
     * @return matrice clone.
     */
    public Object clone() { return new Matrix4(this); }


    /**
     * Dbug de la matrice.
     */
    public String toString() {
        // Rows are printed in mathematical order, which is why the indices step by 4 across each
        // line.
        return new StringBuffer().append(matrix[0]).append(" ").append(matrix[4]).append(" ").append(matrix[8]).append(" ").append(matrix[12]).append("\n").
                                  append(matrix[1]).append(" ").append(matrix[5]).append(" ").append(matrix[9]).append(" ").append(matrix[13]).append("\n").
                                  append(matrix[2]).append(" ").append(matrix[6]).append(" ").append(matrix[10]).append(" ").append(matrix[14]).append("\n").
                                  append(matrix[3]).append(" ").append(matrix[7]).append(" ").append(matrix[11]).append(" ").append(matrix[15]).toString();
    }


    /**
     * Entries are compared within 1e-6 each. Because of the tolerance, equality is not transitive.
     */
    public boolean equals(Object matrix2) {
        if (!(matrix2 instanceof Matrix4)) return false;
        // The other matrix's live array is read directly and is not modified.
        float [] m2 = ((Matrix4)matrix2).getValue();
        float epsilon = 1.0e-6f;

        return (Math.abs(matrix[0]-m2[0]) < epsilon  && Math.abs(matrix[1]-m2[1]) < epsilon  && Math.abs(matrix[2]-m2[2]) < epsilon  && Math.abs(matrix[3]-m2[3]) < epsilon &&
                Math.abs(matrix[4]-m2[4]) < epsilon  && Math.abs(matrix[5]-m2[5]) < epsilon  && Math.abs(matrix[6]-m2[6]) < epsilon  && Math.abs(matrix[7]-m2[7]) < epsilon &&
                Math.abs(matrix[8]-m2[8]) < epsilon  && Math.abs(matrix[9]-m2[9]) < epsilon  && Math.abs(matrix[10]-m2[10]) < epsilon && Math.abs(matrix[11]-m2[11]) < epsilon &&
                Math.abs(matrix[12]-m2[12]) < epsilon && Math.abs(matrix[13]-m2[13]) < epsilon && Math.abs(matrix[14]-m2[14]) < epsilon && Math.abs(matrix[15]-m2[15]) < epsilon);
    }


    public void getHeadPitchRoll(float [] headPitchRoll, Point3 translation) {
        double a = matrix[0];
        double b = matrix[1];
        double c = matrix[4];
        double d = matrix[5];
        double e = matrix[8];
        double f  = matrix[9];
        double g  =matrix[10];
        // With the layout built by setHeadPitchRoll, k equals cos(pitch), so dividing by k
        // recovers the sines and cosines of head and roll.
        double k = Math.sqrt(b*b + d*d);

        // matrix[9] holds -sin(pitch), so -f is the pitch sine. Pitch therefore lies in [-pi/2,
        // pi/2].
        headPitchRoll[1] = (float)Math.atan2(-f, k);
        // At k near 0 the pitch is close to plus or minus pi/2, and head and roll can no longer be
        // separated.
        if (k > 1.0e-6) {
            headPitchRoll[0] = (float)Math.atan2(e/k,g/k);
            headPitchRoll[2] = (float)Math.atan2(b/k,d/k);

        }
        else {
            // Gimbal lock: the head is fixed to 0 and the whole rotation goes into the roll.
            headPitchRoll[0] = 0;
            // The roll here is read from the first two columns' x entries, because the ones
            // divided by k are unusable.
            headPitchRoll[2] = (float)Math.atan2(-c,a);
        }
        // The output array needs at least 3 slots: index 0 is head, 1 is pitch, 2 is roll. The
        // translation column is copied into the given point.
        translation.x = matrix[12]; translation.y = matrix[13]; translation.z = matrix[14];
    }

    /**
     * Angles are in radians. getHeadPitchRoll reverses this construction, except when pitch is
     * plus or minus pi/2.
     */
    public void setHeadPitchRoll(float head, float pitch, float roll, Point3 position) {
        float ch = (float)Math.cos(head);
        float sh = (float)Math.sin(head);
        float cp = (float)Math.cos(pitch);
        float sp = (float)Math.sin(pitch);
        float cr = (float)Math.cos(roll);
        float sr = (float)Math.sin(roll);

        // These are the columns of the combined rotation. With all three angles at 0 they reduce
        // to the unit axes, giving the identity plus the position as translation.
        Direction3 xAxis = new Direction3(ch*cr+sh*sp*sr ,  cp*sr,  -sh*cr+ch*sp*sr);
        Direction3 yAxis = new Direction3(-ch*sr+sh*sp*cr, cp*cr,  sh*sr+ch*sp*cr);
        Direction3 zAxis = new Direction3(sh*cp          , -sp,    ch*cp);

        setComponents(xAxis,yAxis,zAxis, position);
    }

}
