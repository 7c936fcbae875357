package IE.Gallerel.OrbixWeb.IIOP;

/**
 * Singly linked node of the fragment queue; the byte order travels with each buffer.
 */
class InFragment
/*
 * data structure _viz_ 'incoming fragment' - need array and CDRcoder info
 */
{ public InFragment next;  // self-referential pointer
  public byte buffer[];   // fragment data
  public byte byte_sex; 	// sex of input stream

  public InFragment(byte[] b, byte sex)
  { buffer = b;
    byte_sex = sex;
  }
};
