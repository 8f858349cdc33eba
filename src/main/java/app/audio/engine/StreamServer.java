/*
 * Serves the current song's file and its artwork over HTTP on the loopback address so a cast
 * device can fetch them. start() binds the socket and starts a daemon accept thread; acceptLoop()
 * gives each client its own daemon thread running serve(), which reads the request line and
 * headers, matches the path against getUrl(), and passes a found file to serveFile() for a whole
 * or ranged response. currentSong and cacheFile are set from outside and read by every client
 * thread; release() closes the socket, which ends acceptLoop().
 */
package app.audio.engine;

import app.library.model.ArtworkTrack;
import app.util.LogManager;
import app.util.LogTags;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The local HTTP proxy the cast device fetches from: it serves the current song's file at getUrl()
 * and the current artwork file (cacheFile) at getUrl() + ".jpg", with byte ranges. It listens on
 * the loopback address only; any other path is not found.
 */
public class StreamServer {
    public final int port;
    /**
     * Volatile so client threads see the song and artwork file last assigned by another thread; a
     * null currentSong makes every request a 404.
     */
    public volatile ArtworkTrack currentSong;
    public volatile File cacheFile;
    public ServerSocket serverSocket;
    public Thread acceptThread;

    public StreamServer(int port) {
        this.port = port;
    }

    /**
     * Binds the port; a BindException means the port is taken.
     */
    public void start() throws IOException {
        // The socket is created unbound so that a failed bind can close it before the exception
        // goes back to the caller, leaving no socket open.
        ServerSocket socket = new ServerSocket();
        try {
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        // The field is set before the thread starts because acceptLoop() reads it only once, on
        // entry.
        serverSocket = socket;
        acceptThread = new Thread(this::acceptLoop, "stream-server-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void release() throws IOException {
        // Nulling the field and then closing the socket makes a blocked accept() throw, so
        // acceptLoop() returns; a second call finds null and closes nothing.
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * The address of the current song, e.g. http://127.0.0.1:8086/song/42; null without a song.
     */
    public String getUrl() {
        ArtworkTrack song = currentSong;
        if (song == null) {
            return null;
        }
        // Only the path part, "/song/<id>", matters to serve(), which compares each request's path
        // against it.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/song/" + song.id;
    }

    public void acceptLoop() {
        ServerSocket socket = serverSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                // Each client gets its own thread, so a slow transfer does not hold up the next
                // accept.
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "stream-server-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by release()
                return;
            }
        }
    }

    public void serve(Socket client) {
        try (Socket s = client) {
            // A client that sends nothing for 30 seconds makes readLine() throw; the exception is
            // logged and the socket is closed.
            s.setSoTimeout(30000);
            // ISO-8859-1 maps each header byte to one char. Reading stops at the blank line that
            // ends the headers, and a request body is never read.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // The header name is matched ignoring case; if several Range headers arrive, the
                // last one wins.
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = s.getOutputStream();
            // "GET /song/42 HTTP/1.1" splits into three parts; any method other than GET or HEAD
            // gets a 405 with an empty body.
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            boolean head = parts[0].equals("HEAD");
            // A malformed request target makes URI.create throw an unchecked exception, which is
            // logged below with no response written.
            String path = URI.create(parts[1]).getPath();
            ArtworkTrack song = currentSong;
            String url = getUrl();
            String songPath = url != null ? URI.create(url).getPath() : null;
            File file = null;
            String mimeType = null;
            // With port 8086 and song id 42, "/song/42" serves the song file and "/song/42.jpg"
            // serves the artwork file; a query string does not affect the match because only the
            // path is compared.
            if (songPath != null && songPath.equals(path)) {
                file = new File(song.getPath());
                mimeType = mimeType(song.getPath());
            } else if (songPath != null && (songPath + ".jpg").equals(path) && cacheFile != null) {
                // the artwork is written as a PNG
                file = cacheFile;
                mimeType = "image/png";
            }
            // A file missing from storage gets the same 404 as an unknown path.
            if (file == null || !file.isFile()) {
                writeStatus(out, "404 Not Found");
                return;
            }
            LogTags.CHROMECAST("Serving " + path + (range != null ? " " + range : ""));
            serveFile(out, file, mimeType, range, head);
        } catch (IOException | RuntimeException e) {
            LogManager.logThrowable(e, false);
        }
    }

    /**
     * The whole file, or the one byte range asked for ("bytes=start-end", "bytes=start-",
     * "bytes=-suffix").
     */
    public void serveFile(OutputStream out, File file, String mimeType, String range, boolean head) throws IOException {
        // For a 1000-byte file: no Range gives 200 with bytes 0-999; "bytes=100-" gives start 100,
        // end 999; "bytes=-200" gives start 800; "bytes=500-2000" caps end at 999.
        long size = file.length();
        long start = 0;
        long end = size - 1;
        boolean partial = false;
        // A request for several ranges, which contains a comma, is ignored, and the whole file is
        // sent with 200.
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, size - Long.parseLong(spec.substring(1)));
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                partial = true;
            } catch (NumberFormatException e) {
                partial = false;
                start = 0;
                end = size - 1;
            }
            // "bytes=1000-" on a 1000-byte file starts past the end, so it gets 416 with the total
            // size in Content-Range.
            if (partial && (start >= size || start > end)) {
                writeHeaders(out, "416 Range Not Satisfiable", null, 0, "Content-Range: bytes */" + size);
                return;
            }
        }
        // Start 100 and end 999 give length 900 and "Content-Range: bytes 100-999/1000".
        long length = end - start + 1;
        writeHeaders(out, partial ? "206 Partial Content" : "200 OK", mimeType, length,
                partial ? "Content-Range: bytes " + start + "-" + end + "/" + size : null);
        // HEAD gets the same headers as GET, Content-Length included, but no body.
        if (head) {
            return;
        }
        try (InputStream in = new LimitedFileInputStream(this, file, length)) {
            long skipped = 0;
            // skip() may move fewer bytes than asked, so it is repeated until start is reached or
            // a call makes no progress.
            while (skipped < start) {
                long n = in.skip(start - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buffer = new byte[16384];
            long left = length;
            while (left > 0) {
                // Each read asks for at most the bytes still owed, so no more than length bytes
                // are written; an early end of stream stops the copy.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
        }
    }

    public static void writeStatus(OutputStream out, String status) throws IOException {
        writeHeaders(out, status, null, 0, null);
    }

    public static void writeHeaders(OutputStream out, String status, String mimeType, long length, String extra)
            throws IOException {
        StringBuilder headers = new StringBuilder();
        headers.append("HTTP/1.1 ").append(status).append("\r\n");
        if (mimeType != null) {
            headers.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        // Content-Length is always written, and it is 0 for error statuses that have no body.
        headers.append("Content-Length: ").append(length).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (extra != null) {
            headers.append(extra).append("\r\n");
        }
        // Each connection serves exactly one request, so the client is told the socket closes
        // after this response.
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    public static String mimeType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".mp4")) {
            return "audio/mp4";
        } else if (name.endsWith(".ogg") || name.endsWith(".oga")) {
            return "audio/ogg";
        } else if (name.endsWith(".flac")) {
            return "audio/flac";
        } else if (name.endsWith(".wav")) {
            return "audio/wav";
        }
        return "audio/*";
    }
}
