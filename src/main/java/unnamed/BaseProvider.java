/*
 * Empty abstract base that limits Provider's type parameter to Entity subtypes.
 */
package unnamed;

public abstract class BaseProvider<T extends Entity> implements Provider<T> {
}
