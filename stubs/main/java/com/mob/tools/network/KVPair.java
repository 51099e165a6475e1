// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.network;

public class KVPair<T> {
	public final String name;
	public final T value;

	public KVPair(String name, T value) {
		this.name = name;
		this.value = value;
	}
}
