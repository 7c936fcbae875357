package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * Keeps a plane both as an equation and as a frame (origin O, unit axes U, V, normal N), and sizes
 * a square on it from a bounding box for drawing.
 */
public class ClippingPlane {
	
	/** Plane equation Ax+By+Cz+D=0. */
	private double[] eqn=new double[4] ;

	/** Origin point of the plane parameters. */
	private Point3 O=new Point3() ;

	/** Normal of the plane parameters. */
	private Vector3 N=new Vector3() ;

	/** U axis of the plane parameters. */
	private Vector3 U=new Vector3() ;

	/** V axis of the plane parameters. */
	private Vector3 V=new Vector3() ;


	/** Plane P00 corner. */
	private Point3 P00=new Point3() ;
	/** Plane P10 corner. */
	private Point3 P10=new Point3() ;
	/** Plane P11 corner. */
	private Point3 P11=new Point3() ;
	/** Plane P01 corner. */
	private Point3 P01=new Point3() ;

	// Cached values used to skip recomputing the vertices in computeVertices.
	private float buffered_size=0 ;
	private Point3 buffered_bound_center=new Point3() ;
	private double[] buffered_eqn=new double[4] ;

	private Color border_color=new Color(250,20,20) ;
	private boolean _isBorderVisible=true ;
	private Color fill_color=new Color(40,100,40) ;
	private boolean _isFillVisible=true ;
	private byte fill_alpha=(byte)128 ;

	private PlaneInterface interfaze=null ;

	private AxisHandle myNode=new AxisHandle(75) ;

	public ClippingPlane() {
		super() ;
		set(new Point3(0,0,0),new Vector3(0,0,1),true) ;
		myNode.setZoomable(false) ;
		myNode.setFixedOrigin(false) ;
	}

	/**
	 * Releases the references held by the plane.
	 */
	public void dispose() {
		Trace.println("ClippingPlane.dispose()") ;

		eqn=null ;
		O=null ;
		N=null ;
		U=null ;
		V=null ;
		P00=null ;
		P10=null ;
		P11=null ;
		P01=null ;
		buffered_bound_center=null ;
		buffered_eqn=null ;

		border_color=null ;
		fill_color=null ;
	}

	/**
	 * Interface for receiving the position of the plane.
	 * @param interfaze The interface to be notified.
	 */
	public void setInterface(PlaneInterface interfaze) {
		this.interfaze=interfaze ;
	}

	/**
	 * Removes the interface
	 */
	public void removeInterface(PlaneInterface interfaze) {
		if(this.interfaze==interfaze) this.interfaze=null ;
	}

	public void setAxisHandle(AxisHandle _root) {
		myNode=_root ;
		if(myNode!=null) myNode.setTranslation(O.x,O.y,O.z) ;
	}

	/**
	 * Returns the origin of the plane parameters.
	 * @return the origin of the plane parameters.
	 */
	public Point3 getOrigin() { return O ; }

	/**
	 * Returns the normal of the plane parameters.
	 * @return the normal of the plane parameters.
	 */
	public Vector3 getNormal() { return N ; }

	/**
	 * Returns the U axis of the plane parameters.
	 * @return the U axis of the plane parameters.
	 */
	public Vector3 getU() { return U ; }

	/**
	 * Returns the V axis of the plane parameters.
	 * @return the V axis of the plane parameters.
	 */
	public Vector3 getV() { return V ; }

	/**
	 * Returns the plane equation.
	 */
	public double[] get() {
		return eqn ;
	}

