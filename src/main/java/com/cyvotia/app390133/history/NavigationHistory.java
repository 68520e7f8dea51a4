/*
 * Keeps a back-history of pages as a stack of earlier entries plus one current entry. Push makes a
 * new entry current and stacks the previous current one. Pop restores the most recently stacked
 * entry as current and drops the old current. After push, the stacked entries plus the current one
 * stay at or below maxSize (10), because the oldest stacked entries are removed first.
 */
package com.cyvotia.app390133.history;

import java.util.Stack;

public final class NavigationHistory {
	private int maxSize;
	
	private Stack stack;
	
	private HistoryEntry current;
	
	private final HistoryEntry placeholder;
	
	/**
	 * Default constructor of {@link NavigationHistory}.
	 */
	public NavigationHistory() {
		this.maxSize = 10;
		this.placeholder = new HistoryEntry();
		this.stack = new Stack();
	}
	
	public final HistoryEntry push(final String url, final String title, final int position) {
		int stackSizePlusOneIfCurrentNotNull = this.stack.size() + (this.current == null ? 0 : 1);
		// For example, with a current entry and 9 stacked, 9 + 1 = 10 >= 10 removes the oldest.
		// That leaves 8, so after stacking the old current there are 9 plus the new current.
		while(stackSizePlusOneIfCurrentNotNull >= this.maxSize) {
			this.stack.remove(this.stack.firstElement());
			stackSizePlusOneIfCurrentNotNull = this.stack.size() + (this.current == null ? 0 : 1);			
		}
		
		HistoryEntry lastCurrent = this.current;
		
		HistoryEntry newCurrent = new HistoryEntry();
		newCurrent.url = url;
		newCurrent.position = position;
		newCurrent.title = title;
		
		// The page being re-opened (same url, see HistoryEntry.equals) is not stacked again.
		if(lastCurrent != null && !lastCurrent.equals(newCurrent)) {
			this.stack.add(lastCurrent);
		}
		this.current = newCurrent;
		
		return this.current;
	}
	
	public final HistoryEntry pop() {
		HistoryEntry entry = null;
		// An empty stack returns null and leaves current unchanged.
		if(this.stack.size() == 0) {
			entry = null;
		} else {
			this.current = (HistoryEntry)this.stack.pop();
			entry = this.current;
		}
		return entry;
	}
}
