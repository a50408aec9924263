package com.beldeto.killerjack.System;

import android.view.MotionEvent;
import android.view.View;

import com.beldeto.killerjack.System.TouchEvent.TouchAction;

/**
 * Turns the view's motion events into TouchEvents in virtual units. The UI thread adds them, and
 * the game thread takes all that came since its last call as one list.
 *
 */
public class InputSystem implements View.OnTouchListener {
	private float virtualWidth;
	private float virtualHeight;
	private Camera camera;
	private TouchEvents touchEvents = new TouchEvents();
	
	public InputSystem(float virtualWidth, float virtualHeight, Camera camera) {
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		this.camera = camera;
	}
	
	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				addEvent(view, event, event.getActionIndex(), TouchAction.DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				addEvent(view, event, event.getActionIndex(), TouchAction.UP);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				// A cancel lifts every finger that is still down.
				TouchAction action = event.getActionMasked() == MotionEvent.ACTION_MOVE ? TouchAction.MOVE : TouchAction.UP;
				for(int i=0; i<event.getPointerCount(); i++) {
					addEvent(view, event, i, action);
				}
				break;
		}
		return true;
	}
	
	private void addEvent(View view, MotionEvent event, int pointerIndex, TouchAction action) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.action = action;
		touchEvent.id = event.getPointerId(pointerIndex);
		touchEvent.position.set(event.getX(pointerIndex) * virtualWidth / view.getWidth(),
				event.getY(pointerIndex) * virtualHeight / view.getHeight());
		touchEvents.add(touchEvent);
	}
	
	/**
	 * @return The events since the last call, in the order they came. The list does not change
	 * afterwards, so it can be read many times.
	 */
	public synchronized TouchEvents getTouchEvents() {
		TouchEvents events = touchEvents;
		touchEvents = new TouchEvents();
		// The world position uses the camera as it is when the game takes the events.
		for(TouchEvent event : events) {
			event.worldPosition.set(camera.getUpperLeft().x + event.position.x, camera.getUpperLeft().y + event.position.y);
		}
		return events;
	}
}
