/*
 * Task callbacks; the end reports whether it succeeded or was cancelled.
 */
package pk.gov.valletia.msis.listeners;

public interface ITaskListenerParam {
	void onPreExecute();

	void onPostExecute(boolean success, boolean cancelled);
}
