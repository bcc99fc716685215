/*
 * Dagger-style factory whose single shared instance lives in a nested holder class. Each get()
 * asks ProviderModule for a fresh value and rejects a null result.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class ProvidedInstanceFactory implements Factory {
  @Override
  public ProvidedInstance get() {
    return provideInstance();
  }

  public static ProvidedInstanceFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ProvidedInstance provideInstance() {
    // Dagger's Preconditions.checkNotNull throws with this message when provide() returns null.
    return (ProvidedInstance) Preconditions.checkNotNull(
        ProviderModule.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public abstract static class InstanceHolder {
    public static final ProvidedInstanceFactory INSTANCE = new ProvidedInstanceFactory();

    public static ProvidedInstanceFactory getInstance() {
      return INSTANCE;
    }
  }
}
