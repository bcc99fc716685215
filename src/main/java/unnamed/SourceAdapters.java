package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class SourceAdapters {
   /**
    * Every call wraps the block in a new Flow. Nothing is cached.
    */
   public static final Flow adapt(Function2 block) {
      return FlowKt.flow(block);
   }
}
