/*
 * On click, opens the popup's url in whichever activity handles a view intent when the url is
 * non-empty, then closes the popup in either case.
 */
package com.veltavel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PopUpOkListener implements View.OnClickListener {
 	final ShowPopUp popUp;
 	
 	PopUpOkListener(ShowPopUp popUp) {
 		this.popUp = popUp;
 	}
 	
 	@Override
    public void onClick(View v) {
 		if(!popUp.url.equals(""))
    	{
 			Intent popIntent = new Intent(Intent.ACTION_VIEW);
    		popIntent.setData(Uri.parse(popUp.url));
    		popUp.startActivity(popIntent);
    		popUp.finish();
    	}
    	else
    	{
    		popUp.finish();
    	}
    }
}
