package com.peldedex.marblesclassic.utils;

/*
 * Tweening 
 * Support multiple values
 * Various transition effects
 */

public class Tween {

	private static final String TAG = "Tween";
	// Start Value of each variables
	private float []starts;
	// Target Value of each variables
	private float []ends;
	// current value of each variable
	public float []positions;
	// current progress from 0 to 1
	private float progress=0f;
	// transition type
	private int type=TYPE_EASE_LINEAR;
	// ease in transition
	public static final int TYPE_EASE_IN=1;
	// ease out transition
	public static final int TYPE_EASE_OUT=2;
	// ease in out transition
	public static final int TYPE_EASE_IN_OUT=3;
	// elastic bounce ease in 
	public static final int TYPE_ELASTIC_EASE_IN=4;
	// elastic bounce ease out
	public static final int TYPE_ELASTIC_EASE_OUT=5;
	// linear transition
	public static final int TYPE_EASE_LINEAR=0;
	// normal transition
	public static final int TYPE_NORMAL=6;

	public  int time=0;
	// duration time in millis seconds
	private int duration=0;
	private long startTime;

	// indicate the motion has finished or not
	public boolean isMotionFinished=false;

	// math values to control elastic bounce
	private static final float PI_M2= (float)(Math.PI*2.0);
	private static final float PI_D2= (float)(Math.PI/2.0);

	/**
	 * starts and ends must be the same length; start time is taken at construction, so the tween
	 * runs from creation.
	 */
	public Tween(float []starts,float[] ends,int duration,int type){
		startTime=System.currentTimeMillis();

		this.starts=starts;
		this.ends=ends;
		this.duration=duration;
		this.type=type;

		positions=new float[starts.length];
	}

	public void update(){
		time=(int) (System.currentTimeMillis()-startTime);

		// Until duration passes, progress follows the chosen curve; after that it is fixed at 1
		// and the motion is finished.
		if(time<=duration){
			// TYPE_NORMAL has no case, so progress stays at its last value, 0 for a new tween.
			switch(type){

			case Tween.TYPE_EASE_LINEAR:
				progress=easeLinear(time,0,1f,duration);
				break;
			case Tween.TYPE_EASE_IN:
				progress=easeIn(time,0,1f,duration);
				break;
			case Tween.TYPE_EASE_OUT:
				progress=easeOut(time, 0, 1f, duration);
				break;
			case Tween.TYPE_EASE_IN_OUT:
				progress=easeInOut(time, 0, 1f, duration);
				break;
				// Elastic Bounce Effect
			case Tween.TYPE_ELASTIC_EASE_IN:
				progress=elasticEaseIn(time, 0, 1f, duration,0,0);
				break;
			case Tween.TYPE_ELASTIC_EASE_OUT:
				progress=elasticEaseOut(time, 0, 1f, duration,0,0);
				break;
				
			}	

		}else{
			progress=1f;
			isMotionFinished=true;
		}

		for(int i=0;i<starts.length;i++){
			// Both branches give start + (end - start) * progress: start 10, end 0, progress 0.25
			// gives 7.5.
			if(starts[i]<=ends[i])
				positions[i]=starts[i]+(ends[i]-starts[i])*progress;
			else
				positions[i]=starts[i]-(starts[i]-ends[i])*progress;
		}
	}

	public float elasticEaseIn (float t, float b, float c, float d, float a, float p) {
		// With a and p at 0, a becomes c, the period becomes 0.3 of the duration and s is a
		// quarter period.
		if (t == 0) return b;  if ((t /= d) == 1) return b + c;  if (p == 0) p = d * 0.3f;
		float s;
		if (a == 0f || a < Math.abs(c)) { a = c; s = p / 4; }
		else
			s = p / PI_M2 * (float)Math.asin(c / a);
		return -(a * (float)Math.pow(2, 10 * (t -= 1)) * (float)Math.sin((t * d - s) * (Math.PI * 2) / p)) + b;
	}
	public float elasticEaseOut(float t, float b, float c, float d, float a, float p) {
		if (t == 0) return b;  if ((t /= d) == 1) return b + c;  if (p == 0) p = d * 0.3f;
		float s;
		if (a == 0f || a < Math.abs(c)) { a = c; s = p / 4; }
		else
			s = p / PI_M2 * (float)Math.asin(c / a);
		// Elastic-out overshoots past 1 and settles, so positions can move beyond the end value
		// during the motion.
		return a * (float)Math.pow(2, -10 * t) * (float)Math.sin((t * d - s) * (Math.PI * 2) / p) + c + b;
	}

	public float easeIn(float t, float b, float c, float d){
		return c*(t/=d)*t+b;		
	}
	public float easeOut(float t, float b, float c, float d){
		return -c *(t/=d)*(t-2)+b;
	}
	public float easeInOut(float t, float b, float c, float d){
		// Halves the duration: quadratic ease in for the first half, ease out for the second,
		// meeting at c/2.
		if ((t/=d/2) < 1) return c/2*t*t + b;
		return -c/2 * ((--t)*(t-2) - 1) + b;
	}
	public float easeLinear(float t, float b, float c, float d){
		return c*t/d+b;
	}

}
