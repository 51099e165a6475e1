// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.utils;

import java.math.BigInteger;

public class MobRSA {
	private int bits;

	public MobRSA(int bits) {
		this.bits = bits;
	}

	// textbook RSA: data^exponent mod modulus, as a block of bits/8 bytes
	public byte[] encode(byte[] data, BigInteger exponent, BigInteger modulus) {
		byte[] c = new BigInteger(1, data).modPow(exponent, modulus).toByteArray();
		byte[] block = new byte[bits / 8];
		int n = Math.min(c.length, block.length);
		System.arraycopy(c, c.length - n, block, block.length - n, n);
		return block;
	}
}
