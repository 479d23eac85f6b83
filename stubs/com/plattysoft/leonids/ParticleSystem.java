// Stand-in for the outside library com.plattysoft.leonids (Leonids particle effects): not the real
// library, written from the calls in HomeScreenActivity. Only the members the home screen calls,
// under the library's names.
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Particles drawn by one view laid over the activity's window (a child of the decor view). Speeds
 * are in pixels per millisecond, acceleration in pixels per square millisecond; a particle lives
 * timeToLive ms and at most maxParticles live at once. The view is removed again once nothing is
 * alive and emission has stopped. Time is SystemClock.uptimeMillis(), ticked about 60 times a
 * second on the main thread.
 */
public class ParticleSystem {
	private static final long FRAME_MS = 16;

	private final Activity activity;
	private final int maxParticles;
	private final Drawable drawable;
	private final long timeToLive;
	private final Random random = new Random();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Particle> particles = new ArrayList<Particle>();
	private Field field;

	// Speed: either x and y components, or a size in any direction.
	private boolean byComponents;
	private float speedMinX, speedMaxX, speedMinY, speedMaxY;
	private float speedMin, speedMax;
	private float accelX, accelY;
	private float scaleMin = 1f, scaleMax = 1f;
	private float rotationSpeedMin, rotationSpeedMax;
	private int rotationMin, rotationMax;
	private long fadeOutMs;
	private Interpolator fadeOutInterpolator;

	// Emitter: a rectangle in window coordinates (a point when both sides are equal).
	private int emitLeft, emitTop, emitRight, emitBottom;
	private int perSecond;
	private long emitStart;
	private long emitEnd = -1; // -1: until stopEmitting() stops it
	private boolean emitting;
	private int emitted;

	private final Runnable tick = new Runnable() {
		public void run() {
			update(SystemClock.uptimeMillis());
		}
	};

	public ParticleSystem(Activity activity, int maxParticles, int drawableId,
			long timeToLive) {
		this.activity = activity;
		this.maxParticles = maxParticles;
		this.drawable = activity.getDrawable(drawableId).mutate();
		this.timeToLive = timeToLive;
	}

