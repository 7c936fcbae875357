package com.lanvebex.catweb.tools.math;

import com.lanvebex.catweb.tools.trace.Trace;


/**
 * Keeps a moving average over the last length samples by storing each sample already divided by
 * length.
 */
public final class Smoother
{
    boolean 	init;
    boolean  	filled;
    int     	index;
    int     	length;
    double  	factor;
    double  	values[];
    double  	total;

    public Smoother(int length)
    {
        init = true;
    	filled = false;
		index=0;
		this.length=0;
		factor=1;

        this.length = length;
		values = new double[this.length];
		// A length of zero makes factor infinite and later indexing throws, so length must be
		// positive.
		factor = 1.0 / this.length;
		total = 0;
    }
    public void dispose()
    {
        Trace.println("Smoother.dispose()");
        values = null;
    }

    public void add(double v)
    {
		double val = v * factor;

        // The first sample fills every slot, so the average equals it at once instead of ramping
        // up from zero.
        if (init)
        {
			for (int i=0; i<length; i++)
				values[i] = val;
			// The total equals v because length copies of v/length add back to v, e.g. 4 slots of
			// 2.5 for v=10.
			total = v;
			index++;
			init = false;
        }
		else
		{
            // Wrapping happens before the write, so filled only turns true on the sample after
            // length samples.
            if (index >= length)
            {
			    index = 0;
                filled = true;
            }
			// The oldest scaled sample leaves the running total before the new one joins it.
			total -= values[index];
			values[index] = val;
			total += val;
			index++;
		}

    }

    public double get()
    {
		return total;
    }

    public boolean isFilled()
    {
        return filled;
    }

    public boolean isEmpty()
    {
        return init;
    }
}
