/*
 * Reports a task's outcome as a success flag plus a message.
 */
package pk.gov.valletia.msis.listeners;

public interface ITaskResultListener {
    void onResult(boolean isSuccessful, String message);
}
