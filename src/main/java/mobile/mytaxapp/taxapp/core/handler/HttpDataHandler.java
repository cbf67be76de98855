package mobile.mytaxapp.taxapp.core.handler;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import mobile.mytaxapp.taxapp.core.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches files over HTTP from the shared or client directory URL chosen at construction.
 */
public class HttpDataHandler {

	private Context context;
	private String directory;
	
	public HttpDataHandler(boolean isShared, Context c){
		context = c;
		
		// shared files come from the shared directory, all others from the client directory
		if(isShared)
			directory = context.getResources().getString(R.string.shareddirectory);
		else
			directory = context.getResources().getString(R.string.clientdirectory);
	}
	
	// Download internet text data with String File Name
	public String getInternetData(String html) throws Exception{
	    
	    BufferedReader in = null;
	    String data = null;
	    // Any failure in the request or the read, an error status among them, is printed and null
	    // is returned. Only a failure while closing is thrown.
	    try{
	        HttpClient client = new DefaultHttpClient();
	        // The name is appended to the directory string as is, so the directory resource has to
	        // end with a slash.
	        URI website = new URI(directory + html);
	        HttpGet request = new HttpGet();
	        request.setURI(website);
	        HttpResponse response = client.execute(request);
	        // An error status carries the server's error page, not the file.
	        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	            throw new IOException(response.getStatusLine().toString());
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";
	        String NL = System.getProperty("line.separator");
	        while ((line = in.readLine()) != null) {
	            // Every line, including the last, gets the platform line separator. Original line
	            // endings are therefore not preserved.
	            sb.append(line + NL);
	        }
	        data = sb.toString();
	    }
	    catch (Exception e){
	        e.printStackTrace();
	    }
	    finally{
	        if (in != null){
	            in.close();
	        }
	    }
	    return data;
	}
	
	// Download internet binary data with String File Name
	public byte[] getBinaryData(String file) throws Exception{
		byte[] data = null;
		InputStream in = null;
		
		try{
			HttpClient client = new DefaultHttpClient();
	        URI website = new URI(directory + file);
	        HttpGet request = new HttpGet();
	        request.setURI(website);
	        HttpResponse response = client.execute(request);
	        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	            throw new IOException(response.getStatusLine().toString());
	        in = response.getEntity().getContent();
	        
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		// Reads in 1024-byte chunks until the stream reports end of data (-1).
    		byte[] b = new byte[1024];

    		while (true) {
    			final int bytesRead = in.read(b);
    			if (bytesRead == -1) {
    				break;
    			}

    			bos.write(b, 0, bytesRead);
    		}
    		data = bos.toByteArray();
	        
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if (in != null){
				in.close();
			}
		}
	
		return data;
	}
}
