package unnamed;

public interface StoreHolder {
    EntryStore getStore();
}
