/*
 * Builds and shows a popup list for picking one or several strings, positioned from a rectangle
 * supplied by the caller. The arguments are id, title, item strings, an options object with
 * position, size and flags, and the indexes to pre-check. Each click sends POPOVER_CHANGE and
 * closing sends POPOVER_CLOSED; both carry the selection as XML with the popover id. The window is
 * stored as a PopoverReference in the context's popovers list, where the hide function looks it up
 * by id.
 */
package com.elsarix.extension.dialog.functions.popover;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.R;
import com.elsarix.extension.dialog.events.PopoverEvent;
import com.elsarix.extension.dialog.references.PopoverReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogShowSelectPopoverFunction implements FREFunction 
{
	public static String					TAG				= DialogShowSelectPopoverFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log(TAG, "call");
		
		FREObject result = null;
		
		try
		{
			// Declared final because the anonymous listeners below capture it.
			final int popoverID = args[0].getAsInt();
			String title = args[1].getAsString();
			String[] data = FREUtils.GetObjectAsArrayOfStrings(  (FREArray) args[2] );
			int[] selection = FREUtils.GetObjectAsArrayOfNumbers( (FREArray) args[4] );
			
			final FREObject positionObject	= args[3].getProperty("position");
			final FREObject sizeObject 		= args[3].getProperty("size");
					
			// Rect takes left, top, right and bottom, so x and y plus width and height become
			// corners. For example, x 10 with width 100 gives left 10 and right 110.
			Rect position = new Rect(
							positionObject.getProperty("x").getAsInt(),
							positionObject.getProperty("y").getAsInt(), 
							positionObject.getProperty("x").getAsInt() + positionObject.getProperty("width").getAsInt(), 
							positionObject.getProperty("y").getAsInt() + positionObject.getProperty("height").getAsInt() ); 
			// The zero origin makes size.width() and size.height() equal the given width and
			// height.
			Rect size = new Rect(
							0, 0,
							sizeObject.getProperty("width").getAsInt(), 
							sizeObject.getProperty("height").getAsInt() );
			
			Boolean showNavigationBar	= args[3].getProperty("showNavigationBar").getAsBool();
			Boolean autoScale			= args[3].getProperty("autoScale").getAsBool();
			Boolean multiSelect			= args[3].getProperty("multiSelect").getAsBool();
		
			// With autoScale, the values are multiplied by screen density, and the casts truncate.
			// At density 2, the example's left 10 and right 110 become 20 and 220.
			if (autoScale)
			{
				float scale = context.getActivity().getResources().getDisplayMetrics().density;
				
				position.top = (int) (position.top * scale);
				position.left = (int) (position.left * scale);
				position.right = (int) (position.right * scale);
				position.bottom = (int) (position.bottom * scale);

				size.right = (int) (size.right * scale);
				size.bottom = (int) (size.bottom * scale);
			
			}
			
			
			ArrayAdapter<String> adapter = new ArrayAdapter<>( context.getActivity(), 
					R.layout.dialog_selectlist_item, data );
			
			final ListView selectList = new ListView( context.getActivity() );
			
			if (showNavigationBar)
			{
				TextView textView = new TextView( context.getActivity() );
				textView.setText(title);
				
				// A header view shifts list positions by one: checked positions are offset by the
				// header count here and in PopoverEvent. The title row itself can't be chosen.
				selectList.addHeaderView(textView, null, false);
			}
			
			selectList.setAdapter( adapter );
			selectList.setClickable( true );
			selectList.setItemsCanFocus(false);
			selectList.setFocusableInTouchMode(true);
			selectList.requestFocus();
			
			if (multiSelect)
			{
				selectList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
			else
			{
				selectList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}
			
			// Indexes at or beyond the item count are skipped; with three items, an index of 3
			// checks nothing.
			for (int i = 0; i < selection.length; i++)
			{
				if (selection[i] < data.length)
				{
					selectList.setItemChecked( selection[i] + selectList.getHeaderViewsCount(), true );
				}
			}
			
			selectList.setOnItemClickListener( new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick( AdapterView<?> parent, View view, int position, long id )
				{
					// Events go through the extension's static context and are dropped when it is
					// null.
					if (DialogExtension.context != null)
					{
						DialogExtension.context.dispatchStatusEventAsync( PopoverEvent.POPOVER_CHANGE, PopoverEvent.selectionToXML( selectList, popoverID ) );
					}
				}
			});
			
			// The y coordinate is shifted down by the content view's top, which places the popup
			// relative to the content area instead of the window's top edge.
			int topOffset = context.getActivity().getWindow().findViewById(android.R.id.content).getTop();
			FREUtils.log(TAG, String.format("Creating popup window: %d,%d @ (%d, %d + %d )", size.width(), size.height(), position.centerX(), position.centerY(), topOffset));
			PopupWindow popover = new PopupWindow( context.getActivity() );
			popover.setWidth( size.width() );
			popover.setHeight( size.height() );
			popover.setTouchable(true);
			popover.setFocusable(true);
			popover.setOutsideTouchable(true);
			popover.setContentView( selectList );
			// The popup's top-left corner goes to the centre of the position rectangle. With the
			// scaled example, centerX is (20 + 220) / 2 = 120.
			popover.showAtLocation( selectList, Gravity.NO_GRAVITY, position.centerX(), position.centerY()+topOffset );			
			
			// The listener is set after showing and fires on any later close, including an outside
			// touch or the hide function.
			popover.setOnDismissListener(new PopupWindow.OnDismissListener() 
			{
				@Override
				public void onDismiss()
				{
					if (DialogExtension.context != null)
					{
						DialogExtension.context.dispatchStatusEventAsync( PopoverEvent.POPOVER_CLOSED, PopoverEvent.selectionToXML(selectList, popoverID) );
					}
				}
			});
			
			PopoverReference ref = new PopoverReference();
			ref.id = popoverID;
			ref.popover = popover;
			((DialogContext) context).popovers.add( ref );
			
			result = FREObject.newObject( true );
			
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		return result;
	}

}
