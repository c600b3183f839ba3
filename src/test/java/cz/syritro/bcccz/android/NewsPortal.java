package cz.syritro.bcccz.android;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves https://www.newsportal.example from a folder on this machine, with the app's URLs
 * unchanged: a URL stream handler factory in the test JVM answers that host from the folder that
 * the JVM setting newsportal.dir names. Other https hosts are unknown, as there is no network.
 */
final class NewsPortal {
    private static final String DIR = "newsportal.dir";

    /**
     * Empties the folder, installing the factory the first time.
     */
    static synchronized void reset() throws IOException {
        if (System.getProperty(DIR) == null) {
            System.setProperty(DIR, Files.createTempDirectory("newsportal").toString());
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"www.newsportal.example".equals(url.getHost())) {
                        throw new UnknownHostException(url.getHost());
                    }
                    return new File(System.getProperty(DIR), url.getPath()).toURI().toURL().openConnection();
                }
            });
        }
        for (File file : new File(System.getProperty(DIR)).listFiles()) {
            file.delete();
        }
    }

    static void put(String path, String body) throws IOException {
        Files.write(new File(System.getProperty(DIR), path).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }
}
