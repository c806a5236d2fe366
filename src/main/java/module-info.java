module webpage{
	/* mandated */ requires java.base;
	// so we can use HttpServer
	requires jdk.httpserver;
}
