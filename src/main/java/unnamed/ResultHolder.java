/*
 * Callback contract that receives a result and exposes a ResultValue.
 */
package unnamed;

public interface ResultHolder {
   void onResult(Object result);

   ResultValue getResultValue();
}
