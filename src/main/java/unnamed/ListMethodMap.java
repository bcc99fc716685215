package unnamed;

/** RepeatedListMessage's dispatch() uses the same method-to-case table. */
public final class ListMethodMap extends FieldsMethodMap {
}
