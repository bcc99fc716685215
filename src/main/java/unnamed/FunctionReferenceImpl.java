package unnamed;

public abstract class FunctionReferenceImpl extends FunctionReference implements KFunction {
  public FunctionReferenceImpl(Class owner, String name, String signature, int flags) {
    super(CallableReference.s, owner, name, signature, flags);
  }

  @Override
  public KType c() {
    return LambdaRenderer.getKType(this);
  }

  @Override
  public Object h(Object first, Object second) {
    // Two-argument invocation forwards to m.
    return m(first, second);
  }

  /**
   * Calls k() on the object from o(), then always returns null.
   */
  @Override
  public KFunction.a k() {
    ((KFunction) o()).k();
    return null;
  }
}
