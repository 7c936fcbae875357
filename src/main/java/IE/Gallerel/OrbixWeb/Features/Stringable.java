package IE.Gallerel.OrbixWeb.Features;

/**
  The Stringable interface allows objects to polymorphically provide
  a short stringified output.
 */
public interface Stringable {
     /**
      * Returns a short text form of the object.
      */
     public String toShortString();
}
