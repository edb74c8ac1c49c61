/*
 * Shows each ExploreItem as a row with an icon, a formatted title and a check box that marks
 * whether the item is selected. Rows are recycled through a holder stored in the view's tag. The
 * title colour follows the PrimaryBgColor config, read through the owning ExploreFragment's
 * appContext.
 */
package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.util.ErrorReporter;
import com.wellaren.util.TextFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.myanmar.to.english.R;

public final class ExploreAdapter extends ArrayAdapter<ExploreItem>   {

    private Context context;

	final ExploreFragment exploreFragment;
    
    public ExploreAdapter(final ExploreFragment exploreFragment, Context context) {
        // Resource id 0 is passed because getView inflates the rows itself.
        super(context, 0);

        this.exploreFragment = exploreFragment;
        this.context = context;
    }
        
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ExploreItem exploreItem = getItem(position);
    	ExploreRowHolder exploreRowHolder;
    	// A new row is inflated and its views are cached in a holder. A recycled row reuses the
    	// holder from its tag, so each view it shows is set again below.
    	if (convertView == null) {
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.explore_podcast_row, null);
        	
        	exploreRowHolder = new ExploreRowHolder();
        	exploreRowHolder.title = (TextView) convertView.findViewById(R.id.title);
        	exploreRowHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
        	exploreRowHolder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
        	convertView.setTag(exploreRowHolder);
    	} else {
    		exploreRowHolder = (ExploreRowHolder) convertView.getTag();
    	}
    	
		// The icon may be missing from the layout. A null URL, or one that throws while being set,
		// falls back to the feed icon, and the exception is reported.
		if (exploreRowHolder.icon != null) {
			if (exploreItem.imageUrl != null) {
    			try {
    				exploreRowHolder.icon.setImageURI(Uri.parse(exploreItem.imageUrl));
    			} catch (Exception e) { 
    				ErrorReporter.report(e);
    				exploreRowHolder.icon.setImageResource(R.drawable.ic_app_menu_feed);
    			}
    		} else {
    			exploreRowHolder.icon.setImageResource(R.drawable.ic_app_menu_feed);
    		}
		}		
		
		exploreRowHolder.title.setText(TextFormatter.format(context, exploreItem.title));		
		// exploreFragment.appContext must already be set, which happens in that fragment's
		// onCreate.
		if (exploreFragment.appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
			exploreRowHolder.title.setTextColor(exploreFragment.getResources().getColor(R.color.main_text_dark));
		} else {
			exploreRowHolder.title.setTextColor(exploreFragment.getResources().getColor(R.color.main_text_light));			
		}
		
		// Both branches set the image and the tint, so a recycled row never keeps the previous
		// item's check state.
		if (exploreItem.selected) {
			exploreRowHolder.checkbox.setImageResource(R.drawable.ic_check_box_grey600_24dp);
			exploreRowHolder.checkbox.setColorFilter(Color.argb(200, 60, 178, 239));
		} else {
			exploreRowHolder.checkbox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
			exploreRowHolder.checkbox.setColorFilter(Color.argb(200, 200, 200, 200));
		}     		
		
		return convertView;
    }    
    
}
