/*
 * Callback contract for a data sync: subclasses react to missing connectivity, to success with a
 * toast message, or to an error described by a HandlerAction.
 */
package pk.gov.valletia.msis.schooleducationresolver.handler;

public abstract class HandlerDataSync {
    public abstract void onNoInternet(boolean inProgress);

    public abstract void onSyncSuccessful(boolean resultJson, String toastMessage);

    public abstract void onSyncError(HandlerAction handlerAction);
}
