package com.lanvebex.catweb.base.awt;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

// AWTBoxLayout adaptee du BoxLayout Java
public class AWTBoxLayout implements LayoutManager2
{
    public static final int X_AXIS = 0;
    public static final int Y_AXIS = 1;

    private int axis;

    // These are initialized by the first call to the
    // constructor.
    private Container laidOutContainer;

    // The remaining instance variables are cached size requirements.
    // They are reset by invalidateLayout and rebuilt by checkRequests.

    // Size requirements for components along our axis.  The
    // indices in these arrays correspond to the indices in
    // the container we are laying out.
    private transient int[] minimumX;
    private transient int[] maximumX;
    private transient int[] preferredX;
    private transient float[] alignmentX;

    // Size requirements for components along the other axis.
    private transient int[] minimumY;
    private transient int[] maximumY;
    private transient int[] preferredY;
    private transient float[] alignmentY;

    // Total size requirements along the X axis.
    private transient int minimumXTotal;
    private transient int maximumXTotal;
    private transient int preferredXTotal;
    private transient float alignmentXTotal;

    // Total size requirements along the Y axis.
    private transient int minimumYTotal;
    private transient int maximumYTotal;
    private transient int preferredYTotal;
    private transient float alignmentYTotal;

    /**
      * Creates a layout manager that will lay out components along
      * the given axis.
      *
      * @param target the container which needs to be laid out
      * @param axis the axis to lay out components along.  Can be one of:
      *		X_AXIS, Y_AXIS
      * @exception AWTError if the value of axis is invalid
      */
    public AWTBoxLayout(Container target, int axis)
    {
	// Only 0 and 1 are accepted; any other axis fails at construction rather than at layout time.
	if (axis != X_AXIS && axis != Y_AXIS) {
	    throw new AWTError("Invalid axis");
	}
	this.axis = axis;

	// The layout is bound to this one container; checkContainer rejects every other target.
	laidOutContainer = target;

	minimumX = null;
	maximumX = null;
	preferredX = null;
	alignmentX = null;

	minimumY = null;
	maximumY = null;
	preferredY = null;
	alignmentY = null;

	minimumXTotal = 0;
	maximumXTotal = 0;
	preferredXTotal = 0;
	// 0.5 centres the box until checkRequests computes a real alignment.
	alignmentXTotal = .5f;

	minimumYTotal = 0;
	maximumYTotal = 0;
	preferredYTotal = 0;
	alignmentYTotal = .5f;
    }

    /*
     * Requests that the size requirements be recalculated the next
     * time one of the layout methods is called.  This needs to be
     * called if the minumum, maximum, or preferred sizes, or alignments
     * of any of the components in the container changes.
     */
    public void invalidateLayout(Container target)
    {
    	// Clearing minimumX is what triggers a rebuild, because checkRequests recomputes only
    	// while it is null.
    	checkContainer(target);

	// Reset all the cache minimum, maximum, preferred, and alignment
	// information.

	minimumX = null;
	maximumX = null;
	preferredX = null;
	alignmentX = null;

	minimumY = null;
	maximumY = null;
	preferredY = null;
	alignmentY = null;

	minimumXTotal = 0;
	maximumXTotal = 0;
	preferredXTotal = 0;
	alignmentXTotal = .5f;

	minimumYTotal = 0;
	maximumYTotal = 0;
	preferredYTotal = 0;
	alignmentYTotal = .5f;
    }

    /**
     * We don't need to cache the Components that were added. So, this
     * method does nothing.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    /**
     * We don't need to cache the Components that were added. So, this
     * method does nothing.
     */
    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Adds the specified component to the layout.
     * Not used by this class.
     * @param comp the component to be added
     * @param constraints the constraints of the component
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    /**
     * Returns the preferred dimensions of the container, insets included.
     *
     * @param target the container which is being asked for its preferred layout
     *		size
     */
    public Dimension preferredLayoutSize(Container target)
    {
	checkContainer(target);
	checkRequests();

	Dimension size = new Dimension(preferredXTotal, preferredYTotal);

	Insets insets = target.getInsets();
	// The sum is taken in long and capped, so a large maximum such as Integer.MAX_VALUE plus
	// insets stays at Integer.MAX_VALUE instead of wrapping negative.
	size.width = (int) Math.min((long) size.width+(long) insets.left+insets.right, Integer.MAX_VALUE);
	size.height = (int) Math.min((long) size.height+(long) insets.top+insets.bottom, Integer.MAX_VALUE);
	return size;
    }

