/**
 * Declares the webpage module, which holds the server and its handlers.
 */
module webpage{
	// so we can use HttpServer
	requires jdk.httpserver;
}
