/*
 * Lets a DELETE request carry a body by extending Apache's entity-enclosing base and reporting
 * DELETE as its method; HttpConnection uses it to send form fields with a delete.
 */
package unnamed;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 可携带请求体的DELETE请求
 *
 */
public class HttpDeleteRequest extends HttpEntityEnclosingRequestBase {
    public final static String METHOD = "DELETE";

    public HttpDeleteRequest(String url) {
        super();
        // URI.create throws IllegalArgumentException if the string is not a valid URI.
        setURI(URI.create(url));
    }

    public HttpDeleteRequest(URI uri) {
        super();
        setURI(uri);
    }

    public HttpDeleteRequest() {
        super();
    }

    @Override
    public String getMethod() {
        return METHOD;
    }
}
