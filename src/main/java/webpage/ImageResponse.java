/*
 * Serves one image file for whatever context it is registered on: each request reads the whole
 * file at location into memory and sends it with status 200 and the configured content type, then
 * closes the body stream.
 */
package webpage;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class ImageResponse implements HttpHandler{

	String location;
	String imageType;

	public ImageResponse(String location, String imageType){
		this.location = location;
		this.imageType = imageType;
	}

	@Override
	public void handle(HttpExchange e) throws IOException{
		Path imagePath = Paths.get(location);
		Files.readAllBytes(imagePath);
		File f = imagePath.toFile();
		long fileSize = f.length();
		byte [] buffer = new byte [(int) fileSize];
		Headers h = e.getResponseHeaders();
		h.add("Content-Type", imageType);
		h.add("Content-Length", String.valueOf(fileSize));
		h.add("Permissions-Policy", "browsing-topics=(), run-ad-auction=(), join-ad-interest-group=(), attribution-reporting=()");
		h.add("Range", "bytes=500-999");
		try(FileInputStream stream = new FileInputStream(f); BufferedInputStream bis = new BufferedInputStream(stream);){
			// The whole file sits in buffer before headers go out; a positive length in
			// sendResponseHeaders tells HttpServer to expect exactly fileSize body bytes and send
			// a fixed Content-Length, while 0 would mean chunked and -1 no body.
			bis.read(buffer, 0, buffer.length);
			// this sends the headers BTW...
			// also, I don't know why sending fileSize works, but it does. I don't see why it would though.
			e.sendResponseHeaders(200, fileSize);
			OutputStream os = e.getResponseBody();
			os.write(buffer, 0, buffer.length);
			os.close();
		}
	}
}
