/*
 * Feeds a FragmentPagerAdapter from a Cursor, with one page per row and the row's _id column as
 * the stable item id. Subclasses build each page's Fragment from the cursor positioned on its row.
 * objectToId holds each live page object's row id from instantiateItem until destroyItem.
 * getItemPosition maps that id through idToPosition, which subclasses fill, to the page's new
 * position.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ContentPagerAdapter extends FragmentPagerAdapter {
	protected Context context;
	protected Cursor cursor;
	protected int idColumnIndex;
	protected boolean cursorValid;
	protected SparseIntArray idToPosition;
	/**
	 * Keyed by the object instantiateItem returns; an entry leaves only through destroyItem.
	 */
	protected HashMap<Object, Integer> objectToId = new HashMap<Object, Integer>();
	
	public abstract Fragment getFragment(Cursor cursor);
	
	public final Set<Map.Entry<Object, Integer>> getEntries() {
		return this.objectToId.entrySet();
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		this.objectToId.remove(object);
		super.destroyItem(container, position, object);
	}
	
	public ContentPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
		super(fm);
		boolean cursorPresent = cursor != null;
		this.cursor = cursor;
		this.cursorValid = cursorPresent;
		this.context = context;
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks an _id
		// column. With no cursor, the adapter reports zero pages.
		this.idColumnIndex = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
	}

	@Override
	public int getCount() {
		int result = 0;
		if (cursorValid) {
			result = cursor.getCount();
		}
		return result;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		if (cursorValid) {
			// The cursor is shared, so getFragment must read the row now, before any other call
			// moves the cursor.
			cursor.moveToPosition(position);
			result = this.getFragment(cursor);
		}		
		return result;
	}
	
	@Override
	public long getItemId(int position) {
		long result;
		if (cursorValid && cursor.moveToPosition(position)) {
			result = cursor.getInt(idColumnIndex);
		} else {
			result = super.getItemId(position);
		}
		return result;
	}
	
	@Override
	public int getItemPosition(Object object) {
		int result = POSITION_NONE;
		// An unknown object or a null idToPosition gives POSITION_NONE, so the pager drops that
		// page. For example, id 42 mapped to 3 moves the page to position 3.
		Integer id = objectToId.get(object);
		if (id != null) {
			if (idToPosition != null) {
				result = idToPosition.get(id.intValue(), POSITION_NONE);
			}
		}
		return result;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object result = null;
		if (cursorValid) {
			if (cursor.moveToPosition(position)) {
				int id = cursor.getInt(idColumnIndex);
				Object item = super.instantiateItem(container, position);
				objectToId.put(item, id);
				result = item;
			} else {
				throw new IllegalStateException("couldn't move cursor to position " + position);
			}
		} else {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		return result;
	}
	
	
}
