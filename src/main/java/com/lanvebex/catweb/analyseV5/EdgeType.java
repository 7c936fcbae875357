/*
 * Models edge kinds as a closed set of shared instances: three named constants with values 0, 1
 * and 2, each paired with an equal int constant, plus IT_ENUM_MAX.
 */
package com.lanvebex.catweb.analyseV5;

public final class EdgeType implements Cloneable {

    public static final EdgeType CATLineEdgeORB = new EdgeType(0);
    public static final int _CATLineEdgeORB = 0;
    public static final EdgeType CATArcEdgeORB = new EdgeType(1);
    public static final int _CATArcEdgeORB = 1;
    public static final EdgeType CATCurveEdgeORB = new EdgeType(2);
    public static final int _CATCurveEdgeORB = 2;
    public static final EdgeType IT_ENUM_MAX = new EdgeType(Integer.MAX_VALUE);
    private int ___value;

    public int value() {
        return ___value;
    }

    public static EdgeType from_int(int v) {
        // 0, 1 and 2 map to their constants; any other number, such as 3 or -1, gives IT_ENUM_MAX,
        // whose value() is Integer.MAX_VALUE.
        switch (v) {
            case 0 :
                return CATLineEdgeORB;

            case 1 :
                return CATArcEdgeORB;

            case 2 :
                return CATCurveEdgeORB;
            
            default :
                return IT_ENUM_MAX;
        }
    }

    private EdgeType(int v) {
        ___value = v;
    }

    public Object clone() {
        // Returns the shared constant instead of a copy, so a clone is == to the original.
        return from_int(___value);
    }
    
}
