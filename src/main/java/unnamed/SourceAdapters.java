package unnamed;

public abstract class SourceAdapters {
   /**
    * Every call wraps the block in a new BlockSource. Nothing is cached.
    */
   public static final AdaptedSource adapt(SourceBlock block) {
      return new BlockSource(block);
   }
}
