/*
 * RC4 stream cipher. The constructor takes a key of 5 to 255 characters. process reruns the key
 * schedule on each call and XORs the data with the generated keystream. Since every call starts
 * from the same state, running process twice with one key gives back the input.
 */
package air.com.llingo.entities;

public final class Rc4Cipher {
  private char[] key;
  private int[] state;
  
  public Rc4Cipher() {}
  
  public Rc4Cipher(String keyString) throws KeyLengthException
  {
    if ((keyString.length() < 5) || (keyString.length() >= 256)) {
      throw new KeyLengthException("Key length has to be between 5 and 255");
    }
    this.key = keyString.toCharArray();
  }
  
  private static void swap(int first, int second, int[] values)
  {
    int i = values[first];
    values[first] = values[second];
    values[second] = i;
  }
  
  public final byte[] process(byte[] data) {
	  char[] keyChars = key;
    int[] box = new int[256];
    int i = 0;    
    do {
      box[i] = i;
      i += 1;
    } while (i < 256);
    
    int k = 0;
    
    // key scheduling
    int j = 0;   
    while (j < 256) {     
      // Each key char enters the mix as its char value, and the key repeats through j %
      // keyChars.length.
      k = (k + box[j] + keyChars[(j % keyChars.length)]) % 256;
      swap(j, k, box);
      j += 1;
    }

    state = box;
    byte[] output = new byte[data.length];
    
    int m = 0; 
    i = 0;
    // The output has the same length as the input, so an empty array gives an empty result.
    for(int n =0; n < data.length; n++) {
      i += 1;
      i %= 256;
      m = (m + box[i]) % 256;
      swap(i, m, box);
      output[n] = ((byte)(box[((box[i] + box[m]) % 256)] ^ data[n]));
    }
    

    return output;
    

  }
}
