package webpage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts the server once (it binds port 80 and cannot be stopped) on a site written here.
class MainTest {

    @TempDir
    static Path dir;

    static Path write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text);
    }

    @BeforeAll
    static void start() throws Exception {
        write("css.txt", write("a.css", "a{}") + "\n" + write("b.css", "b{}\nb2{}") + "\n");
        write("top.txt", write("top0", "T0") + "\n" + write("top1", "T1") + "\n");
        write("pages.txt", write("cache", "C1\nC2") + ", /page, " + write("serve", "S1") + ", 1, 0\n"
                + dir.resolve("nothere") + ", /missing, " + write("serve2", "S") + ", 0, 1\n");
        write("images.txt", "/img.png, " + write("img.png", "\u0001PNG") + ", image/png\n");
        Path manifest = write("manifest", dir.resolve("css.txt") + "\n" + dir.resolve("top.txt") + "\n"
                + dir.resolve("pages.txt") + "\n" + dir.resolve("images.txt") + "\n");
        main.main(new String[]{manifest.toString()});
    }

    static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
        assertEquals(200, c.getResponseCode());
        return c;
    }

    static String text(String path) throws Exception {
        HttpURLConnection c = get(path);
        assertEquals("text/html", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    void pageJoinsCssTopCachedAndServedText() throws Exception {
        assertEquals("<html><head><style>b{}b2{}</style></head><body>T0C1C2S1</body></html>", text("/page"));
        write("serve", "S2");
        assertEquals("<html><head><style>b{}b2{}</style></head><body>T0C1C2S2</body></html>", text("/page"));
    }

    @Test
    void imageIsSentWithItsType() throws Exception {
        HttpURLConnection c = get("/img.png");
        assertEquals("image/png", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(dir.resolve("img.png")), in.readAllBytes());
        }
    }

    @Test
    void missingCacheFileShowsReadError() throws Exception {
        assertEquals("<html><head><style>a{}</style></head><body>T1file read error :(S</body></html>", text("/missing"));
    }
}
