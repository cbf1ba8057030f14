/*
 * Removes emoji-related chars from each inserted range source[start, end) and leaves the text
 * already in dest unchanged.
 */
package com.sellalor.android.bean;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤器：去掉表情（代理对字符）和符号类字符
 */
public class EmojiFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder sb = new StringBuilder();
		boolean removed = false;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (isEmojiChar(c)) {
				removed = true;
			} else {
				sb.append(c);
			}
		}
		// 返回null表示原样接受
		return removed ? sb.toString() : null;
	}

	/**
	 * Checks one UTF-16 unit at a time, so a supplementary emoji is dropped because both surrogate
	 * halves match; joiner, keycap and variation marks are dropped with it.
	 */
	private static boolean isEmojiChar(char c) {
		return Character.isSurrogate(c)
				|| Character.getType(c) == Character.OTHER_SYMBOL
				|| c == 0x200D // 零宽连接符
				|| c == 0x20E3 // 键帽组合符
				|| (c >= 0xFE00 && c <= 0xFE0F); // 变体选择符
	}
}
