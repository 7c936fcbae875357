/*
 * Stand-in for ilog.views.IlvDirection of the ILOG JViews graph library: the direction constants
 * (used for instance as the flow direction of the tree layout).
 */
package ilog.views;

public interface IlvDirection {

    int Left = 1;
    int Right = 2;
    int Top = 4;
    int Bottom = 8;
}
