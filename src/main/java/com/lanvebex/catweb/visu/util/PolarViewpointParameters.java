/*
 * Holds a viewpoint as head, pitch and roll angles in radians plus a distance and a center point,
 * and can bring the angles into a standard range.
 */
package com.lanvebex.catweb.visu.util;

public class PolarViewpointParameters
    {


  public float head;

  public float pitch;

    public float roll;

  public float distance;

  public Point3 center;


  public PolarViewpointParameters() {
    center = new Point3(0, 0, 0);
    head = 1.0471976F;
    pitch = -0.69813174F;
	  roll = 1.9373156F;
    distance = 10;
  }


  public void dispose() {
    center = null;
  }


  /**
   * The clone gets its own Point3 built from this center.
   */
  public Object clone() {
    PolarViewpointParameters p = new PolarViewpointParameters();
    p.center = new Point3(center);
    p.head = head;
    p.pitch = pitch;
    p.roll = roll;
    p.distance = distance;
    return p;
  }

    /**
     * Wraps pitch, then folds it into -π/2..π/2 by turning head and roll half a turn: pitch 2
     * becomes π - 2 ≈ 1.14, with head and roll raised by π. At exactly ±π/2, head is merged into
     * roll and set to 0.
     */
    public void makeStandard() {
	pitch = modulo(pitch);

	if (pitch > (float) Math.PI / 2) {
	    head += (float) Math.PI;
	    pitch = (float) Math.PI - pitch;
	    roll += (float) Math.PI;
	} else if (pitch < (float) -Math.PI / 2) {
	    head += (float) Math.PI;
	    pitch = (float) -Math.PI - pitch;
	    roll += (float) Math.PI;
	} else if (pitch == (float) Math.PI / 2) {
	    roll -= head;
	    head = 0f;
	} else if (pitch == (float) -Math.PI / 2) {
	    roll = roll + head;
	    head = 0f;
	}

	head = modulo(head);
	roll = modulo(roll);
    }

    /**
     * Leaves angles in [-π, π) unchanged; otherwise removes whole turns and shifts once by 2π. For
     * a = 7, one turn is removed, giving ≈ 0.72; a = 4 gives 4 - 2π ≈ -2.28.
     */
    private float modulo(float a) {
	if (a < (float) -Math.PI || a >= (float) Math.PI) {
	    float S;
	    float t;
	    int d;

	    t = a / (float) (2 * Math.PI);
	    if (t > 0) {
		d = 1;
	    } else if (t < 0) {
		d = -1;
	    } else {
		d = 0;
	    }
	    S = a - (d * (float) Math.floor(Math.abs(t)) * (float) Math.PI * 2);

	    if (S < 0) {
		S += 2 * (float) Math.PI;
	    }
	    if (S > (float) Math.PI) {
		S -= 2 * (float) Math.PI;
	    }
	    a = S;
	}

	return a;
    }


}
