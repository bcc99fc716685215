/*
 * Groups a byte array with its content type and file name; the fields are final, but the array is
 * stored as given, not copied.
 */
package unnamed;

public final class DataPayload {
   public final byte[] data;
   public final String contentType;
   public final String fileName;

   public DataPayload(byte[] data, String contentType, String fileName) {
      this.data = data;
      this.contentType = contentType;
      this.fileName = fileName;
   }
}
