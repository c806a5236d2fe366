/*
 * Starts an HTTP server on port 80, configured by a manifest whose first four lines name list
 * files for CSS, top fragments, page routes and image routes, read in that order. CSS and top
 * fragments fill the static lists, pages become Page handlers and images become ImageResponse
 * handlers. An exception while loading is printed and stops the loading, but the server still
 * starts with the contexts created so far.
 */
package webpage;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class main {

    /**
     * Each entry is one whole CSS file, its lines joined with no separators.
     */
    static ArrayList<String> cssList = new ArrayList<>();
    /**
     * Each entry is one top file, prefixed with "<body>" and joined the same way.
     */
    static ArrayList<String> topList = new ArrayList<>();

    // usage: main [manifestfile], defaults to "manifest"
    public static void main(String [] args) throws Exception{
        String manifestFile;
        if(args.length == 0){
            manifestFile = "manifest";
        } else
        {
            manifestFile = args[0];
        }
        // The port is bound before the manifest is read, so a bind failure leaves main before any
        // file opens; backlog 0 uses the system default queue size.
        HttpServer server = HttpServer.create(new InetSocketAddress(80),0);
        try{
            BufferedReader readManifestFile = new BufferedReader(new FileReader(manifestFile));
            try
            {
                String fileRead = "";
                String line = readManifestFile.readLine();
                // creates new reader for list of css files
                BufferedReader csslist = new BufferedReader(new FileReader(line));
                fileRead = csslist.readLine(); // reads first file name
                while(fileRead != null)
                {
                    // for each line (file) in csslist
                    // setup inner reader
                    BufferedReader cssFile = new BufferedReader(new FileReader(fileRead));
                    fileRead = cssFile.readLine(); // read first line of the file.
                    // Seeding temp with the first line and appending only non-null later reads
                    // joins lines "a{" and "}" into "a{}".
                    String temp = fileRead;
                    while(fileRead != null) {
                        // read every line of the file into the string
                        fileRead = cssFile.readLine();
                        if(fileRead != null) {
                            temp = temp + fileRead;
                        }
                    }
                    cssList.add(temp);
                    // fileRead contains the name of the next file to read
                    fileRead = csslist.readLine();
                }
                csslist.close();


                line = readManifestFile.readLine();
                BufferedReader topList = new BufferedReader(new FileReader(line));
                fileRead = topList.readLine(); // read first line containing first file name
                while(fileRead != null){
                    // read each file into temp
                    BufferedReader topFile = new BufferedReader(new FileReader(fileRead));
                    fileRead = topFile.readLine();
                    String temp = "<body>" + fileRead;
                    while(fileRead != null){
                        fileRead = topFile.readLine();
                        if(fileRead != null){
                            temp = temp + fileRead;
                        }
                    }
                    // The local reader named topList hides the static field, so the class name is
                    // needed to reach the list.
                    main.topList.add(temp);
                    fileRead = topList.readLine(); // read next filename.
                }
                topList.close();
                
                line = readManifestFile.readLine();
                // each line: file to cache in memory, context path, file to serve, x, y
                BufferedReader readpages = new BufferedReader(new FileReader(line));
                line = readpages.readLine();
                while(line != null){
                    // A line "/home, home.html, page.html, 3, 4" maps context "/home" to a Page
                    // given page.html, home.html, 3 and 4; fewer than five parts or a non-numeric
                    // x or y throws and ends loading.
                    String[] page = line.split(", ");
                    server.createContext(page[1], new Page(page[2],page[0],Integer.parseInt(page[3]),Integer.parseInt(page[4])));
                    System.out.println(line);
                    line = readpages.readLine();
                }
                readpages.close();
                line = readManifestFile.readLine();
                readpages = new BufferedReader(new FileReader(line));
                line = readpages.readLine();
                while(line != null){
                    // Each image line holds context path, file location and content type, split on
                    // comma plus space.
                    String[] pic = line.split(", ");
                    server.createContext(pic[0],new ImageResponse(pic[1], pic[2]));
                    System.out.println(pic[0]);
                    System.out.println(pic[1]);
                    System.out.println(pic[2]);
                    System.out.println(line);
                    line = readpages.readLine();
                }
                System.out.println(line);
                readpages.close();
                readManifestFile.close();
            }catch(Exception e){
                e.printStackTrace();
            }
            readManifestFile.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // A null executor selects the default one, which runs handlers on the server's own
        // dispatcher thread.
        server.setExecutor(null);
        server.start();
    }

    /**
     * Returns the lines joined with no separators, the error text if the file cannot be opened, or
     * the text read so far if reading fails midway.
     */
    public static String getTextFromFile(String filename){
        BufferedReader readbuffer;
        String text = "file read error :(";
        try {
            readbuffer = new BufferedReader(new FileReader(filename));
            String line = readbuffer.readLine();
            text = "";
            while(line != null){
                text = text + line;
                line = readbuffer.readLine();
            }        
            readbuffer.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        return text;
    }
}
