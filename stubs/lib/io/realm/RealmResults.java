// Stand-in for Realm (io.realm.RealmResults): an in-process object store for the JVM, not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The objects a query found, in query order. A snapshot: later writes do not change it.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
