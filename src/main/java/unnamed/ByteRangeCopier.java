/*
 * Copies count bytes starting at offset into a new array of exactly that length.
 */
package unnamed;

public final class ByteRangeCopier implements ByteSource {
   @Override
   public final byte[] copyRange(byte[] bytes, int offset, int count) {
      byte[] out = new byte[count];
      System.arraycopy(bytes, offset, out, 0, count);
      return out;
   }
}
