/*
 * Runs the face lookup off the UI thread and reports the outcome to the activity's handler as a
 * message code. When the activity reports a network type, it uploads the image at imagePath, asks
 * for the age of the returned image id, and posts code 2 with the age string. It posts code 3 for
 * an unknown host, and code 4 for no network, a refused connection or any other exception.
 * SelectPicHandler turns these codes into UI actions.
 */
package com.hzy.android.app;

import android.os.Message;

import com.hzy.android.app.face.FaceApi;

import java.net.ConnectException;
import java.net.UnknownHostException;

final class FaceSearchThread extends Thread
{
        private final String imagePath;
        final SelectPicActivity activity;

        FaceSearchThread(SelectPicActivity selectpicactivity, String imagePath)
        {
            super();
            activity = selectpicactivity;
            this.imagePath = imagePath;
        }

        @Override
        public final void run()
        {
            try
            {
                // A null network type means there is no connection, so code 4 is sent without any
                // network call.
                if(SelectPicActivity.getNetworkType(activity) != null){
                     String imageId = FaceApi.uploadFace(imagePath);
                     String ageStr = String.valueOf(FaceApi.getAge(imageId));
                     Message message = new Message();
                     message.what = 2;
                     // getAge returns -1 when the reply has no age, so a null obj tells the
                     // handler to ask for a face photo instead.
                     if(!ageStr.equals("-1")){    
                    	 message.obj = ageStr;
                     }else{
                    	message.obj = null;
                     }
                     activity.handler.sendMessage(message);
                }else{
                	activity.handler.sendEmptyMessage(4);
                }
            }
            catch (ConnectException ce)
            {
                activity.handler.sendEmptyMessage(4);
                ce.printStackTrace();
            }
            catch (UnknownHostException e)
            {
                activity.handler.sendEmptyMessage(3);
                e.printStackTrace();
            }
            catch (Exception e)
            {
                activity.handler.sendEmptyMessage(4);
            	e.printStackTrace();
            }
        }
}
