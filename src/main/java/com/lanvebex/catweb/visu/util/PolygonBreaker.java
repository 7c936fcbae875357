package com.lanvebex.catweb.visu.util;

public class PolygonBreaker  {
  private PolygonBreakerRow masterRow = null;
  private List polygons;

  public PolygonBreaker() {
    polygons = new List(10);
  }


  public PolygonBreaker(float[] polygon) {
    polygons = new List(10);
    addPolygon(polygon);
  }


  public final void addPolygon(float[] polygon) {
    // An odd length is only reported; the trailing coordinate is then ignored because n = length /
    // 2.
    if ((polygon.length % 2) != 0) {
        System.out.println("Polygon breaker : erreur : taille du tableau de vertex impaire");
    }

    polygons.addElement(polygon);
  }


  /**
   * Polygons are flat x,y pairs. The y range of all of them sizes the master row, and every edge
   * is then added to it. An empty polygon list gives the range 0..0.
   */
  public List getQuads() {
    float ymin = 0;
    float ymax = 0;

    for (int i = 0; i < polygons.size(); i++) {
      float[] polygon = (float[]) polygons.elementAt(i);
      int n = polygon.length / 2;

      if (i == 0) {
        ymin = polygon[1];
        ymax = polygon[1];
      }

      for (int j = 0; j < n; j++) {
        float y = polygon[2 * j + 1];

        if (y < ymin) {
          ymin = y;
        }

        if (y > ymax) {
          ymax = y;
        }
      }
    }

    masterRow = new PolygonBreakerRow(ymin, ymax);

    for (int i = 0; i < polygons.size(); i++) {
      float[] polygon = (float[]) polygons.elementAt(i);
      int n = polygon.length / 2;

      for (int j = 1; j < n; j++) {
        int ind = 2 * j;
        masterRow.addPolygonSegment(
            new PolygonSegment(polygon[ind], polygon[ind + 1],
            polygon[ind - 2], polygon[ind - 1]));
      }

      // Adds the closing edge from the last vertex back to the first unless the polygon is already
      // explicitly closed.
      if ((polygon[0] != polygon[(2 * n) - 2]) ||
          (polygon[1] != polygon[(2 * n) - 1])) {
        masterRow.addPolygonSegment(
          new PolygonSegment(polygon[(2 * n) - 2],
              polygon[(2 * n) - 1], polygon[0], polygon[1]));
      }
    }

    return masterRow.getQuads();
  }


  /**
   * Compares the turn direction (the cross-product sign) of consecutive edges; any sign change
   * means the polygon is not convex. Zero cross products are skipped until a nonzero sign is seen.
   * The loop wraps around so the turns at the last vertices are checked as well.
   */
  public static final boolean isConvex(float[] polygon) {
    int n = polygon.length / 2;
    // A closing point that repeats the first vertex is left out, so the turn at the first vertex
    // is checked too.
    if ((n > 1) && (polygon[0] == polygon[(2 * n) - 2]) && (polygon[1] == polygon[(2 * n) - 1]))
      n--;
    Vector2 oldVec = new Vector2(polygon[0] - polygon[(2 * n) - 2],
                                 polygon[1] - polygon[(2 * n) - 1]);
    float oldSign = 0;
    boolean b = true;

    for (int i = 1; i <= n; i++) {
      int ind = 2 * i;
      Vector2 vec = new Vector2(polygon[ind % (2 * n)] - polygon[ind - 2],
                                polygon[(ind + 1) % (2 * n)] - polygon[ind - 1]);

      float sign = Vector2.cross(oldVec, vec);

      if (oldSign == 0) {
        oldSign = sign;
      } else {
        if ((sign * oldSign) < 0) {
          b = false;

          break;
        }
      }

      oldVec = vec;
    }

    return b;
  }
}
