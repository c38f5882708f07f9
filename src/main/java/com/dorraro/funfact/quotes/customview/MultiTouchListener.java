/*
 * Follows one touch gesture at a time. A first finger sets a starting screen point, and a second
 * finger fixes a starting distance and scale. Each move then either scales by the distance ratio
 * or shifts the translation by how far the finger travelled, and the fields carry this state from
 * one call to the next.
 */
package com.dorraro.funfact.quotes.customview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, by the change in the fingers'
 * distance. The number given names the listener; the gestures don't depend on it.
 */
public class MultiTouchListener implements View.OnTouchListener {

	protected int idListener;
	private float lastX, lastY, startDistance, startScale;

	public MultiTouchListener(int idListener) {
		this.idListener = idListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are screen coordinates, so they don't shift as the view moves under
			// the finger.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(view, event);
			startScale = view.getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the view moves it from where it is next seen.
			startDistance = 0;
			lastX = Float.NaN;
			break;
		case MotionEvent.ACTION_MOVE:
			// startDistance is above zero only while a second finger is down and none has lifted
			// since, which also keeps the division below from dividing by zero.
			if (event.getPointerCount() > 1 && startDistance > 0) {
				// Scale follows the ratio to the starting distance: fingers 100 apart at scale 1
				// that spread to 150 give 1.5.
				float scale = startScale * distance(view, event) / startDistance;
				view.setScaleX(scale);
				view.setScaleY(scale);
			} else if (event.getPointerCount() == 1) {
				// After a finger lifts, the first one-finger move only records its point, so the
				// view does not jump by the gap between the two fingers.
				if (!Float.isNaN(lastX)) {
					view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
					view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		// Returning true consumes every event, so the view keeps receiving the rest of the gesture
		// after the first down.
		return true;
	}

	/** The fingers' distance on the screen: the event's points are in the view's own, scaled, units. */
	private static float distance(View view, MotionEvent event) {
		return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
