// Stand-in for the CC video SDK: com.bokecc.sdk.mobile.drm.DRMServer, the local server the SDK's player
// reads protected streams through. Here it listens on a free loopback port and holds the connection it
// accepted last (the current stream) until a newer one comes or it is disconnected.
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DRMServer {
    private ServerSocket serverSocket;
    private Socket current;
    private int requestRetryCount;

    /** How often the real server retries a stream request upstream; kept, as no upstream is asked here. */
    public void setRequestRetryCount(int count) {
        requestRetryCount = count;
    }

    /** Listens on 127.0.0.1 at a free port; a running server is left as it is. */
    public synchronized void start() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ServerSocket server = serverSocket;
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    disconnectCurrentStream();
                    synchronized (this) {
                        current = socket;
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "DRMServer");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Ends the connection of the stream being played, if any. */
    public synchronized void disconnectCurrentStream() {
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
            current = null;
        }
    }

    public synchronized void stop() {
        disconnectCurrentStream();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }
}
