package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.ORB;

/**
 * A Filter that links itself into the ORB's chain of thread filters
 * when constructed.
 */

public class ThreadFilter extends Filter {

//////////////////////////////////////////////
//          Constructor
/////////////////////////////////////////////

/**
 * Constructor Setup the Filter.
 */

public ThreadFilter() {
    super(false);
    _init();
}

public ThreadFilter(ORB orb) {
    super(orb, false);
    _init();
}

// Puts this filter at the head of the ORB's thread filter chain.
private void _init() {
    // The newest filter becomes the head, and any earlier head becomes its successor.
    if (_orb.threadFilter()==null) {
        _orb.threadFilter(this);
    } else {
        m_next = _orb.threadFilter();
        _orb.threadFilter(this);
    }
}


/**
 * _delete is the destructor for ThreadFilter; it unlinks this
 * ThreadFilter from the ORB's chain of thread filters.
 *
 */
@Override
public void _delete() {

    // A filter that is not in the chain is left unchanged and nothing is reported.
    if (this == _orb.threadFilter())
    _orb.threadFilter(m_next);
    else {
    ThreadFilter iter = _orb.threadFilter();

    while (iter != null && iter.m_next != null) {
        if (this == iter.m_next) {
        // Bypasses this filter, but its own m_next still points into the chain.
        iter.m_next = iter.m_next.m_next;
        return;                         // job done
        }
        iter = iter.m_next;
    }
    }
}

public ThreadFilter m_next;
}
