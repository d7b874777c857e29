/*
 * Click callback passing both views, group and child positions, and an event object.
 */
package com.veltelio.applicant.interfaces;

import android.view.View;

public interface ListItemClickHelp { 

            public void onItemClick(View v,View v_child,int Groups,int Child,Object event); 

}
