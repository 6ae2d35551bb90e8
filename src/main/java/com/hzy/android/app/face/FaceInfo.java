/*
 * Plain holder for one face result: age, image id, face ids, a URL, time taken and picture path.
 */
package com.hzy.android.app.face;

public final class FaceInfo {
	
	public int age;
	
	public String imageId;
	
	public int [] faceIds;
	
	public String url;
	
	/*拍摄时间*/
	public String tackTime; 
	
	/*路径*/
	public String picPath;
	

}
