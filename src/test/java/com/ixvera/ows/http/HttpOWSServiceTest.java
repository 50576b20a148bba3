/*
 * Shows the client's retry rule with a loopback socket that accepts and drops every connection: a
 * ping fails only after its retries, while an upload is attempted once.
 */
package com.ixvera.ows.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixvera.bfs.Bfs;
import com.ixvera.bfs.BfsClient;
import com.ixvera.ows.ClientConfig;
import com.ixvera.ows.ClientException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class HttpOWSServiceTest {

  @Test
  public void ioErrorsAreRetriedButNotForRequestsWithABody() throws Exception {
    // This is atomic because the dropper thread increments it while the test thread reads and
    // resets it.
    AtomicInteger connections = new AtomicInteger();
    // Port 0 asks for a free port, bound to loopback only. Leaving the try block closes the
    // socket, which makes accept throw and ends the dropper loop.
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
      // takes each connection and drops it unanswered
      Thread dropper = new Thread(() -> {
        try {
          while (true) {
            Socket socket = server.accept();
            connections.incrementAndGet();
            socket.close();
          }
        } catch (IOException e) {
          // closed by the test
        }
      });
      dropper.start();
      ClientConfig config = new ClientConfig();
      // Two retries on top of the first send.
      config.setMaxErrorRetry(2);
      Bfs bfs = new BfsClient("http://localhost:" + server.getLocalPort(), "", "", config);
      assertThrows(ClientException.class, bfs::ping);
      // three sends, the first and two retries; HttpURLConnection itself tries a dropped GET twice
      assertEquals(6, connections.get());
      // Reset so that the upload's count starts from zero.
      connections.set(0);
      assertThrows(ClientException.class, () -> bfs.putObject("bkt", "/a", new ByteArrayInputStream(new byte[1])));
      // One connection means a request with a body is neither retried by the client nor resent by
      // HttpURLConnection.
      assertEquals(1, connections.get());
    }
  }
}
