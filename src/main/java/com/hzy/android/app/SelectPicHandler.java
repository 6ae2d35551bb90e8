/*
 * Receives the codes posted by FaceSearchThread on the handler's thread and ends the selection
 * screen for each of them. Every branch first dismisses the activity's progress dialog if it is
 * showing. Codes 3 and 4 show a network-error toast. Code 2 either opens FacePicDetailActivity
 * with the age, the activity's imagePath and the current time, or shows a toast asking for a face
 * photo. In every case the activity then finishes.
 */
package com.hzy.android.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SelectPicHandler extends Handler
{
    final SelectPicActivity activity;

    SelectPicHandler(SelectPicActivity selectpicactivity)
    {
        super();
        activity = selectpicactivity;
    }

    @Override
    public final void dispatchMessage(Message message)
    {
        switch(message.what)
        {
            case 3:
            	if(activity.progressDialog.isShowing()){
            		activity.progressDialog.dismiss();
            	}
            	Toast.makeText(activity, "网络慢,请链接Wiff或稍候重试", Toast.LENGTH_SHORT).show();
            	activity.finish();
            	break;
            case 4:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
               Toast.makeText(activity, "没有联网或网络异常", Toast.LENGTH_SHORT).show();
               activity.finish();
                break;
            case 2:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
              // obj is null when the age lookup found no age, which selects the else branch below.
              String age = (String)message.obj;
                if (age!= null) {    
                	Intent intent = new Intent(activity,FacePicDetailActivity.class);
                	intent.putExtra(AppConstants.ageKey,age);
                	intent.putExtra(AppConstants.picPathKey,activity.imagePath);
                	// The time stored is when the result arrived, in milliseconds since the epoch.
                	intent.putExtra(AppConstants.tackTimeKey,System.currentTimeMillis());
                	activity.startActivity(intent);
                    activity.finish();
                } else{
                	Toast.makeText(activity, "请确保选择面部照片!", Toast.LENGTH_LONG).show();
                	activity.finish();
                }
                    
                break;
        }
    }
}
