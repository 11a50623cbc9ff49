/*
 * Callback receiving a response string or a Volley error from a request.
 */
package pk.gov.valletia.msis.listeners;

import com.android.volley.VolleyError;

public interface IResponseListener {
    void onResponse(String response);

    void onError(VolleyError volleyError);
}