    /**
     * Returns the minimum dimensions of the container, insets included.
     *
     * @param target the container which is being asked for its minimum layout
     *		size
     */
    public Dimension minimumLayoutSize(Container target)
    {
	checkContainer(target);
	checkRequests();

	Dimension size = new Dimension(minimumXTotal, minimumYTotal);

	Insets insets = target.getInsets();
	size.width = (int) Math.min((long) size.width+(long) insets.left+insets.right, Integer.MAX_VALUE);
	size.height = (int) Math.min((long) size.height+(long) insets.top+insets.bottom, Integer.MAX_VALUE);
	return size;
    }

    /**
     * Returns the maximum dimensions this container can have in order
     * to still be laid out, insets included.
     *
     * @param target the container which is being asked for its maximum layout
     *		size
     */
    public Dimension maximumLayoutSize(Container target)
    {
	checkContainer(target);
	checkRequests();

	Dimension size = new Dimension(maximumXTotal, maximumYTotal);

	Insets insets = target.getInsets();
	size.width = (int) Math.min((long) size.width+(long) insets.left+insets.right, Integer.MAX_VALUE);
	size.height = (int) Math.min((long) size.height+(long) insets.top+insets.bottom, Integer.MAX_VALUE);
	return size;
    }

    /**
     * Returns the alignment for this container along the given axis,
     * a value between 0 and 1.
     */
    public float getLayoutAlignmentX(Container target)
    {
	checkContainer(target);
	checkRequests();

	return alignmentXTotal;
    }


    public float getLayoutAlignmentY(Container target)
    {
	checkContainer(target);
	checkRequests();

	return alignmentYTotal;
    }

    /**
     * Called by the AWT when the specified container needs to be laid out.
     *
     * @param target the container to lay out
     *
     * @see Container
     */
    public void layoutContainer(Container target)
    {
	checkContainer(target);
	checkRequests();

	int nComps = target.getComponentCount();
	int[] xOffsets = new int[nComps];
	int[] xSpans = new int[nComps];
	int[] yOffsets = new int[nComps];
	int[] ySpans = new int[nComps];

	// Subtracting insets can leave a negative size if the container is smaller than its insets;
	// the position calculations below receive it unchanged.
	Dimension alloc = target.getSize();
	Insets in = target.getInsets();
	alloc.width -= in.left + in.right;
	alloc.height -= in.top + in.bottom;

	// determine the child placements
	if (axis == X_AXIS) {
	    calculateTiledPositions(alloc.width, minimumX, preferredX, maximumX,
				    xOffsets, xSpans);
	    calculateAlignedPositions(alloc.height, maximumY, alignmentY,
				      alignmentYTotal, yOffsets, ySpans);
	} else {
	    calculateAlignedPositions(alloc.width, maximumX, alignmentX,
				      alignmentXTotal, xOffsets, xSpans);
	    calculateTiledPositions(alloc.height, minimumY, preferredY, maximumY,
				    yOffsets, ySpans);
	}

	// perform the layout
	for (int i = 0; i < nComps; i++) {
	    Component c = target.getComponent(i);
	    // Offsets are shifted past the left and top insets, capped so the sum cannot overflow.
	    c.setBounds((int) Math.min((long) in.left + xOffsets[i], Integer.MAX_VALUE),
			(int) Math.min((long) in.top + yOffsets[i], Integer.MAX_VALUE),
			xSpans[i], ySpans[i]);
	}
    }

