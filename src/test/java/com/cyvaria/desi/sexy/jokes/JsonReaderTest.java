/*
 * Checks through ContentServer that JsonReader.postData returns the body of a 200 answer, and an
 * empty string both for a 404 and for a connection that fails.
 */
package com.cyvaria.desi.sexy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonReaderTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void postDataGivesTheBodyOfA200AndNothingOtherwise() throws Exception {
        JsonReader jsonReader = new JsonReader();
        assertTrue(jsonReader.postData(Constant.ROOT_URL + "office.json").startsWith("{\"jokes\": [\n"));
        // No file of that name exists, so the server answers 404.
        assertEquals("", jsonReader.postData(Constant.ROOT_URL + "nothing.json"));
        // The JVM's default http.nonProxyHosts includes localhost, so this request skips the proxy
        // and goes straight to port 1, where nothing listens.
        assertEquals("", jsonReader.postData("http://localhost:1/"));
    }
}
