package unnamed;

/**
 * The class argument selects which model is returned.
 */
public interface ModelProvider {
     Model getModel(Class modelClass);
}