    /**
     * called by methods of this class to check the size, alignment, etc,
     * data to determine whether layout calculations need to be performed.
     */
    void checkRequests() {
	// Totals are accumulated with +=, so they are correct only after invalidateLayout or the
	// constructor has reset them to zero.
	if ((minimumX == null) ||
	    (minimumY == null)) {
	    // no requests have been calculated, nComponents determines size of
	    // result arrays
	    int nComponents = laidOutContainer.getComponentCount();

	    minimumX = new int[nComponents];
	    maximumX = new int[nComponents];
	    preferredX = new int[nComponents];
	    alignmentX = new float[nComponents];

	    minimumY = new int[nComponents];
	    maximumY = new int[nComponents];
	    preferredY = new int[nComponents];
	    alignmentY = new float[nComponents];

	    for (int i = 0; i < nComponents; i++) {
		Component c = laidOutContainer.getComponent(i);
		Dimension min = c.getMinimumSize();
		Dimension pref = c.getPreferredSize();
		Dimension max = c.getMaximumSize();

		minimumX[i] = min.width;
		preferredX[i] = pref.width;
		maximumX[i] = max.width;
		float alignX = c.getAlignmentX();
		// Alignments are clamped into 0..1, so out-of-range component values cannot push a child
		// outside the space given to it.
		alignmentX[i] = (alignX > 1.0f) ? 1.0f : ((alignX < 0.0f) ? 0.0f : alignX);

		minimumY[i] = min.height;
		preferredY[i] = pref.height;
		maximumY[i] = max.height;
		float alignY = c.getAlignmentY();
		alignmentY[i] = (alignY > 1.0f) ? 1.0f : ((alignY < 0.0f) ? 0.0f : alignY);
	    }

	    int maxNegativeX, maxNegativeY;
	    int maxPositiveX, maxPositiveY;
	    maxNegativeX = maxNegativeY = 0;
	    maxPositiveX = maxPositiveY = 0;

	    int maxNegativePreferX = 0, maxNegativePreferY = 0;
	    int maxPositivePreferX = 0, maxPositivePreferY = 0;
	    int maxNegativeMaxX = 0, maxNegativeMaxY = 0;
	    int maxPositiveMaxX = 0, maxPositiveMaxY = 0;
	    int negMax, posMax;

	    if (axis == X_AXIS) {
		for (int i = 0; i < nComponents; i++) {
		    // On the main axis sizes simply add, capped at Integer.MAX_VALUE.
		    minimumXTotal = (int) Math.min((long) minimumXTotal+minimumX[i], Integer.MAX_VALUE);
		    preferredXTotal = (int) Math.min((long) preferredXTotal+preferredX[i], Integer.MAX_VALUE);
		    maximumXTotal = (int) Math.min((long) maximumXTotal+maximumX[i], Integer.MAX_VALUE);

		    // On the cross axis each child is split at its alignment point; the box must hold the
		    // largest part above it plus the largest part below. Example: heights 10 at 0.5 and 20
		    // at 0.0 give max above 5 and max below 20, total 25.
		    negMax = (int)(alignmentY[i] * minimumY[i]);
		    posMax = minimumY[i] - negMax;
		    maxNegativeY = Math.max(negMax, maxNegativeY);
		    maxPositiveY = Math.max(posMax, maxPositiveY);

		    negMax = (int)(alignmentY[i] * preferredY[i]);
		    posMax = preferredY[i] - negMax;
		    maxNegativePreferY = Math.max(negMax, maxNegativePreferY);
		    maxPositivePreferY = Math.max(posMax, maxPositivePreferY);

		    negMax = (int)(alignmentY[i] * maximumY[i]);
		    posMax = maximumY[i] - negMax;
		    maxNegativeMaxY = Math.max(negMax, maxNegativeMaxY);
		    maxPositiveMaxY = Math.max(posMax, maxPositiveMaxY);
		}
		minimumYTotal = (int) Math.min((long) maxNegativeY+maxPositiveY, Integer.MAX_VALUE);
		preferredYTotal = (int) Math.min((long) maxNegativePreferY+maxPositivePreferY, Integer.MAX_VALUE);
		maximumYTotal = (int) Math.min((long) maxNegativeMaxY+maxPositiveMaxY, Integer.MAX_VALUE);

		alignmentYTotal = 0f;
		if (minimumYTotal > 0) {
		    // The box alignment is the share of its minimum size that lies above the common
		    // alignment point; it stays 0 when the minimum is 0, which avoids dividing by zero.
		    alignmentYTotal = (float)maxNegativeY/minimumYTotal;
		    alignmentYTotal = (alignmentYTotal > 1.0f) ? 1.0f
			: ((alignmentYTotal < 0.0f) ? 0.0f : alignmentYTotal);
		}
	    }
	    else {
		for (int i = 0; i < nComponents; i++) {
		    minimumYTotal = (int) Math.min((long) minimumYTotal+minimumY[i], Integer.MAX_VALUE);
		    preferredYTotal = (int) Math.min((long) preferredYTotal+preferredY[i], Integer.MAX_VALUE);
		    maximumYTotal = (int) Math.min((long) maximumYTotal+maximumY[i], Integer.MAX_VALUE);

		    negMax = (int)(alignmentX[i] * minimumX[i]);
		    posMax = minimumX[i] - negMax;
		    maxNegativeX = Math.max(negMax, maxNegativeX);
		    maxPositiveX = Math.max(posMax, maxPositiveX);

		    negMax = (int)(alignmentX[i] * preferredX[i]);
		    posMax = preferredX[i] - negMax;
		    maxNegativePreferX = Math.max(negMax, maxNegativePreferX);
		    maxPositivePreferX = Math.max(posMax, maxPositivePreferX);

		    negMax = (int)(alignmentX[i] * maximumX[i]);
		    posMax = maximumX[i] - negMax;
		    maxNegativeMaxX = Math.max(negMax, maxNegativeMaxX);
		    maxPositiveMaxX = Math.max(posMax, maxPositiveMaxX);
		}

		minimumXTotal = (int) Math.min((long)maxNegativeX+maxPositiveX, Integer.MAX_VALUE);
		preferredXTotal = (int) Math.min((long)maxNegativePreferX+maxPositivePreferX, Integer.MAX_VALUE);
		maximumXTotal = (int) Math.min((long)maxNegativeMaxX+maxPositiveMaxX, Integer.MAX_VALUE);

		alignmentXTotal = 0f;
		if (minimumXTotal > 0) {
		    alignmentXTotal = (float)maxNegativeX/minimumXTotal;
		    alignmentXTotal = (alignmentXTotal > 1.0f) ? 1.0f
			: ((alignmentXTotal < 0.0f) ? 0.0f : alignmentXTotal);
		}
	    }
	}
    }