	/**
	 * Sets the clipping plane.
	 * @param o The plane origin point.
	 * @param u Up direction.
	 * @param v Left direction.
	 * @param notify Interface is notified if !=false.
	 */
	public void set(Point3 o, Vector3 u, Vector3 v,boolean notify) {
		O.set(o) ;

		// Identity checks let callers pass the plane's own U or V after editing them in place;
		// only foreign vectors are copied and normalized.
		if((u!=U)) {
			float t=u.norm() ;
			// A near-zero axis aborts the call after O has already been changed, leaving the
			// equation and handle out of step with O.
			if(t<1e-6) return ;
			U.set(u) ; U.x/=t ; U.y/=t ; U.z/=t ;
		}
		if((v!=V)) {
			float t=v.norm() ;
			if(t<1e-6) return ;
			V.set(v) ; V.x/=t ; V.y/=t ; V.z/=t ;
		}

		// N is rebuilt from U x V, so the normal follows the order of the two axes; swapping them
		// flips the plane.
		N=Vector3.cross(U,V) ;
		N.normalize() ;

		eqn[0]=-N.x ;
		eqn[1]=-N.y ;
		eqn[2]=-N.z ;
		// The stored equation is the negated normal, so with N=(0,0,1) and O=(0,0,5) it becomes
		// (0,0,-1,5): points with z<5 give a positive value.
		eqn[3]=N.x*O.x+N.y*O.y+N.z*O.z ;

		if(myNode!=null) {
			myNode.setTranslation(O.x,O.y,O.z) ;
			myNode.setXYZ(U,V,N) ;
		}

		// Listeners receive the live internal objects, not copies.
		if(interfaze!=null&&notify)	interfaze.set(O,U,V,N,eqn) ;
	}

	/**
	 * Sets the plane parameters.
	 * @param o The plane origin point.
	 * @param n The plane normal.
	 */
	public void set(Point3 o, Vector3 n) { set(o,n,true) ; }

	/**
	 * Sets the plane parameters.
	 * @param o The plane origin point.
	 * @param v The plane normal.
	 * @param notify Interface is notified if !=false.
	 */
	public void set(Point3 o, Vector3 v,boolean notify) {
		// The equation is written from v before normalizing, so its coefficients carry the length
		// of v; a normal of length 2 gives an equation scaled by 2.
		eqn[0]=-v.x ;
		eqn[1]=-v.y ;
		eqn[2]=-v.z ;
		eqn[3]=v.x*o.x+v.y*o.y+v.z*o.z ;

		O.set(o) ;
		if((v!=N)) {
			float t=v.norm() ;
			// On a near-zero normal the equation and O are already updated but N, U, V and the
			// handle are not.
			if(t<1e-6) return ;
			N.set(v) ; N.x/=t ; N.y/=t ; N.z/=t ;
		}
		// A normal along Z would make the cross product with Z vanish, so fixed axes are used; the
		// negative case mirrors V to keep U x V pointing along N.
		if((Math.abs(v.x)<1e-6)&&(Math.abs(v.y)<1e-6)) {
			if(v.z>0) {
				U.x=1 ; U.y=0 ; U.z=0 ;
				V.x=0 ; V.y=1 ; V.z=0 ;
			} else {
				U.x=1 ; U.y=0 ; U.z=0 ;
				V.x=0 ; V.y=-1 ; V.z=0 ;
			}
		} else {
			// Z x N lies in the plane and horizontal; crossing again gives V as the in-plane
			// direction closest to Z, and U completes a right-handed frame.
			Vector3 _v=new Vector3(0,0,1) ;
			_v=Vector3.cross(_v,N) ;
			// V and U are replaced by new objects here, so references obtained earlier from getU
			// or getV stop tracking the plane.
			V=Vector3.cross(N,_v) ;
			V.normalize() ;
			U=Vector3.cross(V,N) ;
			U.normalize() ;
		}

		if(myNode!=null) {
			myNode.setTranslation(O.x,O.y,O.z) ;
			myNode.setXYZ(U,V,N) ;
		}

		if(interfaze!=null&&notify) interfaze.set(O,U,V,N,eqn) ;
	}

	/**
	 * Sets the plane parameters from the plane equation.
	 * @param v The plane equation Ax+By+Cz+D=0.
	 * @param notify Interface is notified if !=false.
	 */
	public void set(double[] v,boolean notify) {
		Vector3 normal=new Vector3((float)v[0],(float)v[1],(float)v[2]) ;
		float sqrN=normal.norm2() ;
		// The length is checked here, but the projection divides by the squared length, so the
		// result does not depend on how the equation is scaled.
		float n=(float)Math.sqrt(normal.norm2()) ;
		if(n<1e-6) return ;

		// The new origin is the projection of O onto the plane.
		float l=-((float)v[3]+O.x*normal.x+O.y*normal.y+O.z*normal.z)/
			sqrN ;

		set(new Point3(O.x+l*normal.x,O.y+l*normal.y,O.z+l*normal.z),
			new Vector3(-normal.x,-normal.y,-normal.z),notify) ;
	}

