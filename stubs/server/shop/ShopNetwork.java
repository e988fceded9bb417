// Stand-in for the network between the app and its shop server: the app's https requests for
// store.example and shop.example go, as plain http, to the local address that the system property
// ShopServer.ADDRESS_PROPERTY names, read at each request. Every other https host is refused.
package shop;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class ShopNetwork extends URLStreamHandler implements URLStreamHandlerFactory {
    private static final String INSTALLED = "poshops.network.installed";

    /**
     * Installs the stand-in once per JVM. A System property guards it, as each Robolectric sandbox
     * loads this class anew.
     */
    public static synchronized void install() {
        if (System.getProperty(INSTALLED) == null) {
            URL.setURLStreamHandlerFactory(new ShopNetwork());
            System.setProperty(INSTALLED, "true");
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equals(protocol) ? this : null;
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String host = u.getHost();
        if (!host.equals("store.example") && !host.equals("shop.example")) {
            throw new IOException("no network here for " + host);
        }
        return new URL("http://" + System.getProperty(ShopServer.ADDRESS_PROPERTY) + u.getFile()).openConnection();
    }
}
