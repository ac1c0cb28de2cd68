/*
 * Keeps a process-wide stack of Android activities so any code can find the top screen or finish
 * screens by instance, by class or all at once. getInstance lazily creates the single shared
 * object. pushActivity adds to the top and creates the stack on first use. The finish methods
 * remove each activity from the stack before or while calling finish on it.
 */
package com.galrania.zhongxin;

import android.app.Activity;

import java.util.Stack;

/**
 * 栈
 *
 */
public class ActivityStack{
	/**
	 * Created lazily by the first pushActivity; the other methods read it directly and so expect a
	 * push to have happened first.
	 */
	public Stack<Activity> activities;
	private static ActivityStack instance;
	
	private ActivityStack(){
	}
	
	public static synchronized ActivityStack getInstance(){
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	/**
	 * 添加activity
	 * @param activity
	 */
	public void pushActivity(Activity activity){
		if(activities == null){
			activities = new Stack<Activity>();
		}
		
		activities.push(activity);
	}

	/**
	 * 关闭属于传入类的所有activity
	 * @param activityClass
	 */
	public void finishActivitiesOf(Class<?> activityClass) {
		// Matches are copied out first because finishActivity removes from activities, which would
		// break the for-each iteration over it. Only the exact class matches, not its subclasses.
		Stack<Activity> result = new Stack<>();
		for (Activity activity : activities) {
			if (activity.getClass().equals(activityClass)) {
				result.add(activity);
			}
		}
		for (Activity activity : result) {
			finishActivity(activity);
		}
	}
	
	/**
	 * 获取栈顶的activity
	 * @return
	 */
	public Activity getTopActivity(){
		return activities.isEmpty() ? null : activities.peek();
	}
	
	/**
	 * 把传入的activity移除并finish
	 * @param activity
	 */
	public void finishActivity(Activity activity){
		if(activity != null){
			removeActivity(activity);
			activity.finish();
		}
	}
	
	/**
	 * 关闭当前最前方的activity
	 */
	public void finishTopActivity(){
		if(activities.isEmpty()) return;
		Activity activity = activities.pop();
		activity.finish();
	}
	
	/**
	 * 从集合中删除传入的activity
	 * @param activity
	 */
	public void removeActivity(Activity activity){
		if(activity != null && activities.contains(activity)){
			activities.remove(activity);
		}
	}
	
	/**
	 * 关闭所有的activity
	 */
	public void finishAll(){
		while (!activities.isEmpty()) {
			finishTopActivity();
		}
	}
	
	/**
	 * 移除传入的activity的位置并重新添加在前方
	 * @param activity
	 */
	public void moveToTop(Activity activity){
		if(activity == null || activities.peek() == activity) return;
		
		if(activities.contains(activity)){
			activities.remove(activity);
		}
		
		activities.push(activity);
	}
}