	/**
	 * Flip the plane.
	 */
	public void flip() {
		// N is negated in place before set, which sees v==N, skips copying, and rebuilds the
		// equation and axes from the flipped normal.
		N.x=-N.x ;
		N.y=-N.y ;
		N.z=-N.z ;
		set(O,N,true) ;
	}

	/**
	 * Translates the plane along its normal.
	 * @param box The box whose size scales the displacement.
	 * @param ratio The displacement as a fraction of the box size.
	 */
	public void translate(Bounds3D box,float ratio) {
		translateN(ratio*box.getSize()) ;
	}

	/**
	 * Translate the plane along the N axis of the ClippingPlane's parameters.
	 * @param l The value along the N axis to apply.
	 */
	public void translateN(float l) {
		// O is moved in place, then set re-derives the equation; D changes by -l for a unit
		// normal.
		O.x+=l*N.x ; O.y+=l*N.y ; O.z+=l*N.z ;
		set(O,N,true) ;
	}

	/**
	 * Translate the plane along the U axis of the ClippingPlane's parameters.
	 * @param l The value along the U axis to apply.
	 */
	public void translateU(float l) {
		O.x+=l*U.x ; O.y+=l*U.y ; O.z+=l*U.z ;
		set(O,U,V,true) ;
	}

	/**
	 * Translate the plane along the V axis of the ClippingPlane's parameters.
	 * @param l The value along the V axis to apply.
	 */
	public void translateV(float l) {
		O.x+=l*V.x ; O.y+=l*V.y ; O.z+=l*V.z ;
		set(O,U,V,true) ;
	}

	/**
	 * Rotate the plane around the U axis of the ClippingPlane's parameters.
	 * @param l The value in radian to rotate around the U axis.
	 */
	public void rotateU(float l) {
		// Rotating the tip point O+V about an axis through O and subtracting O gives the rotated
		// direction.
		Matrix4 m=new Matrix4() ;
		System.out.println(l) ;
		m.setRotation(O,U,l) ;
		// Rotate a point on the V axe
		Point3 p=m.mult(new Point3(O.x+V.x,O.y+V.y,O.z+V.z)) ;
		V.x=p.x-O.x ; V.y=p.y-O.y ; V.z=p.z-O.z ; V.normalize() ;

		set(O,U,V,true) ;
	}

	/**
	 * Rotate the plane around the V axis of the ClippingPlane's parameters.
	 * @param l The value in radian to rotate around the V axis.
	 */
	public void rotateV(float l) {
		Matrix4 m=new Matrix4() ;
		m.setRotation(O,V,l) ;
		// Rotate a point on the U axe
		Point3 p=m.mult(new Point3(O.x+U.x,O.y+U.y,O.z+U.z)) ;
		// Only U turns; set rebuilds N from U x V, which stays perpendicular because V is the
		// rotation axis.
		U.x=p.x-O.x ; U.y=p.y-O.y ; U.z=p.z-O.z ; U.normalize() ;

		set(O,U,V,true) ;
	}

	/**
	 * Rotate the plane around the N axis of the ClippingPlane's parameters.
	 * @param l The value in radian to rotate around the N axis.
	 */
	public void rotateN(float l) {
		Matrix4 m=new Matrix4() ;
		m.setRotation(O,N,l) ;
		// Rotate a point on the U and V axes
		Point3 pu=new Point3(O.x+U.x,O.y+U.y,O.z+U.z) ;
		Point3 pv=new Point3(O.x+V.x,O.y+V.y,O.z+V.z) ;

		Point3 p=m.mult(pu) ;
		U.x=p.x-O.x ; U.y=p.y-O.y ; U.z=p.z-O.z ; U.normalize() ;
		p=m.mult(pv) ;
		V.x=p.x-O.x ; V.y=p.y-O.y ; V.z=p.z-O.z ; V.normalize() ;

		set(O,U,V,true) ;
	}

