package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class FunctionReferenceImpl extends PropertyReference implements KProperty2 {
  public FunctionReferenceImpl(Class owner, String name, String signature, int flags) {
    super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
  }

  @Override
  public KCallable computeReflected() {
    return this;
  }

  @Override
  public Object invoke(Object first, Object second) {
    // Two-argument invocation forwards to get.
    return get(first, second);
  }

  /**
   * Calls getGetter() on the object from getReflected(), then always returns null.
   */
  @Override
  public KProperty2.Getter getGetter() {
    ((KProperty2) getReflected()).getGetter();
    return null;
  }
}