	/**
	 * Speeds set here, in setSpeedRange and in setAcceleration are used as pixels unchanged,
	 * whereas Leonids takes them in dp per millisecond and scales them to pixels by the screen
	 * density.
	 */
	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX,
			float minY, float maxY) {
		byComponents = true;
		speedMinX = minX;
		speedMaxX = maxX;
		speedMinY = minY;
		speedMaxY = maxY;
		return this;
	}

	/** Speed range in any direction. */
	public ParticleSystem setSpeedRange(float min, float max) {
		byComponents = false;
		speedMin = min;
		speedMax = max;
		return this;
	}

	public ParticleSystem setAcceleration(float value, int angleDegrees) {
		double angle = Math.toRadians(angleDegrees);
		accelX = (float) (value * Math.cos(angle));
		accelY = (float) (value * Math.sin(angle));
		return this;
	}

	/** Scale range. */
	public ParticleSystem setScaleRange(float min, float max) {
		scaleMin = min;
		scaleMax = max;
		return this;
	}

	/** Rotation speed range, degrees per second. */
	public ParticleSystem setRotationSpeedRange(float min, float max) {
		rotationSpeedMin = min;
		rotationSpeedMax = max;
		return this;
	}

	/** Initial rotation range, degrees. */
	public ParticleSystem setInitialRotationRange(int min, int max) {
		rotationMin = min;
		rotationMax = max;
		return this;
	}

	public ParticleSystem setFadeOut(long ms, Interpolator interpolator) {
		fadeOutMs = ms;
		fadeOutInterpolator = interpolator;
		return this;
	}

	/**
	 * Emits for emittingMs from the view's top edge for Gravity.TOP (the one the home screen uses),
	 * from its whole area for anything else.
	 */
	public void emitWithGravity(View view, int gravity, int perSecond,
			int emittingMs) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Only TOP is told apart here, so BOTTOM, LEFT, RIGHT and the centre gravities all emit
		// from the whole view, whereas Leonids puts the emitter on the matching edge or centre
		// line.
		int bottom = gravity == Gravity.TOP ? at[1] : at[1] + view.getHeight();
		startEmitting(at[0], at[1], at[0] + view.getWidth(), bottom, perSecond,
				emittingMs);
	}

	/** Emits at the point until stopEmitting() stops it. */
	public void emit(int x, int y, int perSecond) {
		startEmitting(x, y, x, y, perSecond, -1);
	}

	/** Moves the emit point. */
	public void updateEmitPoint(int x, int y) {
		emitLeft = emitRight = x;
		emitTop = emitBottom = y;
	}

	/** Stops emitting; live particles finish their time. */
	public void stopEmitting() {
		emitting = false;
	}

	/** One burst of count particles from the view's centre. */
	public void oneShot(View view, int count) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		updateEmitPoint(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < count; i++) {
			add(now);
		}
		update(now);
	}

	private void startEmitting(int left, int top, int right, int bottom,
			int perSecond, int emittingMs) {
		emitLeft = left;
		emitTop = top;
		emitRight = right;
		emitBottom = bottom;
		this.perSecond = perSecond;
		emitStart = SystemClock.uptimeMillis();
		emitEnd = emittingMs < 0 ? -1 : emitStart + emittingMs;
		emitted = 0;
		emitting = true;
		update(emitStart);
	}

	private void add(long now) {
		if (particles.size() >= maxParticles) {
			return;
		}
		Particle p = new Particle();
		p.born = now;
		p.x0 = range(emitLeft, emitRight);
		p.y0 = range(emitTop, emitBottom);
		if (byComponents) {
			p.vx = range(speedMinX, speedMaxX);
			p.vy = range(speedMinY, speedMaxY);
		} else {
			float speed = range(speedMin, speedMax);
			double angle = random.nextDouble() * 2 * Math.PI;
			p.vx = (float) (speed * Math.cos(angle));
			p.vy = (float) (speed * Math.sin(angle));
		}
		p.scale = range(scaleMin, scaleMax);
		p.rotation0 = range(rotationMin, rotationMax);
		p.rotationSpeed = range(rotationSpeedMin, rotationSpeedMax);
		p.move(0);
		particles.add(p);
	}

	private float range(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	private void update(long now) {
		if (emitting) {
			long until = emitEnd < 0 ? now : Math.min(now, emitEnd);
			int due = (int) ((until - emitStart) * perSecond / 1000) + 1;
			for (; emitted < due; emitted++) {
				add(now);
			}
			if (emitEnd >= 0 && now >= emitEnd) {
				emitting = false;
			}
		}
		Iterator<Particle> it = particles.iterator();
		while (it.hasNext()) {
			Particle p = it.next();
			long age = now - p.born;
			if (age >= timeToLive) {
				it.remove();
			} else {
				p.move(age);
			}
		}
		handler.removeCallbacks(tick);
		if (particles.isEmpty() && !emitting) {
			if (field != null && field.getParent() != null) {
				((ViewGroup) field.getParent()).removeView(field);
			}
			field = null;
			return;
		}
		if (field == null) {
			// The field goes into the decor view and positions are window coordinates, whereas
			// Leonids by default adds its field to the android.R.id.content view and uses
			// coordinates relative to that view.
			field = new Field(activity);
			((ViewGroup) activity.getWindow().getDecorView()).addView(field,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
		field.invalidate();
		handler.postDelayed(tick, FRAME_MS);
	}

	private class Particle {
		long born;
		float x0, y0, vx, vy, scale, rotation0, rotationSpeed;
		float x, y, rotation;
		int alpha;

		void move(long age) {
			x = x0 + vx * age + accelX * age * age / 2;
			y = y0 + vy * age + accelY * age * age / 2;
			rotation = rotation0 + rotationSpeed * age / 1000;
			alpha = 255;
			long fadeFrom = timeToLive - fadeOutMs;
			if (fadeOutMs > 0 && age > fadeFrom) {
				float f = (float) (age - fadeFrom) / fadeOutMs;
				alpha = (int) (255 * (1 - fadeOutInterpolator.getInterpolation(f)));
			}
		}
	}

	/** The view over the window that draws the live particles, each centred on its position. */
	private class Field extends View {
		Field(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
			for (Particle p : particles) {
				canvas.save();
				canvas.translate(p.x, p.y);
				canvas.rotate(p.rotation);
				canvas.scale(p.scale, p.scale);
				drawable.setAlpha(p.alpha);
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}
}
