/*
 * Runs an s3proxy jar as a child process backed by a folder store, so S3 calls sent to
 * AppConfig.s3Endpoint end up as files that tests read back through object. start is synchronized
 * and first checks with a TCP connect whether something already listens at the endpoint; if so, it
 * only creates the bucket folders. Otherwise it writes the properties file, launches the process
 * and polls until the port answers.
 */
package com.app.kothon;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import config.AppConfig;

/**
 * The outside S3 server for tests and runs: s3proxy (copied by the build into target/s3proxy)
 * with a filesystem store in target/s3-store, in its own process on the address of the setting
 * app.s3.endpoint. One server serves the whole test run; a bucket is a folder of the store and an
 * object a file under it.
 */
public final class S3Server {
    /**
     * A relative path, so it resolves against the working directory of the test run. Its absolute
     * form is what goes into the proxy's properties.
     */
    public static final File STORE = new File("target/s3-store");

    /** Starts the server unless it already answers, and makes the given buckets. */
    public static synchronized void start(String... buckets) throws Exception {
        // Bucket folders are made even when the server already runs, so a later caller's buckets
        // still appear in the shared store. mkdirs returns false without error for a folder that
        // exists.
        for (String bucket : buckets) {
            new File(STORE, bucket).mkdirs();
        }
        URI endpoint = URI.create(AppConfig.s3Endpoint);
        if (answers(endpoint)) {
            return;
        }
        File properties = new File("target/s3proxy/s3proxy.properties");
        try (Writer out = new FileWriter(properties)) {
            out.write("s3proxy.endpoint=" + endpoint + "\n"
                    + "s3proxy.authorization=none\n"
                    + "jclouds.provider=filesystem\n"
                    + "jclouds.filesystem.basedir=" + STORE.getAbsolutePath() + "\n");
        }
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "target/s3proxy/s3proxy.jar",
                "--properties", properties.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/s3proxy/s3proxy.log")).start();
        // The process is destroyed by a shutdown hook when the test JVM exits, so one launch
        // serves every later start call in the run.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 300 times, 100 ms apart, plus up to 200 ms per failed connect. A process
        // that has died ends the wait with an IOException pointing at the log its output was
        // redirected to.
        for (int i = 0; i < 300 && !answers(endpoint); i++) {
            if (!process.isAlive()) {
                throw new IOException("s3proxy stopped, see target/s3proxy/s3proxy.log");
            }
            Thread.sleep(100);
        }
    }

    /** The object's file in the store. */
    public static File object(String bucket, String key) {
        return new File(new File(STORE, bucket), key);
    }

    /**
     * Any connect failure, or no connection within 200 ms, counts as not listening. Nothing is
     * sent, and the socket is closed at once.
     */
    private static boolean answers(URI endpoint) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
