/*
 * Supplies a Table on demand through a single no-argument get call.
 */
package unnamed;

public interface TableProvider {
    Table get();
}
