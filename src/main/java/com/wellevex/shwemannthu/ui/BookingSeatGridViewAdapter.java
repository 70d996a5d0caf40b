/*
 * Fills the cells of a seat grid from a list of seats, giving each cell a seat-number label and an
 * image whose background comes from the seat item. Views are cached in a holder stored in the
 * cell's tag, so recycled cells skip the lookups. A seat with a null number shows an empty label
 * and a disabled image.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingSeat;

import java.util.ArrayList;

public class BookingSeatGridViewAdapter extends ArrayAdapter<BookingSeat> {
	   Context context;
	   int layoutResourceId;
	   ArrayList<BookingSeat> data = new ArrayList<BookingSeat>();

	   
	   public BookingSeatGridViewAdapter(Context context, int layoutResourceId, ArrayList<BookingSeat> data) {
	      super(context, layoutResourceId, data);
	      this.layoutResourceId = layoutResourceId;
	      this.context = context;
	      this.data = data;
	   }
	   
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
	      View row = convertView;
	      BookingSeatRecordHolder holder = null;
	      
	      if(convertView == null) {
	    	  // The context must be an Activity, because the cast throws ClassCastException for
	    	  // any other Context.
	    	  LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	          row = inflater.inflate(layoutResourceId, parent, false);
	          // The params are wrapped as AbsListView.LayoutParams because grid and list children
	          // need that type.
	          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                      RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	          row.setLayoutParams(new AbsListView.LayoutParams(params));
	            
	            holder = new BookingSeatRecordHolder();
	            holder.seatNo = (TextView) row.findViewById(R.id.tvSeatNo);
	            holder.imageItem = (ImageView) row.findViewById(R.id.ivSeat);
	            row.setTag(holder);
	      }else{
	    	  // A recycled cell already carries its holder from the inflate branch above.
	    	  holder = (BookingSeatRecordHolder)row.getTag();
	      }
	      
	      
	      BookingSeat item = data.get(position);
		  
	      String seatNo = item.getSeatNo();
	      // Both branches set the label and the enabled state, so a recycled cell never keeps a
	      // previous seat's values.
	      if(seatNo != null){
	    	  holder.seatNo.setText(seatNo);
	    	  holder.imageItem.setEnabled(true);
	      }else{
	    	  holder.seatNo.setText("");
	    	  holder.imageItem.setEnabled(false);
	      }
	      
	      // The shape drawable comes straight from the seat item and is applied on every bind.
	      holder.imageItem.setBackground(item.getSeatShape());
	      
	      return row;
	   }
	   
	   /**
	    * Holds the two views found in a cell so they are looked up only once per inflated row.
	    */
	   public static class BookingSeatRecordHolder {
	       public TextView seatNo;
	       public ImageView imageItem;
	   }
	   
	}
