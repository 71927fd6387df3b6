/*
 * Fetches a URL's response body as text for JSON parsing, returning an empty string when it gets
 * no usable response. postData opens the connection and, only on HTTP 200, hands the stream to
 * convertStreamToString, which reads it line by line and closes it.
 */
package com.cyvaria.desi.sexy.jokes;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class JsonReader {
    Utility utility = new Utility();

    public String postData(String stringURL) throws JSONException {
        String stringResult="";

        // Called before any network work on the current thread.
        utility.checkStrictModeThread();
        HttpURLConnection httpconn;
        try {

            URL url = new URL(stringURL);
            // No request method is set, so the connection uses the default GET and sends no body.
            httpconn =(HttpURLConnection) url.openConnection();
            // Any status other than 200 leaves stringResult empty, and so does any exception
            // caught below, so callers cannot tell a failure from an empty body.
            if(httpconn.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream inputStream=httpconn.getInputStream();

                if(inputStream!=null) {
                    stringResult = convertStreamToString(inputStream);
                } else {
                    Log.i("Input Stream is Null", "Input Stream is Null");
                }
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringResult;
    }
    private String convertStreamToString(InputStream inputStream) {

        String line;
        StringBuilder stringBuilder = new StringBuilder();
        if (inputStream != null) {
            // Decodes with the platform default charset through a 2048-char buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 2048);
            if (reader != null) {
                try {
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a newline, so CRLF endings become LF and the result
                        // always ends with one, e.g. "a\r\nb" becomes "a\nb\n".
                        stringBuilder.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream even when a read fails partway,
                    // leaving whatever was read so far as the result.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i("Input Stream is Null", "Input Stream is Null in convertStreamToString");
        }
        return stringBuilder.toString();
    }
}