	/**
	 * Rotate the plane around an arbitrary a axis of an angle of a.
	 * @param axis The arbitrary axis of rotation.
	 * @param a The angle value given in radian.
	 */
	public void rotate(Vector3 axis, float a) {
		Matrix4 m=new Matrix4() ;
		m.setRotation(O,axis,a) ;
		// Rotate a point on the N axe
		Point3 p=m.mult(new Point3(O.x+N.x,O.y+N.y,O.z+N.z)) ;
		// Only N is rotated; the in-plane axes are recomputed by set from the new normal, so any
		// twist around N is lost.
		N.x=p.x-O.x ; N.y=p.y-O.y ; N.z=p.z-O.z ; N.normalize() ;

		set(O,N,true) ;
	}

	/**
	 * Returns the clipping plane border color.
	 * @return the clipping plane border color.
	 */
	public Color getBorderColor() {
		return border_color ;
	}

	/**
	 * Sets the clipping plane border color.
	 */
	public void setBorderColor(Color c) {
		border_color=c ;
	}

	/**
	 * Tests if the clipping plane border is visible.
	 * @return true if the clipping plane border is visible.
	 */
	public boolean isBorderVisible() { return _isBorderVisible ; }

	/**
	 * Show or hide the clipping plane border.
	 * @param b Show the clipping plane border if b equals true.
	 */
	public void setBorderVisible(boolean b) { _isBorderVisible=b ; }

	/**
	 * Returns the clipping plane fill color.
	 * @return the clipping plane fill color.
	 */
	public Color getFillColor() { return fill_color ; }

	/**
	 * Returns the clipping plane fill alpha.
	 * @return the clipping plane fill alpha.
	 */
	public byte getFillAlpha() { return fill_alpha ; }

	/**
	 * Sets the clipping plane fill color.
	 */
	public void setFillColor(Color c) {
		fill_color=c ;
	}

	public void setFillAlpha(byte transparency) {
		fill_alpha=transparency ;
	}

	/**
	 * Tests if the clipping plane fill is visible.
	 * @return true if the clipping plane fill is visible.
	 */
	public boolean isFillVisible() { return _isFillVisible ; }

	/**
	 * Show or hide the clipping plane fill.
	 * @param b Show the clipping plane fill if b equals true.
	 */
	public void setFillVisible(boolean b) { _isFillVisible=b ; }

	/**
	 * Compute the vertices of the plane using the parameters of the plane.
	 */
	private boolean computeVertices(Bounds3D box) {
		// Half the box size becomes the half-width of the drawn square, so the square is as wide
		// as the box size on each side.
		float d=box.getSize()*0.5f ;
		Point3 p=box.getCenter() ;

		// A null center or zero size means nothing is placed; callers skip drawing on false.
		if((p==null)||(d==0)) return false ;

		// When the box and the equation have moved less than 1e-5 since the last call, the
		// previous corners are reused; changes of U or V alone do not refresh them.
		if((Math.abs(buffered_size-d)<1e-5)&&
			(Math.abs(buffered_bound_center.x-p.x)<1e-5)&&
			(Math.abs(buffered_bound_center.y-p.y)<1e-5)&&
			(Math.abs(buffered_bound_center.z-p.z)<1e-5)&&
			(Math.abs(eqn[0]-buffered_eqn[0])<1e-5)&&
			(Math.abs(eqn[1]-buffered_eqn[1])<1e-5)&&
			(Math.abs(eqn[2]-buffered_eqn[2])<1e-5)&&
			(Math.abs(eqn[3]-buffered_eqn[3])<1e-5)) {
			return true ;
		} else {
			buffered_size=d ;
			buffered_bound_center.set(p) ;
			buffered_eqn[0]=eqn[0] ;
			buffered_eqn[1]=eqn[1] ;
			buffered_eqn[2]=eqn[2] ;
			buffered_eqn[3]=eqn[3] ;
		}

		// Projects the box center onto the plane along U and V so the square stays centered on the
		// model.
		float dx=(p.x-O.x), dy=(p.y-O.y), dz=(p.z-O.z) ;
		float dPu=dx*U.x + dy*U.y + dz*U.z ;
		float dPv=dx*V.x + dy*V.y + dz*V.z ;

		float Px=O.x+dPu*U.x+dPv*V.x ;
		float Py=O.y+dPu*U.y+dPv*V.y ;
		float Pz=O.z+dPu*U.z+dPv*V.z ;

		float dUx=d*U.x, dUy=d*U.y, dUz=d*U.z ;
		float dVx=d*V.x, dVy=d*V.y, dVz=d*V.z ;

		// Corners go counter-clockwise seen along N: P00, P10, P11, P01.
		P00.x=Px-dUx-dVx ; P00.y=Py-dUy-dVy ; P00.z=Pz-dUz-dVz ;
		P10.x=Px+dUx-dVx ; P10.y=Py+dUy-dVy ; P10.z=Pz+dUz-dVz ;
		P11.x=Px+dUx+dVx ; P11.y=Py+dUy+dVy ; P11.z=Pz+dUz+dVz ;
		P01.x=Px-dUx+dVx ; P01.y=Py-dUy+dVy ; P01.z=Pz-dUz+dVz ;
		return true ;
	}

