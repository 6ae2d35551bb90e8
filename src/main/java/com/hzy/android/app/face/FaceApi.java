/*
 * Talks to a remote face-analysis web service over HTTP and prepares images for it. uploadFace
 * posts a photo as a multipart form and pulls an image id out of the reply text. getAge sends that
 * id in a GET request and pulls a numeric age out of its reply. Both read the whole response body
 * as UTF-8 into one string and find values by plain string searching, not a JSON parser.
 * compressImage shrinks large files before upload.
 */
package com.hzy.android.app.face;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FaceApi {
	
	public static String BASE_URL = "http://www.pictriev.com/facedb/fs2.php?";

	public static String HOST = "www.pictriev.com";
	
	public static String uploadFace(String path) throws  IOException{
		 HttpClient httpClient = new HttpClient();
		 // Connect and read timeouts are 20 seconds each; getAge sets none of its own.
		 httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(20000);
		 httpClient.getHttpConnectionManager().getParams().setSoTimeout(20000);
		 String url="http://"+HOST+"/facedbj.php?findface&image=post";
		 PostMethod postMethod = new PostMethod(url);
		 postMethod.setRequestHeader("Referer","http://www.pictriev.com/");
		 
		 File file = new File(path);
		 
		 
		 // The form carries an empty findface field and the image file under the name photo.
		 Part [] parts = new Part[]{
				 
			new StringPart("findface",""),
			new FilePart("photo", file)
			
		 };
		 MultipartRequestEntity fileEntity= new MultipartRequestEntity(parts, postMethod.getParams());
		 postMethod.setRequestEntity(fileEntity);
		 // The status is only logged, and the body is parsed whatever the status.
		 int status = httpClient.executeMethod(postMethod);
		 Log.i("status",status+"&&&&&&&&&&&&&&&&&&&&");
		 BufferedReader in = new BufferedReader(
				 new InputStreamReader(postMethod.getResponseBodyAsStream(),"UTF-8")
	
		 );
		 StringBuffer stringBuffer = new StringBuffer();
		 String lineStr= null;
		 while((lineStr=in.readLine())!=null){
			 stringBuffer.append(lineStr);
		 }
		 in.close();
		 // Example: a body with imageid":"abc"} is cut at the first } to imageid":"abc", split on
		 // the colon, and stripped of quotes to give abc. Without a } or imageid the result is
		 // null.
		 if(stringBuffer.toString().contains("imageid")){
			 int i =stringBuffer.toString().indexOf("imageid");
			 String imageidStr = stringBuffer.toString().substring(i);
			 if(imageidStr.contains("}")){
				String values=  imageidStr.substring(0,imageidStr.indexOf("}"));
				String [] array = values.split("\\:");
				if(array!=null&&array[1]!=null){
					return array[1].replaceAll("\"","");
				}
			 }
	       }
		 
		return null;
				

	} 
	
	public static boolean isNetworkAvailable(Context context) {
	      ConnectivityManager cm = (ConnectivityManager) context
	                      .getSystemService(Context.CONNECTIVITY_SERVICE);

	      NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
	      
	      // A null active network info means no connection.
	      if (netWorkInfo != null) {
	              return netWorkInfo.isConnected();
	      } else {

	              return false;
	   }
	   } 
	
	public static int getAge(String imageId) throws  IOException{
		 HttpClient httpClient = new HttpClient();
	     String url= "http://"+HOST+"/facedbj.php?whoissim&imageid="+imageId+"&faceid=0&lang=zh";
	
		 GetMethod get = new GetMethod(url);
		 get.setRequestHeader("Referer","http://www.pictriev.com/");
		 httpClient.executeMethod(get);
		 BufferedReader in = new BufferedReader(
				 new InputStreamReader(get.getResponseBodyAsStream(),"UTF-8")
	
		 );
		 StringBuffer stringBuffer = new StringBuffer();
		 String lineStr= null;
		 while((lineStr=in.readLine())!=null){
			 stringBuffer.append(lineStr);
		 }
		 in.close();
		 // Example: ..."age":23.6,... is cut at the next comma to "age":23.6, and split to 23.6,
		 // which truncates to 23. A missing comma or a non-numeric value throws to the caller.
		 if(stringBuffer.toString().contains("\"age\"")){
			 int i = stringBuffer.toString().indexOf("\"age\"");
			 String lineString = stringBuffer.toString().substring(i,stringBuffer.toString().indexOf(",",i));
			 String[] values= lineString.split("\\:");
			 if(values!=null&&values.length>=2){
				float  age  = Float.parseFloat(values[1]);	
		        // Ages strictly between 0 and 1 become 1 rather than truncating to 0.
		        if(age>0&&age<1){
		        	return 1;
		        }
		        return (int)age;
			 }
		 }

		return -1;
	
   }
	
	/**
	 * Returns null only for a missing file. The original path comes back when the file is 100 KB
	 * or less, when sizeKb/200 is at most 1, or when decoding or writing fails. Otherwise the
	 * decoded bitmap is written as a quality-100 JPEG to a new temp file, whose path is returned.
	 */
	public static String compressImage(String image){
		File picFile = new File(image);
		if(picFile.exists()){
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 long sizeKb = picFile.length()/1024;
		 if(sizeKb>100){
			 // Integer division: 450 KB gives 2 and is downsampled, while 399 KB gives 1 and is
			 // left as it is.
			 int scaleSize =(int)(sizeKb/200);
			 if(scaleSize>1){
				options.inSampleSize = scaleSize;
				Bitmap bm = BitmapFactory.decodeFile(image, options);
				 if(bm != null){
				 try {
					File small = File.createTempFile("face", ".jpg");
					try (FileOutputStream out = new FileOutputStream(small)) {
						bm.compress(Bitmap.CompressFormat.JPEG,100,out);
						out.flush();
					}
					image = small.getPath();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				 }
						 	 
			}
			  
		 }
		}else{
			image = null;
		}
		return image;
		
		
	}

}
