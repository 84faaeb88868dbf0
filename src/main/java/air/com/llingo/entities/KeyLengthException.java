/*
 * Checked exception that Rc4Cipher throws for a key length outside 5 to 255.
 */
package air.com.llingo.entities;

final class KeyLengthException
extends Exception
{
  public KeyLengthException(String message)
  {
    super(message);
  }
}
