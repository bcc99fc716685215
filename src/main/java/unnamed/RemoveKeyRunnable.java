/*
 * Removes one key from the owner's store and persists the store only when removeEntry returns
 * true, so a key that is not present triggers no write.
 */
package unnamed;

public final class RemoveKeyRunnable implements Runnable
{
    public StoreOwner store;
    public String key;
    
    public RemoveKeyRunnable(final StoreOwner store, final String key) {
        this.store = store;
        this.key = key;
    }
    
    @Override
    public final void run() {
        final StoreHolder store = this.store;
        final String key = this.key;
        if (store.getStore().removeEntry(key)) {
            store.getStore().persist();
        }
    }
}
