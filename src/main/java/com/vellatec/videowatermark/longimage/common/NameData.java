/*
 * Generates random display names. One lazily created instance holds 15 prefixes and 15 suffixes,
 * filled once in the constructor. getRandomName joins a random prefix, a random suffix and a
 * random number.
 */
package com.vellatec.videowatermark.longimage.common;

import java.util.ArrayList;

public class NameData {

	private static NameData instance;
	private ArrayList<String> namePrefix;
	private ArrayList<String> nameSuffix;

	/**
	 * The instance is created on the first call, and every later call returns that same object and
	 * its lists.
	 */
	public static NameData getInstance() {
		if (instance == null) {
			instance = new NameData();
		}
		return instance;
	}

	private NameData() {
		namePrefix = new ArrayList<String>();
		nameSuffix = new ArrayList<String>();
		initData();
	}

	private void initData() {
		namePrefix.add("欧阳");
		namePrefix.add("上官");
		namePrefix.add("傅红");
		namePrefix.add("张");
		namePrefix.add("独孤");

		namePrefix.add("东方");
		namePrefix.add("顾眉");
		namePrefix.add("苏念");
		namePrefix.add("百里");
		namePrefix.add("花千");

		namePrefix.add("白子");
		namePrefix.add("长孙");
		namePrefix.add("令狐");
		namePrefix.add("风清");
		namePrefix.add("无涯");

		nameSuffix.add("雪");
		nameSuffix.add("燕");
		nameSuffix.add("求败");
		nameSuffix.add("青阳");
		nameSuffix.add("不败");

		nameSuffix.add("桂");
		nameSuffix.add("溪");
		nameSuffix.add("风");
		nameSuffix.add("屠苏");
		nameSuffix.add("骨");

		nameSuffix.add("画");
		nameSuffix.add("无忌");
		nameSuffix.add("冲");
		nameSuffix.add("杨");
		nameSuffix.add("子");

	}

	public String getRandomName() {
		// Math.random() is in [0, 1), so multiplying by a size of 15 and truncating gives an index
		// from 0 to 14; 0.999 gives 14.
		int prefixIndex = (int) (Math.random() * namePrefix.size());
		int suffixIndex = (int) (Math.random() * nameSuffix.size());

		// The number runs from 0 to 9,999,999 and is appended without padding, so the length of a
		// name varies; 42 gives a name ending in "42".
		int num = (int) (Math.random() * 10000000);
		if (prefixIndex < 0 || prefixIndex >= namePrefix.size()) {
			return namePrefix.get(0) + nameSuffix.get(0) + num;
		}
		return namePrefix.get(prefixIndex) + nameSuffix.get(suffixIndex) + num;
	}

	/**
	 * A random int from 0 to bound - 1, e.g. a string index when bound is its length.
	 */
	public int getRandomNumber(int bound) {
		return (int) (Math.random() * bound);
	}

}