	public Point3 getP00() { return P00 ; }
	public Point3 getP10() { return P10 ; }
	public Point3 getP11() { return P11 ; }
	public Point3 getP01() { return P01 ; }

	/**
	 * Returns the diameter of the clipping plane.
	 * @return the diameter of the clipping plane.
	 */
	public float getSize() {
		// Diagonal length: for a half-width d this is 2*d*sqrt(2).
		return (float)Math.sqrt(
			(P00.x-P11.x)*(P00.x-P11.x)+(P00.y-P11.y)*(P00.y-P11.y)+
			(P00.z-P11.z)*(P00.z-P11.z)) ;
	}

	/**
	 * Computes the bounding sphere of the plane corners.
	 * @param box The bounds the plane is sized to.
	 */
	public BoundingSphere computeBoundingSphere(Bounds3D box) {
		// The result is ignored; on an empty box the previous corners are used.
		computeVertices(box) ;

		BoundingSphere bounding=new BoundingSphere() ;

		bounding.add(P00.x,P00.y,P00.z,0) ;
		bounding.add(P10.x,P10.y,P10.z,0) ;
		bounding.add(P11.x,P11.y,P11.z,0) ;
		bounding.add(P01.x,P01.y,P01.z,0) ;

		return bounding ;
	}

	/**
	 * Draws the plane and its axis handle.
	 * @param box The bounds the plane is sized to.
	 */
	public void draw(VRD vrd, Bounds3D box) {
		if(!computeVertices(box)) return ;

		if((!_isBorderVisible)&&(!_isFillVisible)) return ;

		vrd.pushModelMatrix() ;
		// Corners are in world coordinates, so the model matrix is reset and restored afterwards.
		vrd.setModelMatrix(Matrix4.getIdentity()) ;
		vrd.enableLineSmooth(true) ;
		vrd.enableDepthTest(true) ;

		if(_isFillVisible) {
			vrd.setColor(fill_color,fill_alpha) ;
			// Depth writes are off while the translucent fill is drawn so that geometry behind it
			// still passes the depth test.
			vrd.setDepthMask(false) ;
			vrd.drawQuad(P00,P10,P11,P01) ;
			vrd.setDepthMask(true) ;
		}
		if(_isBorderVisible) {
			vrd.setColor(border_color) ;
			vrd.drawLine3(P00.x,P00.y,P00.z,P10.x,P10.y,P10.z) ;
			vrd.drawLine3(P10.x,P10.y,P10.z,P11.x,P11.y,P11.z) ;
			vrd.drawLine3(P11.x,P11.y,P11.z,P01.x,P01.y,P01.z) ;
			vrd.drawLine3(P01.x,P01.y,P01.z,P00.x,P00.y,P00.z) ;
		}

		vrd.enableLineSmooth(false) ;

		if(myNode!=null) myNode.draw(vrd) ;

		vrd.popModelMatrix() ;
	}
}
