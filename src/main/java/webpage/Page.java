/*
 * Builds and sends an HTML page on each request by joining, in order, a CSS entry and a top
 * fragment picked by index from lists held in main, text cached when the page is constructed, and
 * a served file read anew each time.
 */
package webpage;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

class Page implements HttpHandler{

	String fileToServe;
	String cachedText;
	/**
	 * x selects the entry of main.cssList and y the entry of main.topList.
	 */
	int x;
	int y;

	public Page(String fileToServe, String fileToCache, int x, int y){
		this.fileToServe = fileToServe;
		// read once, kept in memory
		this.cachedText = main.getTextFromFile(fileToCache);
		this.x = x;
		this.y = y;
	}

	@Override
	public void handle(HttpExchange e) throws IOException{
		// the file to serve is read again on each request
		String html = "<html><head><style>" + main.cssList.get(x) + "</style></head>" + main.topList.get(y) + cachedText + main.getTextFromFile(fileToServe) + "</body></html>";
		byte [] buffer = html.getBytes();
		Headers h = e.getResponseHeaders();
		h.add("Content-Type", "text/html");
		// The length comes from the encoded bytes, not the string, so it matches the body.
		e.sendResponseHeaders(200, buffer.length);
		OutputStream os = e.getResponseBody();
		os.write(buffer, 0, buffer.length);
		// Closing the body stream ends the exchange.
		os.close();
	}
}
