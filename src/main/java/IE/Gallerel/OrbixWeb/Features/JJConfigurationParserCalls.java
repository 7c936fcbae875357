package IE.Gallerel.OrbixWeb.Features;

/** 
 * Linked list node used by the configuration parser.
 */
final class JJConfigurationParserCalls 
{
  /**
   * Holds parser bookkeeping; the nodes are chained through next.
   */
  int gen;
  Token first;
  int arg;
  JJConfigurationParserCalls next;
}
