/*
 * Links a launched Intent to a callback: request tags the Intent with a random UUID extra and
 * stores the callback under that UUID. response reads the UUID back from the receiving screen's
 * own Intent, removes the callback and calls it with the result data, so each callback runs at
 * most once.
 */
package com.dallavo.dallavo.event;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class JumpTool {

    private HashMap<String,JumpCall> map=new HashMap<>();

    public interface JumpCall{
        void onCall(Intent intent);
    }

    public void request(Intent intent,JumpCall call){
        String uuid= UUID.randomUUID().toString();
        intent.putExtra("jump_uuid",uuid);
        map.put(uuid,call);
    }

    public void response(Activity activity,Intent data){
        // The map belongs to this instance, so response must run on the same JumpTool that made
        // the request; a missing or empty UUID is only logged.
        String uuid= activity.getIntent().getStringExtra("jump_uuid");
        if(TextUtils.isEmpty(uuid)){
            Log.d("test","uuid 无效");
        }else{
            JumpCall call=map.remove(uuid);
            if(call!=null){
                call.onCall(data);
            }
        }
    }

    public void response(Fragment fragment, Intent data){
        String uuid= fragment.getActivity().getIntent().getStringExtra("jump_uuid");
        if(TextUtils.isEmpty(uuid)){
            Log.d("test","uuid 无效");
        }else{
            JumpCall call=map.remove(uuid);
            if(call!=null){
                call.onCall(data);
            }
        }
    }
}
