/*
 * Groups a request URL, its string parameters and the listener for the reply as public fields with
 * no defaults.
 */
package pk.gov.valletia.msis.models;

import java.util.HashMap;

import pk.gov.valletia.msis.listeners.ServerApiResponseListener;

public class SyncRequestItem {
    public String requestApiUrl;
    public HashMap<String, String> requestParams;
    public ServerApiResponseListener apiResponseListener;
}
