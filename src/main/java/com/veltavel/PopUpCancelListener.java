/*
 * Closes the ShowPopUp activity it was built with when its view is clicked.
 */
package com.veltavel;

import android.view.View;

class PopUpCancelListener implements View.OnClickListener {
 	final ShowPopUp popUp;
 	
 	PopUpCancelListener(ShowPopUp popUp) {
 		this.popUp = popUp;
 	}
 	
 	@Override
    public void onClick(View v) {
    	popUp.finish();
    }
}
