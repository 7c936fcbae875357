package com.lanvebex.v5jsystem.v5jsymonitor;

/**
 * Simple class handling an integer counting as a stat analyser.
 */
public class CATMonitorCounter
{
    // Current value
    private int currentValue;
    // Current min value
    private int minimumValue;
    // Current max value
    private int maximumValue;
    // Cumulated values
    private long cumulValue;
    // Samplings
    private int nbSamples;

    public synchronized void setValue(int _currentValue)
    {
        // The first sample after creation or reset overwrites every statistic, so older min, max
        // and sum values are dropped.
        if (nbSamples == 0)
        {
            // Set the initial values once.
            currentValue = _currentValue;
            minimumValue = _currentValue;
            maximumValue = _currentValue;
            cumulValue = _currentValue;
            nbSamples = 1;
        }
        else
        {
            // Build the new stats
            currentValue = _currentValue;
            minimumValue = Math.min(minimumValue, currentValue);
            maximumValue = Math.max(maximumValue, currentValue);
            // The sum is held as a long so that many large int samples do not overflow it.
            cumulValue  += currentValue;
            nbSamples++;
        }
    }

    public synchronized void reset()
    {
        // Only the sample count is cleared; the old values stay readable until the next setValue.
        nbSamples = 0;
    }

    public int getCurrentValue()
    {
        return currentValue;
    }

    public int getMaximumValue()
    {
        return maximumValue;
    }

    public int getMinimumValue()
    {
        return minimumValue;
    }

    public int getAverageValue()
    {
        // Integer division truncates, e.g. samples 1, 2 and 2 give 5/3 = 1; with no samples this
        // throws ArithmeticException.
        return (int)(cumulValue / nbSamples);
    }
}
