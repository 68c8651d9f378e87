package com.pelrelio.android.dialysis;

// A search suggestion: the name that the list shows and filters on, and the name that tells repeated ones apart
public class FilterableDrug {

	private String name;
	private String filterableName;

	public FilterableDrug(String name, String filterableName) {
		this.name = name;
		this.filterableName = filterableName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFilterableName(String filterableName) {
		this.filterableName = filterableName;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FilterableDrug && String.valueOf(filterableName).equals(String.valueOf(((FilterableDrug) o).filterableName));
	}

	@Override
	public int hashCode() {
		return String.valueOf(filterableName).hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
