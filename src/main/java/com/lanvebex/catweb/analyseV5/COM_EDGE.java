/*
 * Holds the edge data returned by GetEdgeData: an NlsString type, an EdgeType, length, radius and
 * angle floats, and four MATHPOINT positions. The no-argument constructor leaves every reference
 * null and every float at 0. The full constructor assigns the given references without copying or
 * checking them.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Struct COM_EDGE, with its members in the order its helper reads and writes them.
 */
public final class COM_EDGE implements org.omg.CORBA.portable.IDLEntity {
    public com.lanvebex.catweb.base.util.NlsString type;
    public EdgeType edgeType;
    public float length;
    public float radius;
    public float angle;
    public MATHPOINT centerPoint;
    public MATHPOINT startPoint;
    public MATHPOINT middlePoint;
    public MATHPOINT endPoint;

    public COM_EDGE() {
    }

    public COM_EDGE(com.lanvebex.catweb.base.util.NlsString _type, EdgeType _edgeType, float _length, float _radius, float _angle, MATHPOINT _centerPoint, MATHPOINT _startPoint, MATHPOINT _middlePoint, MATHPOINT _endPoint) {
        type = _type;
        edgeType = _edgeType;
        length = _length;
        radius = _radius;
        angle = _angle;
        centerPoint = _centerPoint;
        startPoint = _startPoint;
        middlePoint = _middlePoint;
        endPoint = _endPoint;
    }
}
