package unnamed;

import java.io.Serializable;

/** The base class for lambdas with parameters */
public abstract class ArityLambda implements HasArity, Serializable {
  /** The arity of a curried function */
  public final int arity;

  /**
   * Arity is stored as given, with no range check, and fixed for the object's lifetime.
   */
  public ArityLambda(int arity) {
    this.arity = arity;
  }

  @Override
  public int getCount() {
    // Reports the same value as the public arity field.
    return arity;
  }

  @Override
  public String toString() {
    return LambdaRenderer.renderLambdaToString(this);
  }
}
