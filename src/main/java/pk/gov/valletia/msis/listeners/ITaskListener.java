/*
 * Callbacks run before and after a task, without any result.
 */
package pk.gov.valletia.msis.listeners;

public interface ITaskListener {
	void onPreExecute();

	void onPostExecute();
}
