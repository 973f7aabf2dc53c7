package app.util2;

import Xa.n_2;

import java.util.ArrayList;

public final class ListGuard {
    public final ArrayList items = new ArrayList<>();

    public final void assertEmpty() {
        ArrayList items = this.items;
        int lastIndex = n_2.V(items);
        // Only a result of -1 or below returns normally; any other value ends in an exception.
        if (-1 < lastIndex) {
            // A remaining element cannot be cast to the expected type.
            items.get(lastIndex).getClass();
            throw new ClassCastException();
        }
    }
}