    /**
     * throws and AWTError when target is
     * not the target that was named during object construction
     */
    void checkContainer(Container target) {
	// Compared by identity, so only the exact container passed to the constructor is accepted.
	if (laidOutContainer != target) {
	    throw new AWTError("BoxLayout can't be shared");
	}
    }

    /**
     * calculates offsets/lengths of all items operating in a set of tiled composites
     */
    private void calculateTiledPositions(int allocated, int[] minimum, int[] preferred, int[] maximum,
					 int[] offsets, int[] spans)
    {
	// find the total minimum, preferred, and maximum sizes
	long minimumTotal = 0;
	long maximumTotal = 0;
	long preferredTotal = 0;

	for (int i = 0; i < minimum.length; i++) {
	    minimumTotal += minimum[i];
	    maximumTotal += maximum[i];
	    preferredTotal += preferred[i];
	}

	// With at least the summed preferred sizes, the code moves each child from its preferred size toward its
	// maximum in proportion to the extra room; leftover space stays unused after the last child.
	if (allocated >= preferredTotal) {
	    // everybody gets at least their preferred size, and their maximum when room allows
	    float totalDiff = Math.min(allocated - preferredTotal, maximumTotal - preferredTotal);
	    // lengthen each component toward its maximum size
	    float ratio = (maximumTotal - preferredTotal == 0) ? 0 : totalDiff / (maximumTotal - preferredTotal);
	    int totalOffset = 0;
	    for (int i = 0; i < spans.length; i++) {
		offsets[i] = totalOffset;
		int diff = (int)(ratio * (maximum[i] - preferred[i]));
		spans[i] = (int) Math.min((long) preferred[i] + diff, Integer.MAX_VALUE);
		totalOffset = (int) Math.min((long) totalOffset + spans[i], Integer.MAX_VALUE);
	    }
	} else {
	    // shorten each component toward its minimum
	    float totalDiff = Math.min(preferredTotal - allocated, preferredTotal - minimumTotal);
	    // A zero range gives ratio 0, so every child keeps its preferred size.
	    float ratio = (preferredTotal-minimumTotal == 0) ? 0 : totalDiff / (preferredTotal-minimumTotal);
	    int totalOffset = 0;
	    for (int i = 0; i < spans.length; i++) {
		offsets[i] = totalOffset;
		// normal case -- diff will be less than max int.
		int diff = (int) (ratio * (preferred[i] - minimum[i]));
		spans[i] = preferred[i] - diff;
		totalOffset = (int) Math.min((long) totalOffset + spans[i], Integer.MAX_VALUE);
	    }
	}
    }

    /**
     * Performs the calculation to position a set of components that are to be
     * aligned according to their alignment parameter. The components are
     * placed in a space with total space to allocate, and all items with the
     * same alignment get the same space.
     */
    private void calculateAlignedPositions(int allocated,
					   int[] maximum, float[] alignment, float componentAlignment,
					   int[] offsets, int[] spans)
    {
	// Calculate the amount of space before and after the baseline
	// to allocate.
	int before = (int) (allocated * componentAlignment);
	int after = allocated - before;

	// The tricky thing here is we need to avoid aligning anything
	// outside the maximum size. So, we need to constrain how much
	// space goes above/below the baseline.
	for (int i = 0; i < maximum.length; i++) {
	    int maxBefore = (int) (maximum[i] * (alignment[i]));
	    int maxAfter = maximum[i] - maxBefore;
	    int beforeC = Math.min(before, maxBefore);
	    int afterC = Math.min(after, maxAfter);
	    // A child takes less room before the alignment point when its own maximum is smaller, so
	    // its offset moves right or down by the difference.
	    offsets[i] = (before - beforeC);
	    spans[i] = (int) Math.min((long) beforeC + (long) afterC, Integer.MAX_VALUE);
	}
    }

}
