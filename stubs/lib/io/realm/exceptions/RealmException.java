// Stand-in for Realm (io.realm.exceptions.RealmException): an in-process object store for the JVM, not the real library.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
