package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

/** The base class for lambdas with parameters */
public abstract class ArityLambda implements FunctionBase, Serializable {
  /** The arity of a curried function */
  public final int arity;

  /**
   * Arity is stored as given, with no range check, and fixed for the object's lifetime.
   */
  public ArityLambda(int arity) {
    this.arity = arity;
  }

  @Override
  public int getArity() {
    // Reports the same value as the public arity field.
    return arity;
  }

  @Override
  public String toString() {
    return Reflection.renderLambdaToString(this);
  }
}
