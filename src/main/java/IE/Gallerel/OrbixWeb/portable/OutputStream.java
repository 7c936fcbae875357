package IE.Gallerel.OrbixWeb.portable;

/**
 * An output stream that can also write fixed values with an explicit
 * number of digits and scale.
**/


public abstract class OutputStream extends org.omg.CORBA.portable.OutputStream {

/**
 * Writes a fixed value to the output stream.
 * @param fixed the fixed value to be written
 * @param digits the total number of digits in the fixed value
 * @param scale the number of digits after the decimal point
**/
    public abstract void write_fixed(java.math.BigDecimal fixed, short digits, short scale);

}
