/*
 * Hosts one PhoneGapActivity inside an activity group, giving it this group's intent extras and
 * showing the child's window as this group's whole content.
 */
package com.cyvotia.app390133.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       Intent intent = new Intent(this, PhoneGapActivity.class);
       intent.putExtras(getIntent().getExtras());
       // CLEAR_TOP makes a restart under the same id replace any existing child.
       Window w = getLocalActivityManager().startActivity(
                "PhoneGapActivity",
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
       setContentView(w.getDecorView());
    }
}
