/*
 * Sends a request through Volley and turns its reply into a JSONObject. The constructor keeps the
 * success listener and the form parameters and fixes a 10-second timeout with no retry. Volley
 * calls parseNetworkResponse off the main thread to decode the body, then deliverResponse hands
 * the object to the listener. A decode failure becomes a ParseError, which Volley routes to the
 * error listener instead.
 */
package com.zallavan.webotel.BasicOrder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

// A Volley request whose answer is a JSON object ({"msg": ...}) handed to the listener.
public class CustomRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    /**
     * Returned by getParams, which Volley uses only as the body of POST and PUT requests; GET
     * callers put everything in the URL.
     */
    private Map<String, String> params;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
        // the actions change the back end's state: send each once
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the raw bytes with the charset named in the response headers.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON object, such as a JSON array, ends up here.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
