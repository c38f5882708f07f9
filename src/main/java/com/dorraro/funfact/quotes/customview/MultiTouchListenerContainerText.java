/*
 * Adds nothing to MultiTouchListener; it only passes the number up, giving the text's container a
 * listener type of its own.
 */
package com.dorraro.funfact.quotes.customview;

/**
 * The touch listener of the text's container: it moves and scales it as MultiTouchListener does.
 */
public class MultiTouchListenerContainerText extends MultiTouchListener {

	public MultiTouchListenerContainerText(int idListener) {
		super(idListener);
	}
}
