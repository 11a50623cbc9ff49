/*
 * Server call callbacks giving the response or error text with the API name.
 */
package pk.gov.valletia.msis.listeners;

public interface ServerApiResponseListener {
    void onResponse(String response, String apiName);

    void onError(String errorStr, String apiName);
}
