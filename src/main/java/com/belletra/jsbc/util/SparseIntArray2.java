package com.belletra.jsbc.util;

import java.io.Serializable;

/**
 * int -> int map kept as two parallel arrays sorted by key (like android.util.SparseIntArray),
 * but Serializable, so it can live inside saved objects such as SkillTree.
 */
public class SparseIntArray2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private int[] mValues;
	private int mSize;

	public SparseIntArray2(int initialCapacity) {
		mKeys = new int[initialCapacity];
		mValues = new int[initialCapacity];
		mSize = 0;
	}

	/** Value of the key, or 0 when the key is absent. */
	public int get(int key) {
		int i = indexOfKey(key);
		return i >= 0 ? mValues[i] : 0;
	}

	/** Adds the key, or replaces its value when it is already there. */
	public void put(int key, int value) {
		int i = indexOfKey(key);
		if (i >= 0) {
			mValues[i] = value;
			return;
		}
		i = ~i;
		if (mSize >= mKeys.length) {
			int n = mSize * 2 + 1;
			int[] keys = new int[n];
			int[] values = new int[n];
			System.arraycopy(mKeys, 0, keys, 0, mSize);
			System.arraycopy(mValues, 0, values, 0, mSize);
			mKeys = keys;
			mValues = values;
		}
		System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
		System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
		mKeys[i] = key;
		mValues[i] = value;
		mSize++;
	}

	public int size() {
		return mSize;
	}

	/** The index-th smallest key, 0 <= index < size(). */
	public int keyAt(int index) {
		return mKeys[index];
	}

	/** The value that belongs to keyAt(index). */
	public int valueAt(int index) {
		return mValues[index];
	}

	/**
	 * Index of the key, or a negative number (~insertion point) when the key is absent.
	 */
	public int indexOfKey(int key) {
		int lo = 0;
		int hi = mSize - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			int k = mKeys[mid];
			if (k < key) {
				lo = mid + 1;
			} else if (k > key) {
				hi = mid - 1;
			} else {
				return mid;
			}
		}
		return ~lo;
	}
}
