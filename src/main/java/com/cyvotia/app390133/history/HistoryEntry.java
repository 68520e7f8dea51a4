/*
 * A visited page with its url, title and position, compared by url alone.
 */
package com.cyvotia.app390133.history;

public final class HistoryEntry {
	public int position;
	public String url;
	public String title;	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the url feeds the hash, matching equals; a null url hashes to 0, so the result is
		// 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
