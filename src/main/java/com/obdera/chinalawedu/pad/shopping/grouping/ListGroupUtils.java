/*
 * Packs a flat list of cart items into rows of five for a grouped list, and sizes a ListView so it
 * shows every row without scrolling inside itself. groupItems walks the source once and fills one
 * ItemGroup per five items, and adjustListViewHeight measures each adapter row and writes the
 * total into the ListView's layout params.
 */
package com.obdera.chinalawedu.pad.shopping.grouping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.chinalawedu.pad.shopping.model.CartItem;
import com.obdera.chinalawedu.pad.shopping.model.ItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分组及高度调整工具
 */
public final class ListGroupUtils {
	
	/**
	 * 每5个一组进行分组展示
	 */
	public static List groupItems(List source) {
		
		// A new ItemGroup starts whenever the index is a multiple of five, so 12 items give three
		// groups: 0-4, 5-9, and a last group holding only items 10 and 11 in its first and second
		// slots. A null or empty source returns an empty list.
		List dest = new ArrayList();
		ItemGroup ig = null;
		CartItem ci = null;
		int count = source == null ? 0 : source.size();
		
		if (count > 0) {
			
			for (int i=0; i<count; i++) {
				
				ci= (CartItem) source.get(i);
				
				switch (i % 5) {
				case 0 :
					ig = new ItemGroup();
					dest.add(ig);
					ig.setFirst(ci);
					
					break;
				case 1 :
					ig.setSecond(ci);
					
					break;
				case 2 :
					ig.setThird(ci);
					
					break;
				case 3 :
					ig.setFourth(ci);
					
					break;
				case 4 :
					ig.setFifth(ci);
					
					break;
				default :
					;
					break;
				}
			} // for (int i=0; i<count; i++) {
		} // if (count > 0) {
		
		return dest;
		
	} // public static List groupItems(List source) {
	
	
	/**
	 * 调整LisView的高度
	 */
	public static void adjustListViewHeight(ListView mListView) {
		
		if (mListView == null) return;   
        
        ListAdapter mAdapter = mListView.getAdapter();   
        if (mAdapter == null) return;
           
        int totalHeight = 0;   
        int count = mAdapter.getCount();
        
        for (int i = 0; i < count; i++) {   
            View listItem = mAdapter.getView(i, null, mListView);   
            
            // Measuring with (0, 0) passes unspecified width and height, so each row reports its
            // natural size.
            listItem.measure(0, 0);   
            
            totalHeight += listItem.getMeasuredHeight();   
        }   
        
        // The height is the row total plus 20 plus one divider between each adjacent pair of rows.
        // For example, 4 rows of 50 with 2-pixel dividers give 200 + 20 + 6 = 226.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();   
        
        // 总高度加上分隔线的高度
        params.height = totalHeight   + 20 +
        			(mListView.getDividerHeight() * (mAdapter.getCount() - 1));
        
        mListView.setLayoutParams(params);
        
	} // public static void adjustListViewHeight(ListView mListView) {
		

} // public final class ListGroupUtils {
