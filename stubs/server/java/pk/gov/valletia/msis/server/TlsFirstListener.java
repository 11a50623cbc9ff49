package pk.gov.valletia.msis.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import javax.net.ssl.SSLContext;

/**
 * Surefire listener (see pom.xml). Its constructor runs before any Robolectric test: it starts the
 * JDK's own TLS (SunJSSE) first, since it breaks for the whole JVM if it first starts after
 * Robolectric has put Conscrypt first among the providers, then starts the API stand-in in the
 * JVM's own class loader, outside Robolectric's sandbox. Each test then starts from the seed data.
 */
public class TlsFirstListener extends RunListener {

    public TlsFirstListener() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, null, null);
        tls.createSSLEngine();
        StandInServer.start();
    }

    @Override
    public void testStarted(Description description) {
        StandInServer.reset();
    }
}
