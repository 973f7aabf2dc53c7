/*
 * Builds a RequestDispatcher for an integer id by wrapping the id in an IntKey and pairing it with
 * the given provider and one shared CompatHelper.
 */
package util.provider;

import app.data.query.CompatHelper;

public abstract class ProviderFactory {
    public static final CompatHelper DEFAULT_PROVIDER = new CompatHelper(6);

    public static dispatch.RequestDispatcher create(int id, Provider2 provider2) {
        return new dispatch.RequestDispatcher(new keys.IntKey(id), provider2, DEFAULT_PROVIDER);
    }
}
